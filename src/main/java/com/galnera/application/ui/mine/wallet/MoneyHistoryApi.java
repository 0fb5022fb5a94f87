/*
 * Builds the wallet history request for EasyHttp: page, limit and type become the parameters of
 * api/user_wallet/moneyLog, and each reply entry is read into Bean.
 */
package com.galnera.application.ui.mine.wallet;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the wallet history. type: 0 全部, 1 收入, 2 支出.
 */
public final class MoneyHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_wallet/moneyLog";
    }

    private int page;
    /**
     * Ten entries per page, with no setter. MyWalletFragment lowers its page number again when a
     * later page comes back empty.
     */
    private int limit = 10;
    //0 全部 1 收入 2 支出
    private int type;

    public MoneyHistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * type defaults to 0, so a request built without setType asks for all entries.
     */
    public MoneyHistoryApi setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * One entry. mode is "+" or "-", value the amount, e.g. "-" and "20.00".
     */
    public static class Bean {
        private String type_text;
        private String createtime;
        private String mode;
        private String value;

        public String getType_text() {
            return type_text;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMode() {
            return mode;
        }

        public String getValue() {
            return value;
        }
    }
}
