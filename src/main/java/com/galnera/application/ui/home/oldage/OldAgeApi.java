/*
 * Requests the home page of one service point and maps its reply. The branch id from setParameters
 * is the only parameter. The reply's four lists are parsed into Bean; the caregiver and service
 * entries reuse NursingListApi.Bean and HotServiceApi.Bean, so they share fields with the full
 * lists.
 */
package com.galnera.application.ui.home.oldage;

import com.galnera.application.ui.home.oldage.hotservice.HotServiceApi;
import com.galnera.application.ui.home.oldage.nursing.NursingListApi;
import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * Home data of one service point (branch): service types, caregivers, hot services and
 * banners, all in one response.
 */
public final class OldAgeApi implements IRequestApi {
    private String branch_id;

    public OldAgeApi setParameters(String branch_id) {
        this.branch_id = branch_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/index";
    }

    public static final class Bean {
        private List<NavBean> nav;
        /**
         * Same shape as an entry of api/nurse/getList, so a change to NursingListApi.Bean changes
         * this list too.
         */
        private List<NursingListApi.Bean> nurse;
        /**
         * Entries are HotServiceApi.Bean, so charge_role and the other inherited fields follow the
         * rule of the service lists.
         */
        private List<HotServiceApi.Bean> serve;
        /**
         * Each banner carries only an image address.
         */
        private List<BannerBean> banner;

        public List<NavBean> getNav() {
            return nav;
        }

        public List<NursingListApi.Bean> getNurse() {
            return nurse;
        }

        public List<HotServiceApi.Bean> getServe() {
            return serve;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * A service type. checked only marks the selected row of the all-services list;
         * the server does not send it.
         */
        public static final class NavBean {
            private String id;
            private String name;
            private String image;
            /**
             * A primitive, so every parsed entry starts false until setChecked marks one.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            /**
             * Unlike most reply beans here, NavBean and BannerBean have setters, so entries can
             * also be built or changed on this side.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        public static final class BannerBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
