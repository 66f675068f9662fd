/*
 * One page of ShopBean entries; totalPage reads 0 when the key is missing, and there are no
 * setters.
 */
package com.belvoro.aibanke.bean.shoplistactivity;

import java.util.List;

/**
 * One page of shops sorted by distance; merchantList reads null until set.
 */
public class ShopListBean {
    private int totalPage;
    private List<ShopBean> merchantList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ShopBean> getMerchantList() {
        return merchantList;
    }
}
