/*
 * Bean mirrors the page's goPay body field for field, so its three values can be passed straight
 * to the chained setters of the request. The reply is read as ResultBean, and its WxModel holds
 * the WeChat Pay order parameters, including the sign.
 */
package com.galnera.application.ui.h5;

import com.hjq.http.config.IRequestApi;

/**
 * Payment asked for by the H5 page ("goPay"). channelName is WEIXIN_APP, ALIPAY_APP or
 * EXCHANGE_CODE; fields left null are not sent.
 */
public final class H5HealthPayApi implements IRequestApi {
    /**
     * Each setter returns this, so a request is built in one chain, e.g. new
     * H5HealthPayApi().setChannelName("ALIPAY_APP").setSubject(subject).
     */
    private String channelName;
    private String subject;
    private String exchangeCode;

    @Override
    public String getApi() {
        return "api/health/pay";
    }

    /**
     * This is the only request field with a getter, which lets code holding the request read back
     * the channel, e.g. to choose between wxmodel and alipayOrderInfo in the reply.
     */
    public String getChannelName() {
        return channelName;
    }

    public H5HealthPayApi setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public H5HealthPayApi setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public H5HealthPayApi setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
        return this;
    }

    /**
     * The body of the page's goPay message.
     */
    public static final class Bean {
        /**
         * These setters return void rather than this, because this type is filled from the page's
         * message instead of being built in a chain.
         */
        private String channelName;
        private String subject;
        private String exchangeCode;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }
    }

    /**
     * Reply: wxmodel for WEIXIN_APP, alipayOrderInfo for ALIPAY_APP.
     */
    public static final class ResultBean {
        /**
         * There are no setters, so both values come only from parsing the reply, and a value the
         * reply lacks stays null.
         */
        private WxModel wxmodel;
        private String alipayOrderInfo;

        public WxModel getWxmodel() {
            return wxmodel;
        }

        public String getAlipayOrderInfo() {
            return alipayOrderInfo;
        }
    }

    /**
     * WeChat Pay parameters; timestamp comes as a string of digits.
     */
    public static final class WxModel {
        /**
         * All seven values are read-only and kept as the text received; none is checked or
         * converted here.
         */
        private String appId;
        private String noncestr;
        private String packageName;
        private String partnerid;
        private String prepayId;
        private String timestamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
