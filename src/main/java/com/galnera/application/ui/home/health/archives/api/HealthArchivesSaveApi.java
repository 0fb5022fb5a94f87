/*
 * Request that saves a health record. Each setter fills one parameter and returns this for
 * chaining.
 */
package com.galnera.application.ui.home.health.archives.api;

import com.hjq.http.config.IRequestApi;

public final class HealthArchivesSaveApi implements IRequestApi {

    /**
     * All values are strings, and any value not set stays null.
     */
    private String type;
    private String weight;
    private String height;
    /**
     * Numbers are passed as text, so the caller must do any formatting or range checks before
     * setting them.
     */
    private String shrink;
    private String diastole;
    private String before_blood;
    private String after_blood;

    public HealthArchivesSaveApi setType(String type) {
        this.type = type;
        return this;
    }

    public HealthArchivesSaveApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public HealthArchivesSaveApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public HealthArchivesSaveApi setShrink(String shrink) {
        this.shrink = shrink;
        return this;
    }

    public HealthArchivesSaveApi setDiastole(String diastole) {
        this.diastole = diastole;
        return this;
    }

    public HealthArchivesSaveApi setBefore_blood(String before_blood) {
        this.before_blood = before_blood;
        return this;
    }

    public HealthArchivesSaveApi setAfter_blood(String after_blood) {
        this.after_blood = after_blood;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/save";
    }
}
