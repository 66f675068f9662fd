/*
 * Holds one order's details as flat fields grouped by stage (consumption, repair, loss, lending,
 * recharge and return), plus an order number, a status code and a pledge amount. Each field is
 * read and written through its own getter and setter with no validation, so any combination of
 * values can be stored. Times are kept as strings except rechargeTime, and amounts are doubles.
 * The class only stores values and computes nothing from them; for example, no total of
 * consumptionMoney, repairMoney and lossMoney is derived here.
 */
package com.belvoro.aibanke.bean.orderdetailactivity;

public class MyOrderDetailBean {

    /**
     * String fields left unset read as null and double fields as 0.0, so an absent amount can't be
     * told apart from a zero one.
     */
    private String orderNum;
    private String orderTime;
    private String consumptionTime;
    private double consumptionMoney;
    /**
     * The status code has no fixed range here; any int is accepted, and an unset value reads as 0.
     */
    private int status;
    private String repairTime;
    private String repairMerchant;
    private String dutyOfficer;
    private double repairMoney;
    private String lossTime;
    private double lossMoney;
    private String lendTime;
    private String lendMerchant;
    private double generateMoney;
    /**
     * Unlike the other ...Time fields, this one is an int, not a String, and defaults to 0.
     */
    private int rechargeTime;
    private String rechargeImg;
    private String returnTime;
    private String returnMerchant;
    private double pledge;


    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getConsumptionTime() {
        return consumptionTime;
    }

    public void setConsumptionTime(String consumptionTime) {
        this.consumptionTime = consumptionTime;
    }

    public double getConsumptionMoney() {
        return consumptionMoney;
    }

    public void setConsumptionMoney(double consumptionMoney) {
        this.consumptionMoney = consumptionMoney;
    }

    /**
     * The status field is exposed as getState and setState, so callers reach it through these
     * names; no getStatus or setStatus exists in this class.
     */
    public int getState() {
        return status;
    }

    public void setState(int state) {
        status = state;
    }

    public double getLossMoney() {
        return lossMoney;
    }

    public void setLossMoney(double lossMoney) {
        this.lossMoney = lossMoney;
    }

    public String getLendTime() {
        return lendTime;
    }

    public void setLendTime(String lendTime) {
        this.lendTime = lendTime;
    }

    public String getLendMerchant() {
        return lendMerchant;
    }

    public void setLendMerchant(String lendMerchant) {
        this.lendMerchant = lendMerchant;
    }

    public String getLossTime() {
        return lossTime;
    }

    public void setLossTime(String lossTime) {
        this.lossTime = lossTime;
    }

    public double getRepairMoney() {
        return repairMoney;
    }

    public void setRepairMoney(double repairMoney) {
        this.repairMoney = repairMoney;
    }

    public String getDutyOfficer() {
        return dutyOfficer;
    }

    public void setDutyOfficer(String dutyOfficer) {
        this.dutyOfficer = dutyOfficer;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getRepairMerchant() {
        return repairMerchant;
    }

    public void setRepairMerchant(String repairMerchant) {
        this.repairMerchant = repairMerchant;
    }

    public double getGenerateMoney() {
        return generateMoney;
    }

    public void setGenerateMoney(double generateMoney) {
        this.generateMoney = generateMoney;
    }

    public int getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(int rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getRechargeImg() {
        return rechargeImg;
    }

    public void setRechargeImg(String rechargeImg) {
        this.rechargeImg = rechargeImg;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getReturnMerchant() {
        return returnMerchant;
    }

    public void setReturnMerchant(String returnMerchant) {
        this.returnMerchant = returnMerchant;
    }

    public double getPledge() {
        return pledge;
    }

    public void setPledge(double pledge) {
        this.pledge = pledge;
    }
}
