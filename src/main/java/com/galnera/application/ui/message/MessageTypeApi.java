/*
 * Names the endpoint that lists message types and the shape of one row of its reply. The request
 * holds no fields, so every call to it is the same.
 */
package com.galnera.application.ui.message;

import com.hjq.http.config.IRequestApi;

/**
 * Message types, each with its latest text in content.
 */
public final class MessageTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/message/typeList";
    }

    /**
     * A row is read-only: its private fields have getters and no setters.
     */
    public static final class Bean {
        private String id;
        private String name;
        private String image;
        private String content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }
    }
}
