/*
 * Request object for api/nurse/setWorkTime that carries an is_open flag and four time strings, one
 * start and one end for each of the am and pm ranges. Each setter writes one field and returns
 * this, so the request is built by chaining.
 */
package com.galnera.application.ui.mine.nurse.join;

import com.hjq.http.config.IRequestApi;

public final class NurseWorkTimeApi implements IRequestApi {

    /**
     * A primitive int, so leaving setIs_open uncalled keeps it at 0.
     */
    private int is_open;
    /**
     * The times are kept as text; no format or ordering between start and end is checked here.
     */
    private String am_start_time_text;
    private String am_end_time_text;
    private String pm_start_time_text;
    private String pm_end_time_text;

    public NurseWorkTimeApi setIs_open(int is_open) {
        this.is_open = is_open;
        return this;
    }

    public NurseWorkTimeApi setAm_start_time_text(String am_start_time_text) {
        this.am_start_time_text = am_start_time_text;
        return this;
    }

    public NurseWorkTimeApi setAm_end_time_text(String am_end_time_text) {
        this.am_end_time_text = am_end_time_text;
        return this;
    }

    public NurseWorkTimeApi setPm_start_time_text(String pm_start_time_text) {
        this.pm_start_time_text = pm_start_time_text;
        return this;
    }

    public NurseWorkTimeApi setPm_end_time_text(String pm_end_time_text) {
        this.pm_end_time_text = pm_end_time_text;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse/setWorkTime";
    }
}
