/*
 * Holds one help entry as three Strings (a title, an id and a detail URL) with getters and
 * setters; the id is text, not a number, and every field reads null until set.
 */
package com.belvoro.aibanke.bean.usinghelpactivity;

public class UsingHelpBean {
    private String helpTitle;
    private String helpId;
    private String useHelpDetailUrl;

    public String getHelpTitle() {
        return helpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }

    public String getUseHelpDetailUrl() {
        return useHelpDetailUrl;
    }

    public void setUseHelpDetailUrl(String useHelpDetailUrl) {
        this.useHelpDetailUrl = useHelpDetailUrl;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }
}
