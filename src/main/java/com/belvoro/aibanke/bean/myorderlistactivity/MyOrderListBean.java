/*
 * One page of orders; totalPage reads 0 when the key is missing.
 */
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

    public List<MyOrderBean> getOrderList() {
        return orderList;
    }
}
