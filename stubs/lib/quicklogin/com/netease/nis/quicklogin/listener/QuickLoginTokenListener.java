// Stand-in for NetEase QuickLogin (com.netease.nis.quicklogin): the answer to a one-tap login.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginTokenListener {

    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    /** Extra messages from the login screen; true when handled. */
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }

    /** The user closed the login screen. */
    public void onCancelGetToken() {
    }
}
