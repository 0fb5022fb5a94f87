/*
 * Builds the order-hall request for EasyHttp: page and limit are sent as the parameters of
 * api/nurse_order/getList, and the reply's list is read into ListBean items. Each item carries
 * what a hall row shows: the order number, the service's image and name, the appointment time, the
 * remark, the status and the ordering user's mobile.
 */
package com.galnera.application.ui.mine.nurse.orderreceiving;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The order hall: nurse orders open to caregivers, one page at a time.
 */
public final class OrderReceivingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/getList";
    }

    private int page;
    private int limit = 10;

    /**
     * Despite its name, this sets only page; limit stays 10.
     */
    public OrderReceivingApi setParameters(int page) {
        this.page = page;
        return this;
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static final class ListBean {
            private String nurse_sn;
            private String serve_image;
            private String serve_name;
            private String appointment_time;
            private String remark;
            //0 待接单 1 已接单 2 已取消 10 已出发 20 服务中 30 已完成
            private Integer status;
            //下单用户手机号
            private String mobile;

            public String getNurse_sn() {
                return nurse_sn;
            }

            public String getServe_image() {
                return serve_image;
            }

            public String getServe_name() {
                return serve_name;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * status is boxed, so a reply without status gives null here rather than 0.
             */
            public Integer getStatus() {
                return status;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
