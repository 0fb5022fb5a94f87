/*
 * Request with no parameters, posted to api/pay/rechargeList. Its reply entries are read into
 * Bean, one per recharge tier.
 */
package com.galnera.application.ui.mine.wallet.recharge;

import com.hjq.http.config.IRequestApi;

/**
 * The preset recharge amounts (充值档次), each with its bonus.
 */
public final class MoneyListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/pay/rechargeList";
    }

    /**
     * checked is only the selection on screen; it is read both as checked and as isChecked.
     */
    public static final class Bean {
        //充值档次ID
        private int id;
        //充值金额
        private String money;
        //赠送金额
        private String give_money;
        /**
         * Each parsed tier starts as false unless the reply carries a checked field, so no tier is
         * preselected by default.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        /**
         * Unlike the other beans here, every field has a setter, so a tier can be changed in place
         * after parsing.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGive_money() {
            return give_money;
        }

        public void setGive_money(String give_money) {
            this.give_money = give_money;
        }

        public boolean getChecked() {
            return checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
