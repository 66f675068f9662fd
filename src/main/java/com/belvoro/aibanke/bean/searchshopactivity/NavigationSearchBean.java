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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isClearFlag() {
        return clearFlag;
    }

    public void setClearFlag(boolean clearFlag) {
        this.clearFlag = clearFlag;
    }
}
