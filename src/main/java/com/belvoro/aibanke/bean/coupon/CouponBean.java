/*
 * One coupon, used by both the coupon list and the coupon detail replies. Fields keep the JSON key
 * names, underscores included, because no @SerializedName renames them. With no setters, every
 * value comes from parsing.
 */
package com.belvoro.aibanke.bean.coupon;

/**
 * One coupon the user won. draw_time is epoch milliseconds; is_use reads 0 (unused) until set.
 * erweima, regulation and synopsis are filled only by the coupon detail reply.
 */
public class CouponBean {
    private String id;
    private String img1;//图片
    private String name;
    /**
     * A long, so millisecond values beyond the int range fit; an absent key reads 0.
     */
    private long draw_time;//中奖时间
    private int is_use;
    private String erweima;//二维码图片
    private String regulation;//使用规则
    private String synopsis;//商家介绍

    public String getId() {
        return id;
    }

    public String getImg1() {
        return img1;
    }

    public String getName() {
        return name;
    }

    public long getDraw_time() {
        return draw_time;
    }

    public int getIs_use() {
        return is_use;
    }

    public String getErweima() {
        return erweima;
    }

    public String getRegulation() {
        return regulation;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
