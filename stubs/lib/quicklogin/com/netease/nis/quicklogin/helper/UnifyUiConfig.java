// Stand-in for NetEase QuickLogin (com.netease.nis.quicklogin): the look of the one-tap login screen.
// The screen never opens here (one-tap login is unavailable), so the settings are not kept.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

public class UnifyUiConfig {

    private UnifyUiConfig() {
    }

    public static class Builder {

        /**
         * Like every setter of this builder, this one drops its argument and only returns the same
         * builder for chaining, whereas the library's builder records each value for the login
         * screen it lays out.
         */
        public Builder setStatusBarColor(int statusBarColor) {
            return this;
        }

        public Builder setStatusBarDarkColor(boolean statusBarDarkColor) {
            return this;
        }

        public Builder setNavigationTitle(String navigationTitle) {
            return this;
        }

        public Builder setNavigationBackgroundColor(int navigationBackgroundColor) {
            return this;
        }

        public Builder setNavigationIcon(String navigationIcon) {
            return this;
        }

        public Builder setNavigationBackIconWidth(int navigationBackIconWidth) {
            return this;
        }

        public Builder setNavigationBackIconHeight(int navigationBackIconHeight) {
            return this;
        }

        public Builder setNavigationHeight(int navigationHeight) {
            return this;
        }

        public Builder setHideNavigation(boolean hideNavigation) {
            return this;
        }

        public Builder setLogoIconName(String logoIconName) {
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            return this;
        }

        public Builder setLogoXOffset(int logoXOffset) {
            return this;
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            return this;
        }

        public Builder setHideLogo(boolean hideLogo) {
            return this;
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            return this;
        }

        public Builder setMaskNumberSize(int maskNumberSize) {
            return this;
        }

        public Builder setMaskNumberXOffset(int maskNumberXOffset) {
            return this;
        }

        public Builder setMaskNumberTopYOffset(int maskNumberTopYOffset) {
            return this;
        }

        public Builder setMaskNumberBottomYOffset(int maskNumberBottomYOffset) {
            return this;
        }

        public Builder setSloganSize(int sloganSize) {
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            return this;
        }

        public Builder setSloganXOffset(int sloganXOffset) {
            return this;
        }

        public Builder setSloganTopYOffset(int sloganTopYOffset) {
            return this;
        }

        public Builder setSloganBottomYOffset(int sloganBottomYOffset) {
            return this;
        }

        public Builder setLoginBtnText(String loginBtnText) {
            return this;
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String loginBtnBackgroundRes) {
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            return this;
        }

        public Builder setLoginBtnXOffset(int loginBtnXOffset) {
            return this;
        }

        public Builder setLoginBtnTopYOffset(int loginBtnTopYOffset) {
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int loginBtnBottomYOffset) {
            return this;
        }

        public Builder setPrivacyTextStart(String privacyTextStart) {
            return this;
        }

        public Builder setProtocolText(String protocolText) {
            return this;
        }

        public Builder setProtocolLink(String protocolLink) {
            return this;
        }

        public Builder setProtocol2Text(String protocol2Text) {
            return this;
        }

        public Builder setProtocol2Link(String protocol2Link) {
            return this;
        }

        public Builder setPrivacyTextEnd(String privacyTextEnd) {
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            return this;
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            return this;
        }

        public Builder setHidePrivacyCheckBox(boolean hidePrivacyCheckBox) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int privacyMarginLeft) {
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            return this;
        }

        public Builder setPrivacySize(int privacySize) {
            return this;
        }

        public Builder setPrivacyBottomYOffset(int privacyBottomYOffset) {
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean privacyTextGravityCenter) {
            return this;
        }

        public Builder setProtocolPageNavTitleColor(int protocolPageNavTitleColor) {
            return this;
        }

        public Builder setProtocolPageNavBackIcon(String protocolPageNavBackIcon) {
            return this;
        }

        public Builder setProtocolPageNavColor(int protocolPageNavColor) {
            return this;
        }

        public Builder setActivityTranslateAnimation(String enterAnimation, String exitAnimation) {
            return this;
        }

        /**
         * The context goes unused and the returned config holds none of the values set before,
         * unlike the library, whose built config carries those settings to the login screen.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
