// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. WeChat is installed here: the handle it makes
// answers registerApp, isWXAppInstalled() and sendReq(..) with true, and records every request it is given in
// WXAPIFactory.sentRequests, in order, for a test to read (and clear). A test sets installed = false for a phone
// without WeChat; then isWXAppInstalled() answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
    public static boolean installed = true;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }
        };
    }
}
