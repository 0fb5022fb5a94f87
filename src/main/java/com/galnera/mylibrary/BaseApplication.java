/*
 * Sets up app-wide state. When the class loads, the static block registers the default
 * pull-to-refresh header and footer for every SmartRefreshLayout. onCreate starts MMKV storage,
 * and initDialogX configures DialogX dialogs when it is called. The class is abstract, so the app
 * needs a subclass to use as its Application.
 */
package com.galnera.mylibrary;

import android.content.Context;
import android.graphics.Color;

import androidx.multidex.MultiDexApplication;

import com.kongzue.dialogx.DialogX;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mmkv.MMKV;

/**
 * @Description: 声明全局Application, 使用`MMKV`持久化缓存数据
 */
public abstract class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialised before any MMKV instance is opened, so it runs here, right
        // after the superclass setup.
        initMMKV();

    }

    /**
     * 初始化MMKV
     */
    private void initMMKV() {
        // initialize returns the root directory where MMKV keeps its files; it is printed only for
        // diagnostics.
        String root = MMKV.initialize(this);
        System.out.println("mmkv root: " + root);
    }

    static {
        // Runs once at class load, before any layout is inflated, so every SmartRefreshLayout
        // created later picks up these creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setPrimaryColorsId(android.R.color.transparent, R.color.colorPrimary);//全局设置主题颜色
                return new MaterialHeader(context).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.app_color_red);//指定为MaterialHeader
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.transparent, R.color.colorPrimary);//全局设置主题颜色
                // The eight-digit string is parsed as ARGB, so its first pair sets the alpha; the
                // footer uses the same colour while idle and while animating.
                return new BallPulseFooter(context).setAnimatingColor(Color.parseColor("#9E9E9E9E")).setNormalColor(Color.parseColor("#9E9E9E9E"));
            }
        });
    }

    /**
     * 初始化DialogX
     */
    public void initDialogX() {
        // 在Application中全局初始化
        DialogX.init(this);
        // onCreate does not call this method, so these settings take effect only once a caller
        // invokes it; DialogX debug logging is switched off.
        DialogX.DEBUGMODE = false;
        // At most one pop notification and one pop tip are kept on screen at a time.
        DialogX.onlyOnePopNotification = true;
        DialogX.onlyOnePopTip = true;
    }
}
