/*
 * Groups the Gson-parsed reply types of the server calls in one place. Each Entity subclass fixes
 * BaseEntity's type argument, so a caller can hand a plain Class to the parser and still get a
 * typed data object. The Data classes are payloads defined right here rather than in a bean
 * package. Every field is private with a getter only, so values come solely from parsing. Gson
 * writes them by reflection and leaves any key missing from the JSON at its Java default.
 */
package com.belvoro.aibanke.bean;

import com.belvoro.aibanke.bean.coupon.CouponBean;
import com.belvoro.aibanke.bean.homeactivity.ShopPopBean;
import com.belvoro.aibanke.bean.loginregisteractivity.LoginRegisterBean;
import com.belvoro.aibanke.bean.messagelistactivity.MessageListBean;
import com.belvoro.aibanke.bean.myorderlistactivity.MyOrderListBean;
import com.belvoro.aibanke.bean.myredpacketactivity.MyRedPacketBean;
import com.belvoro.aibanke.bean.mywalletactivity.MyWalletBean;
import com.belvoro.aibanke.bean.mywalletdetaillistactivity.WalletDetailListBean;
import com.belvoro.aibanke.bean.orderdetailactivity.MyOrderDetailBean;
import com.belvoro.aibanke.bean.personalinformationactivity.UserDataBean;
import com.belvoro.aibanke.bean.personalinformationactivity.UserDataDetailBean;
import com.belvoro.aibanke.bean.redpacketdetaillistactivity.RedPacketBean;
import com.belvoro.aibanke.bean.searchshopactivity.SearchHistoryListBean;
import com.belvoro.aibanke.bean.shopdetailactivity.ShopDetailBean;
import com.belvoro.aibanke.bean.shoplistactivity.ShopListBean;
import com.belvoro.aibanke.bean.usinghelpactivity.UsingHelpListBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server replies, one nested entity per endpoint. Each is {code, message, data}: code 0 is success
 * and -100 an unknown token; data takes the type each entity passes to BaseEntity.
 */
public class NetBean {

    /**
     * Shared reply fields. Entities subclass it with a concrete argument, since GenericsCallback
     * needs a plain Class; code reads 0 and the others null until parsed.
     */
    public static class BaseEntity<T> {
        /**
         * A missing code key leaves 0, so such a reply reads as success.
         */
        private int code;
        /**
         * null when the reply has no message key.
         */
        private String message;
        /**
         * Gson resolves T through the subclass's generic superclass, so parsing
         * ShopDetailEntity.class fills this with a ShopDetailBean; for the BaseEntity<Object>
         * subclasses it holds Gson's untyped form of the value: maps, lists, strings or doubles.
         */
        private T data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returned as parsed, without looking at code; a reply without a data key gives null
         * whatever its code.
         */
        public T getData() {
            return data;
        }
    }

    /*首页地图*/
    public static class ShopPopListEntity extends BaseEntity<ShopPopListData> {
    }

    /*搜索商家*/
    public static class ShopListEntity extends BaseEntity<ShopListBean> {
    }

    /*商家详情*/
    public static class ShopDetailEntity extends BaseEntity<ShopDetailBean> {
    }

    /*浏览历史获取*/
    public static class SearchHistoryEntity extends BaseEntity<SearchHistoryListBean> {
    }

    /**
     * Replies whose data nobody reads: history add/delete, change phone, lose, crush balance,
     * withdraw, log out, refund, feedback and nickname.
     */
    public static class EmptyResultEntity extends BaseEntity<Object> {
    }

    /*看消息是否是新的*/
    public static class NewMessageEntity extends BaseEntity<NewMessageData> {
    }

    /*个人中心*/
    public static class PersonalInfoEntity extends BaseEntity<PersonalInfoData> {
    }

    /*我的钱包*/
    public static class MyWalletEntity extends BaseEntity<MyWalletBean> {
    }

    /*钱包明细*/
    public static class WalletDetailListEntity extends BaseEntity<WalletDetailListBean> {
    }

    /*关于我们*/
    public static class AboutAiBanKeEntity extends BaseEntity<AboutData> {
    }

    /*使用帮助列表*/
    public static class UsingHelpListEntity extends BaseEntity<UsingHelpListBean> {
    }

    /*使用帮助详情; content is the help page's URL*/
    public static class UsingHelpDetailEntity extends BaseEntity<ContentData> {
    }

    /*订单列表*/
    public static class MyOrderListEntity extends BaseEntity<MyOrderListBean> {
    }

    /*订单详情*/
    public static class MyOrderDetailEntity extends BaseEntity<MyOrderDetailBean> {
    }

    /*绑定手机; only userId and tokenId are sent*/
    public static class BindPhoneNumberEntity extends BaseEntity<LoginRegisterBean> {
    }

    /*获取验证码*/
    public static class GetVercodeEntity extends BaseEntity<Object> {
    }

    /*登录注册*/
    public static class LoginRegisterEntity extends BaseEntity<LoginRegisterBean> {
    }

    /*红包余额与提现选项*/
    public static class MyRedPacketEntity extends BaseEntity<MyRedPacketBean> {
    }

    /*红包列表*/
    public static class MyRedPacketListEntity extends BaseEntity<RedPacketListData> {
    }

    /*消息列表*/
    public static class MessageListEntity extends BaseEntity<MessageListBean> {
    }

    /*微信或支付宝下单签名*/
    public static class WeiChatSignEntity extends BaseEntity<WeiChatSignData> {
    }

    /*需缴纳的押金*/
    public static class DepositEntity extends BaseEntity<DepositData> {
    }

    /*我的优惠券*/
    public static class CouponListEntity extends BaseEntity<CouponListData> {
    }

    /*优惠券详情*/
    public static class CouponDetailEntity extends BaseEntity<CouponDetailData> {
    }

    /**
     * 扫码借充电宝. Code 0 means a power bank was lent and data holds the order and the reward; code
     * 1 means the cabinet has none to lend.
     */
    public static class RichScanEntity extends BaseEntity<RichScanData> {
    }

    /*个人资料*/
    public static class UserDataEntity extends BaseEntity<UserDataBean> {
    }

    /*上传头像; data is the profile after the upload, userImg holding the stored file name*/
    public static class UploadHeadIconEntity extends BaseEntity<UserDataDetailBean> {
    }

    /*用户协议; content is the agreement text*/
    public static class AgreementEntity extends BaseEntity<ContentData> {
    }

    /**
     * Shops near the map centre; merchantList reads null until parsed.
     */
    public static class ShopPopListData {
        /**
         * Built from a JSON array: an empty array gives an empty list, a missing key null.
         */
        private List<ShopPopBean> merchantList;

        public List<ShopPopBean> getMerchantList() {
            return merchantList;
        }
    }

    /**
     * myMessage is the unread message count.
     */
    public static class NewMessageData {
        /**
         * An absent key also reads 0, the same as no unread messages.
         */
        private int myMessage;

        public int getMyMessage() {
            return myMessage;
        }
    }

    /**
     * Personal centre header. orderInfoId is the borrowing order's number, or empty when none;
     * userImg is a file name or, holding "http", a full URL.
     */
    public static class PersonalInfoData {
        /**
         * A String, so the empty value for no borrowing order differs from a missing key, which
         * gives null.
         */
        private String orderInfoId;
        private String erweima;
        private String userImg;
        private String userName;
        /**
         * A double, so a decimal amount such as 0.1 is held as the nearest binary value.
         */
        private double userMoney;
        /**
         * Held as text; if the server sends a JSON number here, Gson keeps its digits as a string.
         */
        private String serviceTel;

        public String getOrderInfoId() {
            return orderInfoId;
        }

        public String getErweima() {
            return erweima;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public double getUserMoney() {
            return userMoney;
        }

        public String getServiceTel() {
            return serviceTel;
        }
    }

    /**
     * The introduction text; empty hides it.
     */
    public static class AboutData {
        /**
         * An absent key gives null, not the empty string that hides the text.
         */
        private String introduceAiBanKe;

        public String getIntroduceAiBanKe() {
            return introduceAiBanKe;
        }
    }

    /**
     * One text or URL, null until parsed.
     */
    public static class ContentData {
        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * One page of red packet records; redPacketList reads null until parsed.
     */
    public static class RedPacketListData {
        /**
         * Page count; 0 when the key is absent.
         */
        private int totalPage;
        private List<RedPacketBean> redPacketList;

        public int getTotalPage() {
            return totalPage;
        }

        public List<RedPacketBean> getRedPacketList() {
            return redPacketList;
        }
    }

    /**
     * A signed payment order. Alipay reads body only; WeChat reads the other seven. packageX is the
     * JSON key "package", a Java keyword.
     */
    public static class WeiChatSignData {
        private String body;
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String nonceStr;
        /**
         * A String; Gson also accepts a JSON number here and keeps its digits as text.
         */
        private String timestamp;
        private String sign;

        public String getBody() {
            return body;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    /**
     * The deposit still to pay, 0.0 once paid.
     */
    public static class DepositData {
        /**
         * An absent key also reads 0.0, which looks the same as a deposit already paid.
         */
        private double pledge;

        public double getPledge() {
            return pledge;
        }
    }

    /**
     * One page of won coupons; couponList reads null until parsed.
     */
    public static class CouponListData {
        /**
         * Page count; 0 when the key is absent.
         */
        private int totalPage;
        private List<CouponBean> couponList;

        public int getTotalPage() {
            return totalPage;
        }

        public List<CouponBean> getCouponList() {
            return couponList;
        }
    }

    /**
     * One coupon with its QR image, rules and shop introduction.
     */
    public static class CouponDetailData {
        /**
         * The whole detail arrives in one CouponBean, the same type the coupon list uses, with its
         * detail-only fields filled.
         */
        private CouponBean coupon;

        public CouponBean getCoupon() {
            return coupon;
        }
    }

    /**
     * The lend order and its reward. redPacketType is 0 cash (redPacketMoney), 1 picture
     * (redPacketPic), 2 thanks or 3 coupon (couponName, couponImg, couponId).
     */
    public static class RichScanData {
        /**
         * A missing key reads 0, which is the cash case.
         */
        private int redPacketType;
        /**
         * Belongs to type 0; absent, it reads 0.0.
         */
        private double redPacketMoney;
        private String redPacketPic;
        private String couponName;
        private String couponImg;
        /**
         * Held as a String, like CouponBean's id.
         */
        private String couponId;

        public int getRedPacketType() {
            return redPacketType;
        }

        public double getRedPacketMoney() {
            return redPacketMoney;
        }

        public String getRedPacketPic() {
            return redPacketPic;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
