package com.belvoro.aibanke.util;

/**
 * Every endpoint is built once, at class load, from requestURL. URL ends with "/", so the paths
 * carry no leading slash. Field names and paths can differ, e.g. usingHelpDetail points to
 * systemSet/usingHelp. The path, not the name, decides the endpoint.
 */
public class HttpUrl {
    /**
     * 网络接口URL
     */
    public final static String URL = "https://www.powerbank-service.example/";
    /**
     * Constant expression, so the compiler inlines it into callers. Changing it means recompiling
     * them.
     */
    public final static String PIC_URL = URL + "sharepowerbank/upload/upload/";


    /**
     * Must stay declared above the endpoint fields that read it. Reassigning it later does not
     * change endpoints already built, since their strings were concatenated at load time. The
     * endpoint fields are not final, so any code can overwrite them. The backend.url system
     * property, when set, points every endpoint at another backend.
     */
    public static String requestURL = System.getProperty("backend.url", URL);

    /*首页地图*/
    public static String homeMap = requestURL +"sharepowerbank/home/homeMap";
    /*搜索商家*/
    public static String searchMerchant = requestURL +"sharepowerbank/home/searchMerchant";
    /*浏览历史添加*/
    public static String addHistory = requestURL +"sharepowerbank/clientele/user/addHistory";
    /*浏览历史获取*/
    public static String getHistory = requestURL +"sharepowerbank/clientele/user/getHistory";
    /*浏览历史删除*/
    public static String deteleHistory = requestURL +"sharepowerbank/clientele/user/deteleHistory";

    /*个人中心接口*/
    public static String userCenter = requestURL +"sharepowerbank/personalCenter/userCenter";

    /*我的钱包*/
    public static String mywallet = requestURL +"sharepowerbank/personalCenter/Mywallet";
    /*钱包明细*/
    public static String walletDetail = requestURL +"sharepowerbank/personalCenter/walletDetail";
    /*商家详情*/
    public static String shopDetails = requestURL +"sharepowerbank/home/shopDetails";
    /*上传头像*/
    public static String uploadHeadIcon = requestURL +"sharepowerbank/uploadFile/moreUpload";
    /*个人资料*/
    public static String personalData = requestURL +"sharepowerbank/personalCenter/personalData";
    /*关于我们*/
    public static String aboutMe = requestURL +"sharepowerbank/systemSet/aboutMe";
    /*使用帮助列表*/
    public static String usingHelpList = requestURL +"sharepowerbank/systemSet/usingHelpList";
    /*使用帮助详情*/
    public static String usingHelpDetail = requestURL +"sharepowerbank/systemSet/usingHelp";
    /*意见反馈*/
    public static String addfeedback = requestURL +"sharepowerbank/systemSet/addfeedback";

    /*订单列表*/
    public static String orderInfoList = requestURL +"sharepowerbank/orderInfo/orderInfoList";
    /*订单详情*/
    public static String orderInfoDetails = requestURL +"sharepowerbank/orderInfo/orderInfoDetails";

    /*绑定手机*/
    public static String boundMobile = requestURL +"sharepowerbank/user/boundMobile";

    /*获取验证码*/
    public static String getVercode  = requestURL +"sharepowerbank/user/getVercode";
    /*更换手机*/
    public static String changeMobile  = requestURL +"sharepowerbank/clientele/user/changeMobile";


    /*充电宝挂失*/
    public static String chongDianBaoLose  = requestURL +"sharepowerbank/orderInfo/lose";

    /*登录注册接口*/
    public static String loginRegister  = requestURL +"sharepowerbank/user/login";


    /*扫码接口*/
    public static String clienteleRichScan  = requestURL +"sharepowerbank/clientele/user/clienteleRichScan";
    /*上传昵称*/
    public static String uploadNickName  = requestURL +"sharepowerbank/personalCenter/uploadNickName";
    /*登出*/
    public static String logOut = requestURL+"sharepowerbank/personalCenter/logOut";
    /*获取红包列表*/
    public static String getRedFinance = requestURL+"sharepowerbank/redPacket/getRedFinance";
    /*砸红包余额*/
    public static String crushBalance = requestURL+"sharepowerbank/redPacket/crushBalance";
    /*红包列表*/
    public static String redPacketList = requestURL+"sharepowerbank/redPacket/redPacketList";
    /*消息列表*/
    public static String messageList = requestURL+"sharepowerbank/message/messageList";
    /*看消息是否是新的*/
    public static String newMessage = requestURL+"sharepowerbank/message/isRead";
    /*微信签名*/
    public static String weiChatSign =  requestURL+"sharepowerbank/payment/appAdvance";
    /*获取用户押金信息*/
    public static String pledge =  requestURL+"sharepowerbank/personalCenter/pledge";
    /*用户全部退款*/
    public static String allRefund =  requestURL+"sharepowerbank/payment/allRefund";
    /*用户协议详情*/
    public static String saveAgreementDetails =  requestURL+"sharepowerbank/user/saveAgreementDetails";
    /*红包提现*/
    public static String redWithdraw =  requestURL+"sharepowerbank/payment/redWithdraw";
    /*我的优惠券*/
    public static String couponList =  requestURL+"sharepowerbank/personalCenter/couponList";
    /*优惠券详情*/
    public static String couponDetail =  requestURL+"sharepowerbank/personalCenter/couponDetail";

}
