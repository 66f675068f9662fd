/*
 * One page of WalletDetailBean records; totalPage reads 0 when the key is missing, and there are
 * no setters.
 */
package com.belvoro.aibanke.bean.mywalletdetaillistactivity;

import java.util.List;

/**
 * One page of wallet records; walletDetailList reads null until set.
 */
public class WalletDetailListBean {
    private int totalPage;
    private List<WalletDetailBean> walletDetailList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<WalletDetailBean> getWalletDetailList() {
        return walletDetailList;
    }
}
