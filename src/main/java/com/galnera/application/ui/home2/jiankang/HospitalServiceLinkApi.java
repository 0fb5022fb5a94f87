/*
 * Defines no parameters and no reply type; getApi supplies just the path of a web page.
 */
package com.galnera.application.ui.home2.jiankang;

import com.hjq.http.config.IRequestApi;

/**
 * Only its path is used: the internet-hospital web page, opened with the user's token.
 */
public final class HospitalServiceLinkApi implements IRequestApi {
    @Override
    public String getApi() {
        return "index/index/hospital";
    }
}
