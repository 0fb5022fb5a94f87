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

    public static final class Bean {
        private String id;
        private String name;
        private String image;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
