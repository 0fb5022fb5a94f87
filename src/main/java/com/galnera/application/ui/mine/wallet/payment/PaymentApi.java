/*
 * Builds the payment request for a project. It is filled by chained setters for the project id,
 * project type, payment method, remark and price, all held as strings.
 */
package com.galnera.application.ui.mine.wallet.payment;

import com.hjq.http.config.IRequestApi;

public final class PaymentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/project/pay";
    }

    //付款项目ID
    private String project_id;

    //项目类别
    private String project_type_id;

    //付款方式
    private String pay_type;

    /**
     * Remark has no comment label and stays null unless setRemark is called.
     */
    private String remark;

    //支付金额
    private String price;

    public PaymentApi setProject_id(String project_id) {
        this.project_id = project_id;
        return this;
    }

    public PaymentApi setProject_type_id(String project_type_id) {
        this.project_type_id = project_type_id;
        return this;
    }

    public PaymentApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public PaymentApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public PaymentApi setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * This is the only getter. It lets code holding a built request read back the chosen payment
     * method; every other field can only be written.
     */
    public String getPay_type() {
        return pay_type;
    }

}
