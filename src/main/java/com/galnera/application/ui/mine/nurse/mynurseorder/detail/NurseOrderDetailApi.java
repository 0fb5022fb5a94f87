/*
 * Describes the order detail request for EasyHttp: nurse_sn is sent as the parameter of
 * api/nurse_order/detail, and the reply is read into Bean. Bean splits one order into four parts:
 * the service address, the service item, the order information and the caregiver. Every part is a
 * plain holder whose fields are read through getters and have no setters, so callers only read a
 * parsed reply.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder.detail;

import com.galnera.application.ui.home.oldage.servicedetail.order.OrderConfirm2Api;
import com.hjq.http.config.IRequestApi;

/**
 * Detail of one nurse order identified by nurse_sn. Used by the user's order detail, the
 * caregiver's order detail and the order-hall preview.
 */
public final class NurseOrderDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/detail";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Returns this so the request can be built inline, as in new
     * NurseOrderDetailApi().setNurse_sn(sn). Without this call nurse_sn stays null and the request
     * names no order.
     */
    public NurseOrderDetailApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

    /**
     * nurse stays null until a caregiver has taken the order.
     */
    public static final class Bean {
        /**
         * address, serve, info and nurse each map one object of the reply. A part the reply leaves
         * out stays null, so check the part for null before reading from it.
         */
        private AddressBean address;
        private ServeBean serve;
        private InfoBean info;
        private NurseBean nurse;

        public AddressBean getAddress() {
            return address;
        }

        public ServeBean getServe() {
            return serve;
        }

        public InfoBean getInfo() {
            return info;
        }

        public NurseBean getNurse() {
            return nurse;
        }

        //服务地址
        public static final class AddressBean {
            private String name;
            private String mobile;
            private String full_address;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getFull_address() {
                return full_address;
            }
        }

        //服务项目
        public static final class ServeBean extends OrderConfirm2Api.Bean.ServeBean {}

        //订单信息
        public static final class InfoBean {
            private String nurse_sn;
            //服务时长 按天或按小时
            private String hour;
            /**
             * Prices come as strings and must be parsed before any arithmetic. order_price and
             * total_price are kept apart exactly as sent.
             */
            private String order_price;
            private String total_price;
            private String appointment_time;
            private String remark;
            //0 待接单 1 已接单 2 已取消 10 已出发 20 服务中 30 已完成
            private int status;
            private String create_time;
            private String take_time;
            private String start_time;
            private String end_time;
            //服务用时(秒)
            private String time;
            //1 余额 2 微信 3 支付宝
            private String pay_type;

            public String getNurse_sn() {
                return nurse_sn;
            }

            public String getHour() {
                return hour;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * status is a plain int, so a reply without status reads as 0, which is the same code
             * as 待接单.
             */
            public int getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTake_time() {
                return take_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            /**
             * This is the elapsed time in seconds, but held as a string: for example "5400" is 90
             * minutes. Parse it before formatting.
             */
            public String getTime() {
                return time;
            }

            /**
             * The code is held as a string, so compare it with "1", "2" or "3", not with int
             * values.
             */
            public String getPay_type() {
                return pay_type;
            }
        }

        //接单护工
        public static final class NurseBean {
            private String name;
            private String phone;
            private String image;
            private String nurse_level_name;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getImage() {
                return image;
            }

            public String getNurse_level_name() {
                return nurse_level_name;
            }
        }
    }
}
