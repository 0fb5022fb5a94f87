/*
 * Request object for api/user/edit holding avatar, nickname and is_individuation, each set by its
 * own chainable setter. Unset strings stay null, while is_individuation defaults to 0.
 */
package com.galnera.application.ui.mine.info;

import com.hjq.http.config.IRequestApi;

public final class EditInfoApi implements IRequestApi {
    private String avatar;
    private String nickname;
    private int is_individuation;

    public EditInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public EditInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public EditInfoApi setIs_individuation(int is_individuation) {
        this.is_individuation = is_individuation;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/edit";
    }
}
