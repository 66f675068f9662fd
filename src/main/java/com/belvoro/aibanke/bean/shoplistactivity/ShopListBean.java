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

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ShopBean> getMerchantList() {
        return merchantList;
    }

    public void setMerchantList(List<ShopBean> merchantList) {
        this.merchantList = merchantList;
    }
}
