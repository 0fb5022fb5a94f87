// Stand-in for NetEase QuickLogin (com.netease.nis.quicklogin): the look of the one-tap login screen.
// The screen never opens here (one-tap login is unavailable), so the settings are only kept.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnifyUiConfig {

    /** Setting name (the setter's name without "set") to value. */
    private final Map<String, Object> settings;

    private UnifyUiConfig(Map<String, Object> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();

        public Builder setStatusBarColor(int statusBarColor) {
            settings.put("statusBarColor", statusBarColor);
            return this;
        }

        public Builder setStatusBarDarkColor(boolean statusBarDarkColor) {
            settings.put("statusBarDarkColor", statusBarDarkColor);
            return this;
        }

        public Builder setNavigationTitle(String navigationTitle) {
            settings.put("navigationTitle", navigationTitle);
            return this;
        }

        public Builder setNavigationBackgroundColor(int navigationBackgroundColor) {
            settings.put("navigationBackgroundColor", navigationBackgroundColor);
            return this;
        }

        public Builder setNavigationIcon(String navigationIcon) {
            settings.put("navigationIcon", navigationIcon);
            return this;
        }

        public Builder setNavigationBackIconWidth(int navigationBackIconWidth) {
            settings.put("navigationBackIconWidth", navigationBackIconWidth);
            return this;
        }

        public Builder setNavigationBackIconHeight(int navigationBackIconHeight) {
            settings.put("navigationBackIconHeight", navigationBackIconHeight);
            return this;
        }

        public Builder setNavigationHeight(int navigationHeight) {
            settings.put("navigationHeight", navigationHeight);
            return this;
        }

        public Builder setHideNavigation(boolean hideNavigation) {
            settings.put("hideNavigation", hideNavigation);
            return this;
        }

        public Builder setLogoIconName(String logoIconName) {
            settings.put("logoIconName", logoIconName);
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            settings.put("logoWidth", logoWidth);
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            settings.put("logoHeight", logoHeight);
            return this;
        }

        public Builder setLogoXOffset(int logoXOffset) {
            settings.put("logoXOffset", logoXOffset);
            return this;
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            settings.put("logoTopYOffset", logoTopYOffset);
            return this;
        }

        public Builder setHideLogo(boolean hideLogo) {
            settings.put("hideLogo", hideLogo);
            return this;
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            settings.put("maskNumberColor", maskNumberColor);
            return this;
        }

        public Builder setMaskNumberSize(int maskNumberSize) {
            settings.put("maskNumberSize", maskNumberSize);
            return this;
        }

        public Builder setMaskNumberXOffset(int maskNumberXOffset) {
            settings.put("maskNumberXOffset", maskNumberXOffset);
            return this;
        }

        public Builder setMaskNumberTopYOffset(int maskNumberTopYOffset) {
            settings.put("maskNumberTopYOffset", maskNumberTopYOffset);
            return this;
        }

        public Builder setMaskNumberBottomYOffset(int maskNumberBottomYOffset) {
            settings.put("maskNumberBottomYOffset", maskNumberBottomYOffset);
            return this;
        }

        public Builder setSloganSize(int sloganSize) {
            settings.put("sloganSize", sloganSize);
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            settings.put("sloganColor", sloganColor);
            return this;
        }

        public Builder setSloganXOffset(int sloganXOffset) {
            settings.put("sloganXOffset", sloganXOffset);
            return this;
        }

        public Builder setSloganTopYOffset(int sloganTopYOffset) {
            settings.put("sloganTopYOffset", sloganTopYOffset);
            return this;
        }

        public Builder setSloganBottomYOffset(int sloganBottomYOffset) {
            settings.put("sloganBottomYOffset", sloganBottomYOffset);
            return this;
        }

        public Builder setLoginBtnText(String loginBtnText) {
            settings.put("loginBtnText", loginBtnText);
            return this;
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            settings.put("loginBtnTextColor", loginBtnTextColor);
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String loginBtnBackgroundRes) {
            settings.put("loginBtnBackgroundRes", loginBtnBackgroundRes);
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            settings.put("loginBtnWidth", loginBtnWidth);
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            settings.put("loginBtnHeight", loginBtnHeight);
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            settings.put("loginBtnTextSize", loginBtnTextSize);
            return this;
        }

        public Builder setLoginBtnXOffset(int loginBtnXOffset) {
            settings.put("loginBtnXOffset", loginBtnXOffset);
            return this;
        }

        public Builder setLoginBtnTopYOffset(int loginBtnTopYOffset) {
            settings.put("loginBtnTopYOffset", loginBtnTopYOffset);
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int loginBtnBottomYOffset) {
            settings.put("loginBtnBottomYOffset", loginBtnBottomYOffset);
            return this;
        }

        public Builder setPrivacyTextStart(String privacyTextStart) {
            settings.put("privacyTextStart", privacyTextStart);
            return this;
        }

        public Builder setProtocolText(String protocolText) {
            settings.put("protocolText", protocolText);
            return this;
        }

        public Builder setProtocolLink(String protocolLink) {
            settings.put("protocolLink", protocolLink);
            return this;
        }

        public Builder setProtocol2Text(String protocol2Text) {
            settings.put("protocol2Text", protocol2Text);
            return this;
        }

        public Builder setProtocol2Link(String protocol2Link) {
            settings.put("protocol2Link", protocol2Link);
            return this;
        }

        public Builder setPrivacyTextEnd(String privacyTextEnd) {
            settings.put("privacyTextEnd", privacyTextEnd);
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            settings.put("privacyTextColor", privacyTextColor);
            return this;
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            settings.put("privacyProtocolColor", privacyProtocolColor);
            return this;
        }

        public Builder setHidePrivacyCheckBox(boolean hidePrivacyCheckBox) {
            settings.put("hidePrivacyCheckBox", hidePrivacyCheckBox);
            return this;
        }

        public Builder setPrivacyMarginLeft(int privacyMarginLeft) {
            settings.put("privacyMarginLeft", privacyMarginLeft);
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            settings.put("privacyState", privacyState);
            return this;
        }

        public Builder setPrivacySize(int privacySize) {
            settings.put("privacySize", privacySize);
            return this;
        }

        public Builder setPrivacyBottomYOffset(int privacyBottomYOffset) {
            settings.put("privacyBottomYOffset", privacyBottomYOffset);
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean privacyTextGravityCenter) {
            settings.put("privacyTextGravityCenter", privacyTextGravityCenter);
            return this;
        }

        public Builder setProtocolPageNavTitleColor(int protocolPageNavTitleColor) {
            settings.put("protocolPageNavTitleColor", protocolPageNavTitleColor);
            return this;
        }

        public Builder setProtocolPageNavBackIcon(String protocolPageNavBackIcon) {
            settings.put("protocolPageNavBackIcon", protocolPageNavBackIcon);
            return this;
        }

        public Builder setProtocolPageNavColor(int protocolPageNavColor) {
            settings.put("protocolPageNavColor", protocolPageNavColor);
            return this;
        }

        public Builder setActivityTranslateAnimation(String enterAnimation, String exitAnimation) {
            settings.put("activityEnterAnimation", enterAnimation);
            settings.put("activityExitAnimation", exitAnimation);
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(settings);
        }
    }
}
