package com.belvoro.aibanke.bean.coupon;

/**
 * One coupon the user won. draw_time is epoch milliseconds; is_use reads 0 (unused) until set.
 * erweima, regulation and synopsis are filled only by the coupon detail reply.
 */
public class CouponBean {
    private String id;
    private String img1;//图片
    private String name;
    private long draw_time;//中奖时间
    private int is_use;
    private String erweima;//二维码图片
    private String regulation;//使用规则
    private String synopsis;//商家介绍

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDraw_time() {
        return draw_time;
    }

    public void setDraw_time(long draw_time) {
        this.draw_time = draw_time;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public String getErweima() {
        return erweima;
    }

    public void setErweima(String erweima) {
        this.erweima = erweima;
    }

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
}
