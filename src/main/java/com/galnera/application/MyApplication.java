/*
 * Application object holding app-wide state. On create it records itself and its context. Once the
 * user's consent flag is stored in MMKV, it sets up the HTTP client, Baidu map and location, and
 * the one-tap login SDK. The default MMKV store also holds the logged-in user (as JSON) and the
 * token, and initEasyHttp reads the token at startup to attach it to every request. logout clears
 * that store except for a few kept keys and restarts at the login screen.
 */
package com.galnera.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.login.QuickLoginUiConfig;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.utils.baidu.LocationService;
import com.galnera.mylibrary.net.model.RequestHandler;
import com.galnera.mylibrary.net.server.ReleaseServer;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;

public class MyApplication extends MyApplicationKotlin {

    static final String TAG = "MyApplication";
    /**
     * Assigned in onCreate; getInstance only constructs an instance itself if it is called before
     * that.
     */
    static MyApplication instance;
    static Context context;
    /**
     * locationService and mVibrator stay null until initBaiduMap runs, which needs the consent
     * flag.
     */
    public LocationService locationService;
    public Vibrator mVibrator;
    /**
     * Last location passed to setMyLocation; null until then.
     */
    private BDLocation myLocation;
    public QuickLogin quickLogin;

    public static synchronized MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApp so that any code reached during initialization through getInstance or
        // getContext sees this object.
        instance = this;
        context = getApplicationContext();
        initApp();
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER,0,0);
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.bg_poptip_toast);
        ToastUtils.getDefaultMaker().setTextColor(Color.WHITE);
    }

    public static Context getContext() {
        return context;
    }

    public void initApp() {
        // A missing flag counts as false. Until it is stored as true, none of the SDKs are set up
        // and quickLogin stays null.
        if (MMKV.defaultMMKV().decodeBool("agree_use_the_app", false)) {
            initEasyHttp();
            initDialogX();
            initBaiduMap();
            initQuickLogin();
            initWeChatClient();
        }
    }

    private void initQuickLogin() {
        quickLogin = QuickLogin.getInstance(getApplicationContext(), "YOUR_QUICKLOGIN_BUSINESS_ID");
        quickLogin.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(getApplicationContext()));
        quickLogin.setDebugMode(false);
    }

    private void initEasyHttp() {
        ReleaseServer releaseServer = new ReleaseServer();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        EasyConfig.with(builder.build())
                .setLogEnabled(false)
                .setServer(releaseServer)
                .setHandler(new RequestHandler(this))
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(@NonNull HttpRequest<?> httpRequest, @NonNull HttpParams httpParams, @NonNull HttpHeaders httpHeaders) {
                        // Added to each request, so every call carries the current time in
                        // milliseconds.
                        httpHeaders.put("timestamp",String.valueOf(System.currentTimeMillis()));
                    }
                })
                .setRetryCount(1)
                .setRetryTime(2000)
                .addParam("token", getToken())
                .into();
    }

    private void initBaiduMap() {
        // Privacy consent is given before initialize, as the Baidu SDK requires.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        // Map coordinates are taken as BD09LL, Baidu's latitude/longitude system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public BDLocation getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(BDLocation myLocation) {
        this.myLocation = myLocation;
    }

    /**
     * Never returns null. If nothing is stored or it parses to null, a blank UserBean is returned.
     * (Not named getUser: Android's ContextWrapper has a hidden getUser() that returns a UserHandle.)
     */
    public UserBean getUserBean() {
        String userJson = MMKV.defaultMMKV().decodeString("userinfo");
        if (TextUtils.isEmpty(userJson)) return new UserBean();
        // Malformed JSON is not caught here; the parse exception reaches the caller.
        UserBean user = JSON.parseObject(userJson, UserBean.class);
        if (user == null)
            return new UserBean();
        return user;
    }

    public void setUser(UserBean userinfo) {
        // A null userinfo is written as the JSON text null, which getUserBean parses back to null
        // and so returns a blank UserBean.
        String userJson = JSON.toJSONString(userinfo);
        MMKV.defaultMMKV().encode("userinfo", userJson);
    }

    public String getToken() {
        // Defaults to an empty string, so callers never get null; hasToken treats empty as not
        // logged in.
        return MMKV.defaultMMKV().decodeString("token", "");
    }

    public void setToken(String token) {
        MMKV.defaultMMKV().encode("token", token);
    }

    public boolean hasToken() {
        return !StringUtils.isEmpty(getToken());
    }

    /**
     * Returns null if the package lookup throws; flags 0 asks for no extra fields.
     */
    private static PackageInfo getPackageInfo() {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo;
    }

    public void logout() {
        // Read before clearAll so the last phone number survives logout.
        String mobile = MMKV.defaultMMKV().decodeString("mobile", "");
        MMKV.defaultMMKV().clearAll();
        // These keys are written back after clearAll; storing agree_use_the_app as true keeps
        // initApp setting up the SDKs on the next start.
        MMKV.defaultMMKV().encode("is_first_open", 1);
        MMKV.defaultMMKV().encode("agree_use_the_app", true);
        MMKV.defaultMMKV().encode("mobile", mobile);
        MMKV.defaultMMKV().encode("already_logout", false);
        ActivityUtils.finishAllActivities(true);
        Intent i = new Intent(this, LoginActivity.class);
        // Needed because the intent is started from the Application context, not from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("LOGOUT",true);
        startActivity(i);
    }
}
