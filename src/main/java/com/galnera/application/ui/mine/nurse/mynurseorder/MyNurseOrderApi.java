/*
 * Describes a paged request for the user's nurse orders with a state filter, and the reply's
 * wrapper, whose list holds the rows. The caller chains setPage and setStated, while limit has no
 * setter. Each row's status uses its own codes, separate from the codes of the stated filter.
 */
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
    /**
     * Fixed at 10 with no setter, so every request asks for ten rows a page.
     */
    private int limit = 10;
    //订单筛选
    private int stated;

    public MyNurseOrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * Takes one of the filter codes. If it is never called, stated stays 0, the all filter.
     */
    public MyNurseOrderApi setStated(int stated) {
        this.stated = stated;
        return this;
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Not final, unlike the other beans, so it can be subclassed.
         */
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

            public int getStatus() {
                return status;
            }
        }
    }
}
