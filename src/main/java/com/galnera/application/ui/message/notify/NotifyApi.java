/*
 * Describes a paged request for the messages of one type and one row of its reply. The caller
 * chains setMessage_type_id and setPage on a new instance before sending, and each setter returns
 * this so the calls can be chained.
 */
package com.galnera.application.ui.message.notify;

import com.hjq.http.config.IRequestApi;

/**
 * Messages of one type.
 */
public final class NotifyApi implements IRequestApi {
    private String message_type_id;
    /**
     * Left unset, page stays at the int default 0.
     */
    private int page;

    public NotifyApi setMessage_type_id(String message_type_id) {
        this.message_type_id = message_type_id;
        return this;
    }

    public NotifyApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/message/getList";
    }

    public static final class Bean {
        private String id;
        private String create_time;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
