/*
 * Replacement of the app's backend for runs and tests here (the real one at HttpUrl.URL cannot be
 * reached). Written from the app's own requests and the beans that read the replies: every path in
 * HttpUrl is a form POST answering HTTP 200 with JSON {code, message, data}; 0 is success, -100 an
 * unknown token. State is in memory, seeded from seed.json beside this class. SMS codes go to the
 * log; payouts and refunds go through the billing stand-in (billing.Billing).
 */
package backend;

import billing.Billing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One server: a handler per path, the state it works on, and the seed it starts from.
 */
public class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Last SMS code per phone, across instances, for tests (see lastVercode). */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final String ROOT = "sharepowerbank/";
    private static final int PAGE_SIZE = 10;
    private static final double RADIUS_KM = 5;
    private static final long CODE_TTL_MS = 10 * 60 * 1000;
    private static final String PHONE = "1\\d{10}";

    private final HttpServer server;
    private final Seed seed;
    private final File uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Payment> pending = new LinkedHashMap<>();
    private long seq = 10000;

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening at " + backend.url());
    }

    /** Starts a server on the loopback interface; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The last SMS code issued for this phone (any codeType), or null. */
    public static String lastVercode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** Base URL ending in "/", as HttpUrl.URL; endpoint paths are appended to it. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Credits the user's pending appAdvance orders that the payment channel reports paid, as its
     * notice would: wallet orders raise userMoney, deposit orders cashPledge.
     */
    private void settle(User u) {
        for (Iterator<Payment> it = pending.values().iterator(); it.hasNext(); ) {
            Payment p = it.next();
            if (p.user != u || !Billing.paid(p.orderNo)) {
                continue;
            }
            it.remove();
            if (p.deposit) {
                u.pledge = round(u.pledge + p.money);
                u.pledgeOrder = p.orderNo;
                u.pledgeChannel = p.channel;
                wallet(u, "押金充值", p.money, channelName(p.channel));
            } else {
                u.money = round(u.money + p.money);
                wallet(u, "钱包充值", p.money, channelName(p.channel));
            }
        }
    }

    private Backend(int port) throws IOException {
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        for (SeedUser su : seed.users) {
            User u = newUser();
            u.mobile = su.mobile;
            for (SeedOrder so : su.orders) {
                Order o = new Order();
                o.orderNum = so.orderNum;
                o.user = u;
                o.shop = seed.shops.stream().filter(x -> x.id == so.shop).findFirst().get();
                o.at = seed.shops.stream().filter(x -> x.id == so.at).findFirst().orElse(null);
                o.lend = millis(so.lend);
                o.end = millis(so.end);
                o.state = so.state;
                o.loss = so.money;
                o.duty = so.duty;
                orders.add(o);
            }
        }
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        route("home/homeMap", this::homeMap);
        route("home/searchMerchant", this::searchMerchant);
        route("home/shopDetails", this::shopDetails);
        route("clientele/user/addHistory", this::addHistory);
        route("clientele/user/getHistory", r -> ok("", m("searchHistoryList", user(r).history)));
        route("clientele/user/deteleHistory", this::deleteHistory);
        route("user/getVercode", this::getVercode);
        route("user/login", this::login);
        route("user/boundMobile", this::boundMobile);
        route("clientele/user/changeMobile", this::changeMobile);
        route("user/saveAgreementDetails", r -> ok("", m("content", seed.agreement)));
        route("personalCenter/userCenter", this::userCenter);
        route("personalCenter/personalData", r -> ok("", m("user", profile(user(r)))));
        route("personalCenter/uploadNickName", this::uploadNickName);
        route("uploadFile/moreUpload", this::uploadHeadIcon);
        route("personalCenter/logOut", this::logOut);
        route("personalCenter/Mywallet", r -> {
            User u = user(r);
            return ok("", m("userMoney", u.money, "cashPledge", u.pledge));
        });
        route("personalCenter/walletDetail", r -> ok("", page(r, user(r).wallet, "walletDetailList")));
        route("personalCenter/pledge", r -> ok("", m("pledge", round(Math.max(0, seed.pledge - user(r).pledge)))));
        route("personalCenter/couponList", r -> ok("", page(r, user(r).coupons, "couponList")));
        route("personalCenter/couponDetail", this::couponDetail);
        route("clientele/user/clienteleRichScan", this::richScan);
        route("orderInfo/orderInfoList", this::orderList);
        route("orderInfo/orderInfoDetails", this::orderDetails);
        route("orderInfo/lose", this::lose);
        route("redPacket/getRedFinance", this::redFinance);
        route("redPacket/crushBalance", this::crushBalance);
        route("redPacket/redPacketList", r -> ok("", page(r, user(r).reds, "redPacketList")));
        route("payment/redWithdraw", this::redWithdraw);
        route("payment/appAdvance", this::appAdvance);
        route("payment/allRefund", this::allRefund);
        route("message/messageList", this::messageList);
        route("message/isRead", this::unreadCount);
        route("message/detail", this::messagePage);
        route("systemSet/aboutMe", r -> ok("", m("introduceAiBanKe", seed.about)));
        route("systemSet/usingHelpList", this::helpList);
        route("systemSet/usingHelp", r -> ok("", m("content", helpUrl(help(r.p("helpId")).id))));
        route("systemSet/helpDetail", r -> {
            Help h = help(r.p("helpId"));
            return html(h.title, h.detail);
        });
        route("systemSet/addfeedback", this::addFeedback);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void route(String path, Handler handler) {
        routes.put(ROOT + path, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler handler = routes.get(path);
        int status = 200;
        Object reply;
        try {
            if (handler == null) {
                status = 404;
                reply = "no such path: " + path;
            } else {
                Request request = new Request(exchange);
                synchronized (this) {
                    reply = handler.handle(request);
                }
            }
        } catch (Fail f) {
            reply = reply(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = reply(1, "服务器异常", null);
        }
        boolean json = reply instanceof Map;
        byte[] out = (json ? GSON.toJson(reply) : String.valueOf(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/html") + ";charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- shops ----

    private Object homeMap(Request r) {
        List<Object> list = new ArrayList<>();
        for (Shop s : near(r)) {
            list.add(m("merchantId", s.id, "shop_name", s.name, "shop_address", s.address, "latitude", s.lat,
                    "longitude", s.lng, "returnNum", s.canReturn(), "lendedNum", s.canLend()));
        }
        return ok("", m("merchantList", list));
    }

    private Object searchMerchant(Request r) {
        List<Object> list = new ArrayList<>();
        for (Shop s : near(r)) {
            list.add(m("merchantId", s.id, "shop_name", s.name, "canLendNum", s.canLend(), "canReturnNum", s.canReturn(),
                    "consumption", s.consumption, "latitude", s.lat, "longitude", s.lng,
                    "shop_address", s.address, "head_img", s.img));
        }
        return ok("", page(r, list, "merchantList"));
    }

    private Object shopDetails(Request r) {
        Shop s = seed.shops.stream().filter(x -> String.valueOf(x.id).equals(r.p("merchantId"))).findFirst()
                .orElseThrow(() -> new Fail(1, "商家不存在"));
        List<Object> addresses = s.cabinets.stream().map(c -> m("addr", c.addr)).collect(Collectors.toList());
        return ok("", m("head_img", s.img, "consumption", s.consumption, "chargingPileNum", s.cabinets.size(),
                "merchantName", s.name, "merchantLatitude", s.lat, "merchantLongitude", s.lng,
                "merchantAddress", s.address, "canLendNum", s.canLend(), "canReturnNum", s.canReturn(),
                "businessTime", s.businessTime, "merchantCall", s.phone, "chargingPileAddressList", addresses));
    }

    /** Shops within RADIUS_KM of the request's userLatitude/userLongitude, nearest first. */
    private List<Shop> near(Request r) {
        double lat = number(r.p("userLatitude")), lng = number(r.p("userLongitude"));
        return seed.shops.stream().filter(s -> distanceKm(lat, lng, s.lat, s.lng) <= RADIUS_KM)
                .sorted(Comparator.comparingDouble(s -> distanceKm(lat, lng, s.lat, s.lng)))
                .collect(Collectors.toList());
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object addHistory(Request r) {
        User u = user(r);
        String title = r.p("title"), address = r.p("address");
        failIf(title.isEmpty(), 1, "地点不能为空");
        u.history.removeIf(h -> title.equals(h.get("title")) && address.equals(h.get("address")));
        u.history.add(0, m("title", title, "address", address, "latitude", number(r.p("latitude")),
                "longitude", number(r.p("longitude"))));
        return ok("已保存", null);
    }

    private Object deleteHistory(Request r) {
        user(r).history.clear();
        return ok("历史记录已清空", null);
    }

    // ---- sign-in ----

    private Object getVercode(Request r) {
        String phone = r.p("telephone"), type = r.p("codeType");
        failIf(!phone.matches(PHONE), 1, "请输入正确的手机号");
        failIf(!type.matches("[123]"), 1, "验证码类型错误");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        LAST_CODES.put(phone, code);
        System.out.println("vercode " + phone + " " + type + " " + code);
        return ok("验证码已发送", null);
    }

    /** Checks and uses up the code sent to phone for codeType. */
    private void checkCode(String phone, String type, String code) {
        String[] sent = codes.get(phone + "/" + type);
        boolean expired = sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL_MS;
        failIf(expired || !sent[0].equals(code), 1, "验证码错误或已过期");
        codes.remove(phone + "/" + type);
    }

    private Object login(Request r) {
        String openId = r.p("openId");
        User u;
        if (!openId.isEmpty()) {
            u = find(x -> openId.equals(x.openId));
            if (u == null) {
                u = newUser();
                u.openId = openId;
                u.nickName = r.p("nick_name");
                u.img = r.p("headImg");
            }
        } else {
            String phone = r.p("mobile");
            failIf(!phone.matches(PHONE), 1, "请输入正确的手机号");
            checkCode(phone, "1", r.p("validate"));
            u = find(x -> phone.equals(x.mobile));
            if (u == null) {
                u = newUser();
                u.mobile = phone;
            }
        }
        return ok("登录成功", m("userId", u.id, "tokenId", token(u), "is_mobile", u.mobile == null ? 0 : 1, "isUse", true));
    }

    private Object boundMobile(Request r) {
        String phone = r.p("userTel"), openId = r.p("openId");
        failIf(!phone.matches(PHONE), 1, "请输入正确的手机号");
        failIf(openId.isEmpty(), 1, "微信授权信息缺失");
        checkCode(phone, "3", r.p("verification"));
        User wx = find(x -> openId.equals(x.openId)), owner = find(x -> phone.equals(x.mobile));
        if (owner != null && owner != wx) {
            failIf(owner.openId != null, 1, "该手机号已绑定其他微信");
            // The phone's account takes over the WeChat login; the unbound WeChat-only account goes.
            if (wx != null) {
                User dropped = wx;
                users.remove(dropped.id);
                tokens.values().removeIf(x -> x == dropped);
            }
            owner.openId = openId;
            wx = owner;
        }
        if (wx == null) {
            wx = newUser();
            wx.openId = openId;
        }
        wx.mobile = phone;
        wx.nickName = or(wx.nickName, r.p("nickName"));
        wx.img = or(wx.img, r.p("headImg"));
        return ok("绑定成功", m("userId", wx.id, "tokenId", token(wx)));
    }

    private Object changeMobile(Request r) {
        User u = user(r);
        String phone = r.p("userTel");
        failIf(!phone.matches(PHONE), 1, "请输入正确的手机号");
        checkCode(phone, "2", r.p("verification"));
        User owner = find(x -> phone.equals(x.mobile));
        failIf(owner != null && owner != u, 1, "该手机号已被使用");
        u.mobile = phone;
        return ok("手机号修改成功", null);
    }

    // ---- personal centre ----

    private Object userCenter(Request r) {
        User u = user(r);
        Order current = current(u);
        return ok("", m("orderInfoId", current == null ? "" : current.orderNum, "erweima", u.erweima,
                "userImg", or(u.img, ""), "userName", displayName(u), "userMoney", u.money,
                "serviceTel", seed.serviceTel));
    }

    private Map<String, Object> profile(User u) {
        return m("userImg", u.img, "userName", displayName(u), "mobile", u.mobile);
    }

    private Object uploadNickName(Request r) {
        User u = user(r);
        String name = r.p("nickName");
        failIf(name.isEmpty(), 1, "昵称不能为空");
        u.nickName = name;
        return ok("昵称修改成功", null);
    }

    private Object uploadHeadIcon(Request r) throws IOException {
        User u = user(r);
        failIf(r.file == null || r.file.length == 0, 1, "请选择图片");
        int dot = r.fileName.lastIndexOf('.');
        String name = "head_" + u.id + "_" + (++seq) + (dot >= 0 ? r.fileName.substring(dot) : ".jpg");
        Files.write(new File(uploads, name).toPath(), r.file);
        u.img = name;
        return ok("头像上传成功", profile(u));
    }

    private Object logOut(Request r) {
        user(r);
        tokens.remove(r.p("tokenId"));
        return ok("已退出登录", null);
    }

    // ---- borrowing ----

    private Object richScan(Request r) {
        User u = user(r);
        String code = r.p("qrCode");
        Shop shop = null;
        Cabinet cabinet = null;
        for (Shop s : seed.shops) {
            for (Cabinet c : s.cabinets) {
                if (c.qrCode.equals(code)) {
                    shop = s;
                    cabinet = c;
                }
            }
        }
        failIf(cabinet == null, 2, "无效的二维码");
        failIf(current(u) != null, 3, "您还有未归还的充电宝");
        failIf(cabinet.powerBanks <= 0, 1, "无可借出充电宝");
        cabinet.powerBanks--;
        Order o = new Order();
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        o.user = u;
        o.shop = shop;
        o.lend = System.currentTimeMillis();
        o.state = 1;
        orders.add(0, o);
        Reward w = cabinet.reward;
        Map<String, Object> data = m("orderNum", o.orderNum, "redPacketType", w.type);
        if (w.type == 0) {
            u.red = round(u.red + w.money);
            red(u, "扫码红包", 1, w.money, 3);
            data.put("redPacketMoney", w.money);
        } else if (w.type == 1) {
            red(u, w.name, 2, 0, 3);
            data.put("redPacketPic", w.pic);
        } else if (w.type == 3) {
            CouponKind k = seed.coupons.stream().filter(x -> x.id.equals(w.couponId)).findFirst().get();
            String id = "C" + (++seq);
            u.coupons.add(0, m("id", id, "img1", k.img1, "name", k.name, "draw_time", System.currentTimeMillis(),
                    "is_use", 0, "erweima", k.erweima, "regulation", k.regulation, "synopsis", k.synopsis));
            data.put("couponName", k.name);
            data.put("couponImg", k.img1);
            data.put("couponId", id);
        }
        return ok("扫码成功,正在解锁充电宝", data);
    }

    private Object orderList(Request r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.user == u) {
                list.add(m("orderNum", o.orderNum, "orderTime", time(o.lend, "yyyy-MM-dd HH:mm:ss"), "state", o.state,
                        "consumptionTime", duration(o), "consumptionMoney", String.format("%.2f元", fee(o))));
            }
        }
        return ok("", page(r, list, "orderList"));
    }

    private Object orderDetails(Request r) {
        User u = user(r);
        Order o = order(u, r.p("orderNum"));
        double fee = fee(o);
        Map<String, Object> data = m("orderNum", o.orderNum, "orderTime", time(o.lend, "yyyy-MM-dd HH:mm:ss"),
                "status", o.state, "lendTime", time(o.lend, "yyyy-MM-dd HH:mm:ss"), "lendMerchant", o.shop.name,
                "consumptionTime", duration(o), "consumptionMoney", fee, "generateMoney", fee,
                "rechargeTime", fee > u.money ? 1 : 0, "rechargeImg", seed.rechargeImg, "pledge", u.pledge);
        if (o.state == 2) {
            data.put("lossTime", time(o.end, "yyyy-MM-dd HH:mm:ss"));
            data.put("lossMoney", o.loss);
        } else if (o.state == 3) {
            data.putAll(m("repairTime", time(o.end, "yyyy-MM-dd HH:mm:ss"), "repairMerchant", o.at.name,
                    "repairMoney", o.loss, "dutyOfficer", o.duty));
        } else if (o.state == 5) {
            data.putAll(m("returnTime", time(o.end, "yyyy-MM-dd HH:mm:ss"), "returnMerchant", o.at.name));
        }
        return ok("", data);
    }

    /** Reports a borrowed power bank lost: the order ends in state 2 and the deposit pays for it. */
    private Object lose(Request r) {
        User u = user(r);
        Order o = order(u, r.p("orderNum"));
        failIf(o.state != 1, 1, "该订单不能挂失");
        o.state = 2;
        o.end = System.currentTimeMillis();
        o.loss = u.pledge;
        if (o.loss > 0) {
            wallet(u, "充电宝丢失扣除押金", -o.loss, "押金");
        }
        u.pledge = 0;
        return ok("挂失成功", null);
    }

    // ---- red packets and payments ----

    private Object redFinance(Request r) {
        List<Object> options = seed.withdrawOptions.stream().map(p -> m("price", p)).collect(Collectors.toList());
        return ok("", m("userMoney", user(r).red, "withdrawList", options));
    }

    private Object crushBalance(Request r) {
        User u = user(r);
        double amount = u.red;
        failIf(amount <= 0, 1, "红包余额为0");
        u.red = 0;
        u.money = round(u.money + amount);
        red(u, "转入钱包余额", 1, -amount, 4);
        wallet(u, "红包余额转入", amount, "红包");
        return ok("已转入钱包余额", null);
    }

    private Object redWithdraw(Request r) {
        User u = user(r);
        String type = r.p("type"), account = r.p("payeeAccount");
        double amount = number(r.p("money"));
        failIf(!type.matches("[12]"), -2, "请选择提现方式");
        failIf(account.isEmpty(), -2, "请输入收款账号");
        failIf(amount < 0.1, -2, "提现金额不能少于0.1元");
        failIf(amount > u.red, -2, "红包余额不足");
        failIf(!Billing.transfer("1".equals(type) ? "weixin" : "alipay", account, amount), 1, "提现失败");
        u.red = round(u.red - amount);
        red(u, "红包提现", 1, -amount, Integer.parseInt(type));
        return ok("提现成功", null);
    }

    /** Makes and signs a payment order (type 1 wallet, 2 deposit; payType 1 WeChat, 2 Alipay). */
    private Object appAdvance(Request r) throws Exception {
        User u = user(r);
        String type = r.p("type"), payType = r.p("payType");
        double amount = number(r.p("money"));
        failIf(!type.matches("[12]") || !payType.matches("[12]"), 1, "支付参数错误");
        failIf(amount <= 0, 1, "请输入正确的金额");
        failIf("2".equals(type) && u.pledge > 0, 1, "押金已缴纳");
        failIf("2".equals(type) && Math.abs(amount - seed.pledge) > 0.001, 1, "押金金额有误");
        Payment p = new Payment();
        p.orderNo = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        p.user = u;
        p.deposit = "2".equals(type);
        p.channel = "1".equals(payType) ? "weixin" : "alipay";
        p.money = round(amount);
        pending.put(p.orderNo, p);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("2".equals(payType)) {
            // Alipay's app payment takes an order string whose order fields sit inside biz_content
            // and whose signature is RSA2 or RSA. Here they sit at top level and the signature is
            // HMAC-SHA256 under seed.signKey, which Alipay itself would not accept.
            String order = "app_id=" + seed.alipayAppId + "&out_trade_no=" + p.orderNo
                    + "&subject=" + URLEncoder.encode(p.deposit ? "押金充值" : "钱包充值", "UTF-8")
                    + "&timestamp=" + timestamp + "&total_amount=" + String.format("%.2f", p.money);
            return ok("下单成功", m("body", order + "&sign_type=HMAC-SHA256&sign=" + sign(order)));
        }
        String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String prepayId = "wx" + p.orderNo;
        // For HMAC-SHA256, WeChat Pay signs the sorted fields with "&key=" and the merchant key
        // appended. Here the key serves only as the HMAC key and is not appended to the string.
        String signed = "appid=" + seed.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + seed.wxPartnerId + "&prepayid=" + prepayId + "&timestamp=" + timestamp;
        return ok("下单成功", m("appid", seed.wxAppId, "partnerid", seed.wxPartnerId, "prepayid", prepayId,
                "package", "Sign=WXPay", "nonceStr", nonce, "timestamp", timestamp, "sign", sign(signed).toUpperCase()));
    }

    /** Refunds the whole deposit to the payment it came from (the account is that order number). */
    private Object allRefund(Request r) {
        User u = user(r);
        failIf(u.pledge <= 0, 1, "没有可退还的押金");
        failIf(current(u) != null, 1, "请先归还充电宝");
        failIf(!Billing.transfer(u.pledgeChannel, u.pledgeOrder, u.pledge), 1, "退款失败");
        wallet(u, "退还押金", -u.pledge, channelName(u.pledgeChannel));
        u.pledge = 0;
        return ok("退款成功,押金将原路退回", null);
    }

    private String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(seed.signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- messages, help, coupons, feedback ----

    /** A message counts as read once its detail page (url + messageId) has been fetched. */
    private Object messageList(Request r) throws ParseException {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Message msg : seed.messages) {
            list.add(m("messageId", msg.id, "title", msg.title, "image", msg.image,
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(msg.time).getTime(),
                    "is_read", u.read.contains(msg.id)));
        }
        Map<String, Object> data = page(r, list, "messageList");
        data.put("url", url() + ROOT + "message/detail?userId=" + u.id + "&messageId=");
        return ok("", data);
    }

    private Object unreadCount(Request r) {
        User u = user(r);
        return ok("", m("myMessage", (int) seed.messages.stream().filter(x -> !u.read.contains(x.id)).count()));
    }

    private Object messagePage(Request r) {
        Message msg = seed.messages.stream().filter(x -> x.id.equals(r.p("messageId"))).findFirst()
                .orElseThrow(() -> new Fail(1, "消息不存在"));
        User u = users.get(r.p("userId"));
        if (u != null) {
            u.read.add(msg.id);
        }
        return html(msg.title, msg.content);
    }

    private Object helpList(Request r) {
        List<Object> list = seed.helps.stream()
                .map(h -> m("helpTitle", h.title, "helpId", h.id, "useHelpDetailUrl", helpUrl(h.id)))
                .collect(Collectors.toList());
        return ok("", m("useHelpList", list));
    }

    private Help help(String id) {
        return seed.helps.stream().filter(h -> h.id.equals(id)).findFirst().orElseThrow(() -> new Fail(1, "帮助内容不存在"));
    }

    private String helpUrl(String id) {
        return url() + ROOT + "systemSet/helpDetail?helpId=" + id;
    }

    private Object couponDetail(Request r) {
        Map<String, Object> coupon = user(r).coupons.stream().filter(c -> c.get("id").equals(r.p("couponId")))
                .findFirst().orElseThrow(() -> new Fail(1, "优惠券不存在"));
        return ok("", m("coupon", coupon));
    }

    private Object addFeedback(Request r) {
        User u = user(r);
        String content = r.p("content");
        failIf(content.isEmpty(), 1, "请输入反馈内容");
        u.feedback.add(content);
        System.out.println("feedback " + u.id + " " + content);
        return ok("提交成功,感谢您的反馈", null);
    }

    private static String html(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- state helpers ----

    /** The user whose tokenId was sent (and whose userId, when sent); otherwise -100. */
    private User user(Request r) {
        User u = tokens.get(r.p("tokenId"));
        String id = r.p("userId");
        failIf(u == null || !id.isEmpty() && !id.equals(u.id), -100, "登录已失效,请重新登录");
        settle(u);
        return u;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.erweima = "user_qrcode_" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private User find(java.util.function.Predicate<User> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    private String token(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return token;
    }

    private Order current(User u) {
        return orders.stream().filter(o -> o.user == u && o.state == 1).findFirst().orElse(null);
    }

    private Order order(User u, String orderNum) {
        return orders.stream().filter(o -> o.user == u && o.orderNum.equals(orderNum)).findFirst()
                .orElseThrow(() -> new Fail(1, "订单不存在"));
    }

    /** Hours started since lending (at least one), times the hourly rate; nothing for a failed unlock. */
    private double fee(Order o) {
        return o.state == 4 ? 0 : round(Math.ceil(minutes(o) / 60.0) * seed.chargePerHour);
    }

    private static long minutes(Order o) {
        long end = o.state == 1 ? System.currentTimeMillis() : o.end;
        return Math.max(1, (end - o.lend + 59999) / 60000);
    }

    private static String duration(Order o) {
        long min = minutes(o);
        return (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟";
    }

    private static void wallet(User u, String title, double price, String type) {
        u.wallet.add(0, m("state", title, "time", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                "price", round(price), "type", type));
    }

    private static void red(User u, String title, int redPacketType, double money, int type) {
        u.reds.add(0, m("title", title, "time", System.currentTimeMillis(), "redPacketType", redPacketType,
                "money", round(money), "type", type, "exchangeStatus", 0));
    }

    private static String channelName(String channel) {
        return "weixin".equals(channel) ? "微信" : "支付宝";
    }

    private static String displayName(User u) {
        return or(u.nickName, u.mobile == null ? "" : u.mobile);
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String time(long ms, String format) {
        return new SimpleDateFormat(format).format(new Date(ms));
    }

    private static void failIf(boolean failed, int code, String message) {
        if (failed) {
            throw new Fail(code, message);
        }
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数错误");
        }
    }

    /** One page (1-based "page" param) of list under key, with totalPage. */
    private static Map<String, Object> page(Request r, List<?> list, String key) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.p("page")));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return m("totalPage", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                key, new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
    }

    private static Map<String, Object> ok(String message, Object data) {
        return reply(0, message, data);
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        return m("code", code, "message", message, "data", data);
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // ---- types ----

    private interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A business failure: answered as {code, message} with HTTP 200. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Form fields from the query, a urlencoded body or a multipart body (one file part kept). */
    private static class Request {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName;

        Request(HttpExchange exchange) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            form(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && boundary.find()) {
                multipart(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), boundary.group(1));
            } else {
                form(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        private void form(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** Parts are cut on the boundary; the text is kept as Latin-1 so file bytes survive. */
        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd), value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    fileName = file.group(1);
                    this.file = value.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name.find()) {
                    params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static class User {
        String id, mobile, openId, nickName, img, erweima, pledgeOrder, pledgeChannel;
        double money, red, pledge;
        final List<Map<String, Object>> history = new ArrayList<>(), wallet = new ArrayList<>(),
                reds = new ArrayList<>(), coupons = new ArrayList<>();
        final Set<String> read = new HashSet<>();
        final List<String> feedback = new ArrayList<>();
    }

    private static class Order {
        String orderNum;
        User user;
        Shop shop, at;
        long lend, end;
        int state;
        /** The deposit kept (state 2) or the repair fee (state 3). */
        double loss;
        String duty;
    }

    private static class Payment {
        String orderNo, channel;
        User user;
        boolean deposit;
        double money;
    }

    /** seed.json as read; shops and cabinets then change in place as power banks are lent. */
    private static class Seed {
        String serviceTel, rechargeImg, alipayAppId, wxAppId, wxPartnerId, signKey, about, agreement;
        double pledge, chargePerHour;
        List<Double> withdrawOptions;
        List<Shop> shops;
        List<CouponKind> coupons;
        List<Help> helps;
        List<Message> messages;
        List<SeedUser> users;
    }

    /** A user with past orders, which end at cabinets only (returned 5, repaired 3, failed 4, lost 2). */
    private static class SeedUser {
        String mobile;
        List<SeedOrder> orders;
    }

    /** shop lent it, at took it back or repaired it (shop ids); times "yyyy-MM-dd HH:mm"; money as Order.loss. */
    private static class SeedOrder {
        String orderNum, lend, end, duty;
        int shop, at, state;
        double money;
    }

    private static class Shop {
        int id;
        String name, address, img, phone, businessTime, consumption;
        double lat, lng;
        List<Cabinet> cabinets;

        int canLend() {
            return cabinets.stream().mapToInt(c -> c.powerBanks).sum();
        }

        int canReturn() {
            return cabinets.stream().mapToInt(c -> c.slots - c.powerBanks).sum();
        }
    }

    private static class Cabinet {
        String qrCode, addr;
        int powerBanks, slots;
        Reward reward;
    }

    /** type 0 cash (money), 1 picture (name, pic), 2 thanks, 3 coupon (couponId). */
    private static class Reward {
        int type;
        double money;
        String name, pic, couponId;
    }

    private static class CouponKind {
        String id, name, img1, erweima, regulation, synopsis;
    }

    private static class Help {
        String id, title, detail;
    }

    private static class Message {
        String id, title, image, time, content;
    }
}
