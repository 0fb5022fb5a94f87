/*
 * A parameterless request whose getApi supplies only the path api/nurse_serve/typeList.
 */
package com.galnera.application.ui.home.oldage.allservice.left;

import com.hjq.http.config.IRequestApi;

public final class ServiceLeftApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/nurse_serve/typeList";
    }

}
