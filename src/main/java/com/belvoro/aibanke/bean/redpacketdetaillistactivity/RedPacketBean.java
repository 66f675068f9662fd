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

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }
}
