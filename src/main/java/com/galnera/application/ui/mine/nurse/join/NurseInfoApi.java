/*
 * Describes the request for the logged-in user's caregiver profile and its reply. The request has
 * no fields, and the reply holds the joined flag and, in info, the profile itself.
 */
package com.galnera.application.ui.mine.nurse.join;

import com.hjq.http.config.IRequestApi;

/**
 * The caregiver profile of the logged-in user. is_nurse is 1 once the user has joined; info holds
 * what was sent with NurseJoinApi plus the is_open switch set by NurseWorkTimeApi.
 */
public final class NurseInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse/info";
    }

    public static final class Bean {
        //是否已入驻 1 是
        private int is_nurse;
        /**
         * A nested object that is null whenever the reply leaves it out, so check it before
         * reading.
         */
        private InfoBean info;

        public int getIs_nurse() {
            return is_nurse;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static final class InfoBean {
            private String name;
            private String phone;
            private String des;
            //是否接单 1 接单中
            private int is_open;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getDes() {
                return des;
            }

            public int getIs_open() {
                return is_open;
            }
        }
    }
}
