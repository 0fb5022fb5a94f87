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
        private InfoBean info;

        public int getIs_nurse() {
            return is_nurse;
        }

        public void setIs_nurse(int is_nurse) {
            this.is_nurse = is_nurse;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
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

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public int getIs_open() {
                return is_open;
            }

            public void setIs_open(int is_open) {
                this.is_open = is_open;
            }
        }
    }
}
