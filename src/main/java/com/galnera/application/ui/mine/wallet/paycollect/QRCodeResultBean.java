/*
 * Holds one collect_key string and prints it for debugging.
 */
package com.galnera.application.ui.mine.wallet.paycollect;

public class QRCodeResultBean {
    private String collect_key;

    public String getCollect_key() {
        return collect_key;
    }

    public void setCollect_key(String collect_key) {
        this.collect_key = collect_key;
    }

    /**
     * For example, a key of abc prints as QRCodeResultBean{collect_key='abc'}, and a null key
     * prints as collect_key='null'.
     */
    @Override
    public String toString() {
        return "QRCodeResultBean{" +
                "collect_key='" + collect_key + '\'' +
                '}';
    }
}
