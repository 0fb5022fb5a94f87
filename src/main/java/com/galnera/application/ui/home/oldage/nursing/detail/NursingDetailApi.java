package com.galnera.application.ui.home.oldage.nursing.detail;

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

    public static final class Bean {
        private String id;
        private String image;
        private String name;
        private String des;
        private LevelsBean levels;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public LevelsBean getLevels() {
            return levels;
        }

        public void setLevels(LevelsBean levels) {
            this.levels = levels;
        }

        public static final class LevelsBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
