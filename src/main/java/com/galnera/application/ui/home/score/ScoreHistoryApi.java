package com.galnera.application.ui.home.score;

import com.hjq.http.config.IRequestApi;

/**
 * The user's points history, newest first.
 */
public final class ScoreHistoryApi implements IRequestApi {
    private int page;

    public ScoreHistoryApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/scoreLog";
    }

    /**
     * mode is "+" or "-".
     */
    public static final class Bean {
        private String type_text;
        private String mode;
        private String value;
        private String createtime;

        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
