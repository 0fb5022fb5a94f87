/*
 * A plain holder filled from the server's order JSON. PaymentUtil.payWxPayment reads it to build
 * the WeChat PayReq, and the setters let an order be built in code as well.
 */
package com.galnera.mylibrary.utils.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The parameters of a WeChat Pay order, as the server returns them: appid, partnerid, prepayid,
 * package, noncestr, timestamp and sign.
 */
public class WxPayInfo {

    /**
     * The field names match the JSON keys exactly, in lower case, so renaming one breaks parsing.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and SerializedName maps it to the
     * JSON key "package".
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * The timestamp stays a long until it is turned into a string for PayReq; a missing key leaves
     * it 0.
     */
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
