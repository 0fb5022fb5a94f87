/*
 * Builds the request that sets a new password. It carries the old password, the new password and
 * the confirmation.
 */
package com.galnera.application.ui.mine.setting.changepassword;

import com.hjq.http.config.IRequestApi;

public final class ChangePasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/setpwd";
    }

    //旧密码
    private String old_password;

    //新密码
    private String password;

    //确认密码
    private String real_password;

    /**
     * Sets all three values in one call and returns this. It compares none of them, so any match
     * check has to happen before this call.
     */
    public ChangePasswordApi setPassword(String old_password, String password, String real_password) {
        this.old_password = old_password;
        this.password = password;
        this.real_password = real_password;
        return this;
    }

}
