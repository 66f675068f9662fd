/*
 * Wraps one list of NavigationSearchBean entries under the name searchHistoryList; the getter
 * returns the held reference, or null if it was never set.
 */
package com.belvoro.aibanke.bean.searchshopactivity;

import java.util.List;

public class SearchHistoryListBean {

    private List<NavigationSearchBean> searchHistoryList;

    public List<NavigationSearchBean> getSearchHistoryList() {
        return searchHistoryList;
    }

    public void setSearchHistoryList(List<NavigationSearchBean> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }
}
