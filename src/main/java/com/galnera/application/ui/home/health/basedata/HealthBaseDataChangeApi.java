/*
 * Request that saves a user's basic health profile. The setters chain, and setSex turns the
 * displayed sex into the code the server takes.
 */
package com.galnera.application.ui.home.health.basedata;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.config.IRequestApi;

public final class HealthBaseDataChangeApi implements IRequestApi {

    private String realname;

    private String sex;

    private String blood_type;

    private String birthday;

    /**
     * age is set separately from birthday; nothing here derives one from the other.
     */
    private String age;

    private String idcard;

    private String mobile;

    private String emergency_contact;
    private String emergency_mobile;

    public HealthBaseDataChangeApi setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public HealthBaseDataChangeApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    /**
     * Only the exact text 男 gives 1; anything else, including null or an empty string, gives 0.
     * For example, setSex("女") and setSex(null) both store 0. If setSex is never called, sex stays
     * null rather than 0.
     */
    public HealthBaseDataChangeApi setSex(String sex) {
        if (StringUtils.equals(sex, "男")) {
            this.sex = "1";
        } else {
            this.sex = "0";
        }
        return this;
    }

    public HealthBaseDataChangeApi setAge(String age) {
        this.age = age;
        return this;
    }

    public HealthBaseDataChangeApi setBlood_type(String blood_type) {
        this.blood_type = blood_type;
        return this;
    }

    public HealthBaseDataChangeApi setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public HealthBaseDataChangeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public HealthBaseDataChangeApi setEmergency_contact(String emergency_contact) {
        this.emergency_contact = emergency_contact;
        return this;
    }

    public HealthBaseDataChangeApi setEmergency_mobile(String emergency_mobile) {
        this.emergency_mobile = emergency_mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_health/save";
    }
}
