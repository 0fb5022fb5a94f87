/*
 * Requests a page of caregivers for one branch; each entry is a Bean with id, image, name and a
 * nested level.
 */
package com.galnera.application.ui.home.oldage.nursing;

import com.hjq.http.config.IRequestApi;

/**
 * Caregivers of one service point.
 */
public final class NursingListApi implements IRequestApi {
    private int page;
    private String branch_id;

    public NursingListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public NursingListApi setBranch_id(String branch_id) {
        this.branch_id = branch_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse/getList";
    }

    /**
     * Not final, so NursingDetailApi.Bean can add the description; OldAgeApi's caregiver list uses
     * this class as well.
     */
    public static class Bean {
        private String id;
        private String image;
        private String name;
        /**
         * A nested object that is null when the reply omits it, which is why the detail screen
         * reads levels?.name.
         */
        private LevelsBean levels;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public LevelsBean getLevels() {
            return levels;
        }

        public static final class LevelsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
