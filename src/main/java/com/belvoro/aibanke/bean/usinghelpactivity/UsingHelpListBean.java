/*
 * Wraps one list of UsingHelpBean entries named useHelpList; the getter returns the held
 * reference, or null if it was never set.
 */
package com.belvoro.aibanke.bean.usinghelpactivity;

import java.util.List;

public class UsingHelpListBean {

    private List<UsingHelpBean> useHelpList;

    public List<UsingHelpBean> getUseHelpList() {
        return useHelpList;
    }

    public void setUseHelpList(List<UsingHelpBean> useHelpList) {
        this.useHelpList = useHelpList;
    }
}
