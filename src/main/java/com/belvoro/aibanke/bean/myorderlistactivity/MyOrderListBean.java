package com.belvoro.aibanke.bean.myorderlistactivity;

import java.util.List;

/**
 * One page of orders; orderList reads null until set.
 */
public class MyOrderListBean {
    private int totalPage;
    private List<MyOrderBean> orderList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MyOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<MyOrderBean> orderList) {
        this.orderList = orderList;
    }
}
