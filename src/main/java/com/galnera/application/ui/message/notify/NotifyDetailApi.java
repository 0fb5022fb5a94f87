/*
 * Describes the request for one message, chosen with setId, and the title and content its reply
 * carries.
 */
package com.galnera.application.ui.message.notify;

import com.hjq.http.config.IRequestApi;

/**
 * One message; content is HTML.
 */
public final class NotifyDetailApi implements IRequestApi {
    /**
     * Stays null until setId is called, and setId returns this so it can be chained onto the
     * constructor.
     */
    private String id;

    public NotifyDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/message/detail";
    }

    public static final class Bean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
