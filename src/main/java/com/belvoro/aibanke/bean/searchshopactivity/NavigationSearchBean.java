/*
 * One search history entry. Title, address and coordinates have getters only and come from
 * parsing. clearFlag has only a setter and starts false, so every parsed entry begins as an
 * ordinary row.
 */
package com.belvoro.aibanke.bean.searchshopactivity;

/**
 * One search history entry. clearFlag is never sent by the server; the client sets it on the
 * clear-all row it appends.
 */
public class NavigationSearchBean {
    private String title;
    private String address;
    private double latitude;
    private double longitude;
    private boolean clearFlag;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setClearFlag(boolean clearFlag) {
        this.clearFlag = clearFlag;
    }
}
