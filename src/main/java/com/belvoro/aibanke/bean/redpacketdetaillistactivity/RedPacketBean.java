/*
 * One entry of the red packet detail list. A missing type, redPacketType or exchangeStatus reads
 * 0. That matches exchangeStatus 0, not exchanged, but none of the type codes listed beside the
 * fields.
 */
package com.belvoro.aibanke.bean.redpacketdetaillistactivity;

/**
 * One red packet record. time is epoch milliseconds and money is signed; the int codes read 0
 * until set.
 */
public class RedPacketBean {
    private String title;
    private long time;
    private int redPacketType;//1/4金额 2兑换物品
    private double money;
    private int type;//1微信 2支付宝 3红包 4余额
    private int exchangeStatus;//0未兑换 1已兑换

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public double getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }
}
