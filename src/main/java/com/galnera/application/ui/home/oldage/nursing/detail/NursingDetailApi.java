/*
 * Requests one caregiver by id; the reply has the list entry's fields plus des, the introduction
 * shown on the detail screen.
 */
package com.galnera.application.ui.home.oldage.nursing.detail;

import com.galnera.application.ui.home.oldage.nursing.NursingListApi;
import com.hjq.http.config.IRequestApi;

/**
 * One caregiver's profile.
 */
public final class NursingDetailApi implements IRequestApi {
    private String id;

    public NursingDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse/detail";
    }

    public static final class Bean extends NursingListApi.Bean {
        /**
         * Plain text, shown as given in tv_desc.
         */
        private String des;

        public String getDes() {
            return des;
        }
    }
}
