/*
 * Builds the screen layout for the one-tap phone-number login page offered by the quick-login
 * SDK's UnifyUiConfig. The single static method runs the SDK builder to set colors, sizes and
 * vertical offsets for the navigation bar, logo, masked number, slogan, login button and privacy
 * text. It also sets the two agreement links, whose URLs come from the base web page address held
 * by ApiService. It keeps no state, so each call returns a freshly built config.
 */
package com.galnera.application.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnera.hykn.R;
import com.galnera.mylibrary.net.server.ApiService;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * A holder for the one static factory below; the class keeps no fields.
 */
public class QuickLoginUiConfig {


    /**
     * Returns a new config built against the given context. The logo size is derived rather than
     * fixed: its height is (int)(65*1.5), and 97.5 truncates to 97, against a width of 65. Images,
     * the button background, the back icon and the enter and exit animations are passed by
     * resource name as strings, so renaming those resources is not caught at compile time.
     */
    public static UnifyUiConfig getUiConfig(Context context){
        ImageView mCloseImg = new ImageView(context);
        mCloseImg.setImageResource(R.drawable.ic_close);
        mCloseImg.setScaleType(ImageView.ScaleType.FIT_XY);
        int closeWidth = 50;
        int closeHeight = 50;
        int closeRightMargin = 50;
        int closeTopMargin = 30;
        mCloseImg.setBackgroundColor(0x00000000);
        RelativeLayout.LayoutParams relativeParamsClose = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        relativeParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        relativeParamsClose.topMargin = closeTopMargin;
        relativeParamsClose.rightMargin = closeRightMargin;
        mCloseImg.setLayoutParams(relativeParamsClose);
        // The elements stack by top offset. The logo is at 30, the masked number at 250, the
        // slogan at 290 and the login button at 350, while the privacy text sits 20 from the
        // bottom. Every x offset is 0. The navigation background #00000000 has zero alpha, so it
        // is transparent. Agreement 1 links to the web page address with ?id=1 and agreement 2
        // with ?id=2. The first agreement text starts with a line break. The privacy checkbox is
        // hidden and its state preset to true.
        UnifyUiConfig mUnifyUiConfig = new UnifyUiConfig.Builder()
                //沉浸式
                .setStatusBarColor(Color.parseColor("#000000"))
                .setStatusBarDarkColor(false)
                //导航栏
                .setNavigationTitle(" ")
                .setNavigationBackgroundColor(Color.parseColor("#00000000"))
                .setNavigationIcon("ic_my_library_back_black")
                .setNavigationBackIconWidth(20)
                .setNavigationBackIconHeight(20)
                .setNavigationHeight(50)
                .setHideNavigation(false)


                //logo
                .setLogoIconName("one_pass_login_bg_logo")
                .setLogoWidth(65)
                .setLogoHeight((int)(65*1.5))
                .setLogoXOffset(0)
                .setLogoTopYOffset(30)
                .setHideLogo(false)


                //手机号码
                .setMaskNumberColor(Color.parseColor("#000000"))
                .setMaskNumberSize(25)
                .setMaskNumberXOffset(0)
                .setMaskNumberTopYOffset(250)
                .setMaskNumberBottomYOffset(0)
                //宣传语
                .setSloganSize(13)
                .setSloganColor(Color.parseColor("#000000"))
                .setSloganXOffset(0)
                .setSloganTopYOffset(290)
                .setSloganBottomYOffset(0)
                //登录按钮
                .setLoginBtnText("本机号码一键登录")
                .setLoginBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLoginBtnBackgroundRes("one_pass_login_button")
                .setLoginBtnWidth(300)
                .setLoginBtnHeight(60)
                .setLoginBtnTextSize(18)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(350)
                .setLoginBtnBottomYOffset(0)
                //用户协议
                .setPrivacyTextStart("登录即表明同意")
                .setProtocolText("\n《用户协议》")
                .setProtocolLink(new ApiService().getWeb_page()+ "?id=1")
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link(new ApiService().getWeb_page()+ "?id=2")
                .setPrivacyTextEnd("且同意示例应用使用本机号码")
                .setPrivacyTextColor(Color.parseColor("#333333"))
                .setPrivacyProtocolColor(Color.parseColor("#53B78A"))
                .setHidePrivacyCheckBox(true)
                .setPrivacyMarginLeft(0)
                .setPrivacyState(true)
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(20)
                .setPrivacyTextGravityCenter(true)
                //协议页导航栏
                .setProtocolPageNavTitleColor(Color.parseColor("#333333"))
                .setProtocolPageNavBackIcon("ic_my_library_back_black")
                .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))


                .setActivityTranslateAnimation("room_enter_test_fast", "room_exit_test")
                .build(context);
        // build(context) has already applied every setting, so the caller receives a finished
        // config.
        return mUnifyUiConfig;
    }
}
