package com.galnera.application.ui.mine.info;

import com.hjq.http.config.IRequestApi;

public final class EditInfoApi implements IRequestApi {
    private String avatar;
    private String nickname;
    /**
     * Like avatar and nickname, this stays null, and so is not sent, when its setter is skipped.
     */
    private Integer is_individuation;

    public EditInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public EditInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public EditInfoApi setIs_individuation(Integer is_individuation) {
        this.is_individuation = is_individuation;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/edit";
    }
}
