// Stand-in for NetEase QuickLogin (com.netease.nis.quicklogin): one-tap login needs the carrier's
// network and SIM, which this host does not have, so number prefetch and one-tap login both answer
// with an error (on the main thread), and the caller falls back to its other ways of signing in.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static final String UNAVAILABLE = "本机号码一键登录不可用：未检测到运营商网络";
    private static QuickLogin instance;

    private final Context context;
    private final String businessId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UnifyUiConfig unifyUiConfig;
    private boolean debugMode;

    private QuickLogin(Context context, String businessId) {
        this.context = context;
        this.businessId = businessId;
    }

    /** The one client of the app, made for [businessId] on first use. */
    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin(context.getApplicationContext(), businessId);
        }
        return instance;
    }

    /** The look of the one-tap login screen. */
    public void setUnifyUiConfig(UnifyUiConfig unifyUiConfig) {
        // Stored but never read, since no login screen opens; the library styles its one-tap
        // screen with it.
        this.unifyUiConfig = unifyUiConfig;
    }

    /** Logs each request when true. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Asks for the masked mobile number of this device; answers onGetMobileNumberError. */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        log("prefetchMobileNumber");
        main.post(() -> listener.onGetMobileNumberError("", UNAVAILABLE));
    }

    /** Starts one-tap login; answers onGetTokenError. */
    public void onePass(QuickLoginTokenListener listener) {
        log("onePass");
        main.post(() -> listener.onGetTokenError("", UNAVAILABLE));
    }

    private void log(String request) {
        if (debugMode) {
            Log.d("QuickLogin", request + " for " + businessId + " in " + context.getPackageName() + ": " + UNAVAILABLE);
        }
    }
}
