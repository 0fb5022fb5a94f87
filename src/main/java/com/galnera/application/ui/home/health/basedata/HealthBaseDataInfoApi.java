/*
 * Request, with no parameters, for the user's basic health profile; the reply Bean holds identity,
 * blood type, birth data and emergency contact, all as text.
 */
package com.galnera.application.ui.home.health.basedata;

import com.hjq.http.config.IRequestApi;

/**
 * The user's basic health profile, as saved by HealthBaseDataChangeApi. sex is "1" for male.
 */
public final class HealthBaseDataInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_health/getInfo";
    }

    public static final class Bean {
        private String realname;
        /**
         * This is text, not an int, so compare it with the string "1"; comparing with the number 1
         * would never match.
         */
        private String sex;
        private String blood_type;
        private String birthday;
        /**
         * Both birthday and age come from the server; age is not worked out from birthday here.
         */
        private String age;
        private String idcard;
        private String mobile;
        /**
         * These are the emergency contact's name and mobile, kept separate from the user's own
         * mobile.
         */
        private String emergency_contact;
        private String emergency_mobile;

        public String getRealname() {
            return realname;
        }

        public String getSex() {
            return sex;
        }

        public String getBlood_type() {
            return blood_type;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmergency_contact() {
            return emergency_contact;
        }

        public String getEmergency_mobile() {
            return emergency_mobile;
        }
    }
}
