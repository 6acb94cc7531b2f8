// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpCallBack (KJFrame is not served): the callback an HTTP request
// reports to. The app's client calls onPreStart, then onSuccess or onFailure, then onFinish; callers override them.
package org.kymjs.kjframe.http;

public class HttpCallBack {

    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
