/*
 * Holds app-wide constants and mutable static state that other code reads and writes directly. The
 * constants are integer codes for login methods, image-picking requests, map levels and screens to
 * open. The mutable fields are the output paths, the SD-card flag and the shared preferences
 * handle. Nothing here initializes the mutable fields, so they hold their defaults until other
 * code assigns them.
 */
package com.belvoro.aibanke.util;

import android.content.SharedPreferences;

public class PublicStaticData {
    /**  登录方式 */
    public final static int   VERRIFICATIONCODE_LOGIN = 1;
    /**
     * The two login codes, 1 and 2, are distinct so they can be told apart in a switch or
     * comparison.
     */
    public final static int   WEIXIN_LOGIN = 2;

    /**
     * 文件路径
     */
    public static String outDir;

    /**
     * 图片路径
     */
    public static String picFilePath = "";
    /**
     * This is a boxed Boolean, so it stays null until set, and unboxing it before then throws a
     * NullPointerException.
     */
    public static Boolean isSDCard;
    /**
     * These three request codes are not final, so any code can change them. They must stay
     * distinct so results can be matched to the request that produced them.
     */
    public static int CHOOSE_FROM_ALBUM = 1001;
    public static int CHOOSE_FROM_CAMERA = 1002;
    public static int CHOOSE_FROM_CUT = 1003;




    /**
     * 地图级别
     */
    public static final int DEFAULT = 2;
    /**
     * Holds four level values. DEFAULT is a separate constant and is not one of them.
     */
    public static final int[] LEVELS = {0, 1, 3, 4};

    /**
     * 启动页面的判断标识
     */
    public static final int MYWALLET_ACTIVITY = 4;
    public static final int ORDERDETAIL_ACTIVITY = 6;
    public static final int MESSAGELIST_ACTIVITY = 7;

    /**
     * 启动页面的判断标识
     */
    public static final int  ACTIVITY_ABOUTAIBANKE = 10;
    public static final int  ACTIVITY_DEPOSITRECHARGE = 11;
    public static final int  ACTIVITY_GIVEFEEDBACK = 12;
    public static final int  ACTIVITY_HELPDETAIL = 13;
    public static final int  ACTIVITY_HOME = 14;
    public static final int  ACTIVITY_MESSAGEDETAIL = 15;
    public static final int  ACTIVITY_MESSAGELIST = 16;
    public static final int  ACTIVITY_MODIFYPHONENUM = 17;
    public static final int  ACTIVITY_MYORDERLIST = 18;
    public static final int  ACTIVITY_MYREDPACKET = 19;
    public static final int  ACTIVITY_MYWALLET = 20;
    public static final int  ACTIVITY_MYWALLETDETAILLIST = 21;
    public static final int  ACTIVITY_MYWALLETRECHARGE = 22;
    public static final int  ACTIVITY_NAVIGATIONSHOPWEB = 23;
    public static final int  ACTIVITY_ORDERDETAIL = 24;
    public static final int  ACTIVITY_PAYRESULT = 25;
    public static final int  ACTIVITY_PERSONALCENTER = 26;
    public static final int  ACTIVITY_PERSONALINFORMATION = 27;
    public static final int  ACTIVITY_REDPACKETDETAILLIST = 28;
    public static final int  ACTIVITY_REFUNDDEPOSIT = 29;
    public static final int  ACTIVITY_SEARCHSHOP = 30;
    public static final int  ACTIVITY_SETTING = 31;
    public static final int  ACTIVITY_SETTINGNICKNAME = 32;
    public static final int  ACTIVITY_SHOPDETAIL = 33;
    public static final int  ACTIVITY_SHOPLIST = 34;
    public static final int  ACTIVITY_USEHELP = 35;
    public static final int  ACTIVITY_REDPACKETTIXIAN = 36;



    /**
     * The refresh codes share the same increasing sequence as the screen codes, which keeps every
     * value from 10 to 42 unique.
     */
    public static final int  REFRESH_ORDERLIST = 37;
    public static final int  ACTIVITY_REDPACKETTIXIANRESULT = 38;
    /**刷新红包列表 */
    public static final int  REFRESH_MYREDPACKET = 39;
     public static final int  ACTIVITY_COUPON = 40;
     public static final int  ACTIVITY_COUPON_DETAILS = 41;

    /** 我的红包 从优惠券列表过来用 */
    public static final int  ACTIVITY_MYREDPACKET_2 = 42;


    /**
     * This stays null until some caller assigns it, and any code that reads it first must handle
     * that case.
     */
    public static SharedPreferences sharedPreferences;
}
