/*
 * Builds the taken-orders request for EasyHttp: page, limit and stated become the parameters of
 * api/nurse_order/takeList. Each list item reuses MyNurseOrderApi's list item shape unchanged.
 */
package com.galnera.application.ui.mine.nurse.myreceiving;

import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderApi;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The orders the caregiver has taken, one page at a time. stated filters them: 0 全部, 2 待出发,
 * 3 待服务, 4 进行中, 5 已完成.
 */
public final class MyReceivingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/takeList";
    }

    private int page;
    /**
     * The page size is fixed at 10 and has no setter. page stays 0 until setPage is called.
     */
    private int limit = 10;
    //订单筛选
    private int stated;

    public MyReceivingApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyReceivingApi setStated(int stated) {
        this.stated = stated;
        return this;
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static final class ListBean extends MyNurseOrderApi.Bean.ListBean {}
    }
}
