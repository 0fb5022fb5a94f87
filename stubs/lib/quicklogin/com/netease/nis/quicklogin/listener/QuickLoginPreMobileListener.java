// Stand-in for NetEase QuickLogin (com.netease.nis.quicklogin): the answer to a mobile-number prefetch.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener {

    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);
}
