package com.galnera.application.ui.mine.nurse.mynurseorder;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The user's own nurse orders, one page at a time. stated filters them: 0 全部, 1 待接单,
 * 3 待开始, 4 进行中, 5 已完成.
 */
public final class MyNurseOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/userNurseOrderList";
    }

    private int page;
    private int limit = 10;
    //订单筛选
    private int stated;

    public MyNurseOrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyNurseOrderApi setStated(int stated) {
        this.stated = stated;
        return this;
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String nurse_sn;
            private String serve_image;
            private String serve_name;
            private String appointment_time;
            private String remark;
            //0 待接单 1 已接单 2 已取消 10 已出发 20 服务中 30 已完成
            private int status;

            public String getNurse_sn() {
                return nurse_sn;
            }

            public void setNurse_sn(String nurse_sn) {
                this.nurse_sn = nurse_sn;
            }

            public String getServe_image() {
                return serve_image;
            }

            public void setServe_image(String serve_image) {
                this.serve_image = serve_image;
            }

            public String getServe_name() {
                return serve_name;
            }

            public void setServe_name(String serve_name) {
                this.serve_name = serve_name;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
