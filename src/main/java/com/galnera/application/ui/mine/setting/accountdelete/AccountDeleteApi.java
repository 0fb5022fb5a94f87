/*
 * Request type that EasyHttp posts to api/user/delete when the confirmation in
 * AccountDeleteActivity returns 1.
 */
package com.galnera.application.ui.mine.setting.accountdelete;

import com.hjq.http.config.IRequestApi;

/**
 * Deletes the signed-in user's account. The user is known from the token, so there are no fields.
 */
public final class AccountDeleteApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/user/delete";
    }
}
