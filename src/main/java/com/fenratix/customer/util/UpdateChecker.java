/*
 * Asks the server for the latest version, sending the installed version code, and passes the reply
 * to one UpdateListener callback. The listener sits in a static field, so a second checkUpdate
 * made before a reply arrives replaces the listener that both replies use. A newer server version
 * goes to onForceupdate ("1"), onWeakForceupdate ("2") or onUpdate. An equal or older one goes to
 * onNoupdate, and a failure, missing result or non-numeric version goes to onFiled.
 */
package com.fenratix.customer.util;

import android.content.Context;

import com.fenratix.customer.model.Checkversion;
import com.fenratix.customer.model.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.http.HttpCallBack;

public class UpdateChecker {

    static UpdateListener listener;

    public static void checkUpdate(final Context context, UpdateListener l){
        listener=l;
        JmsApiClient.getInstance().checkVersion(SystemTool.getAppVersionCode(context)+"",new HttpCallBack(){
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (listener!=null)
                listener.onFiled();
            }

            @Override
            public void onSuccess(String t) {
                Result<Checkversion> result = new Gson().fromJson(t,
                        new TypeToken<Result<Checkversion>>() {
                        }.getType()

                );

                Checkversion model=result.getResult();
                // String.valueOf turns a null version into "null", which fails the digits check
                // and goes to onFiled instead of reaching parseInt.
                if (model == null || !String.valueOf(model.getIntversion()).matches("\\d+")) {
                    if (listener!=null)
                        listener.onFiled();
                    return;
                }

                // Server "12" against installed 11 takes the update path; "11" goes to onNoupdate.
                if (Integer.parseInt(model.getIntversion())>SystemTool.getAppVersionCode(context)){
                    //需要更新
                    if ("1".equals(model.getForceupdate())){
                        //强制更新
                        if (listener!=null)
                            listener.onForceupdate(model);
                    }else
                    if ("2".equals(model.getForceupdate())){
                        //弱提示强制更新
                        if (listener!=null)
                            listener.onWeakForceupdate(model);
                    }else {
                        if (listener!=null)
                            listener.onUpdate(model);
                    }

                }else {
                    //不需要更新
                    if (listener!=null)
                        listener.onNoupdate(model);
                }
            }
        });

    }
}
