/*
 * Describes the request for one shop order's detail, keyed by order_id, and its reply: status,
 * receiver, amounts, payment, product lines and an after-sales part. The product lines reuse
 * MyOrderListApi.Bean.ItemListBean, so a list row and a detail line have the same fields. The
 * caller sets order_id through the chained setOrder_id.
 */
package com.galnera.application.ui.mine.myorder.api;

import com.galnera.application.ui.mine.myorder.MyOrderListApi;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Detail of one shop order, looked up by order_id.
 */
public final class ShopOrderDetailApi implements IRequestApi {
    /**
     * Takes the order_id of a MyOrderListApi row, and stays null until it is set.
     */
    private String order_id;

    public ShopOrderDetailApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/detail";
    }

    /**
     * id is the order id that api/order/submit takes to pay again. order_status is "0" to "5",
     * pay_type "1" wallet, "2" WeChat, "3" Alipay.
     */
    public static final class Bean {
        private String id;
        private String order_status;
        private String order_status_text;
        /**
         * These are nested objects of the reply, and delivery and refund_list are null when the
         * reply leaves them out.
         */
        private DeliveryBean delivery;
        private String order_price;
        /**
         * Amounts are kept as strings, as the reply gives them.
         */
        private String discount_price;
        private String total_price;
        /**
         * out_trade_no is a separate identifier from id, and neither is derived from the other
         * here.
         */
        private String out_trade_no;
        /**
         * Kept as a string code, unlike the int pay_type of the house order detail, so compare it
         * with equals against "1" to "3".
         */
        private String pay_type;
        private String createtime;
        private List<MyOrderListApi.Bean.ItemListBean> item_list;
        /**
         * A single object, not a list, and it holds only reason_type.
         */
        private RefundListBean refund_list;

        public String getId() {
            return id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public DeliveryBean getDelivery() {
            return delivery;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<MyOrderListApi.Bean.ItemListBean> getItem_list() {
            return item_list;
        }

        public RefundListBean getRefund_list() {
            return refund_list;
        }

        /**
         * The receiver of the order.
         */
        public static final class DeliveryBean {
            private String username;
            private String mobile;
            private String address;

            public String getUsername() {
                return username;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * The after-sales request of the order.
         */
        public static final class RefundListBean {
            private String reason_type;

            public String getReason_type() {
                return reason_type;
            }
        }
    }
}
