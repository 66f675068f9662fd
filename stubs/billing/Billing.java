package billing;

/**
 * Plain stand-in for the WeChat Pay and Alipay billing services (channel "weixin" or "alipay"):
 * no money moves. Every payment, payout and refund answers unpaid (false) unless a test's own call
 * to setPaid(true) said otherwise.
 */
public final class Billing {
    private static volatile boolean paid;
    private static final java.util.Set<String> paidOrders = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    private Billing() {
    }

    /** Test hook: what pay and transfer answer from now on. */
    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }

    /** Client payment of a signed order; a paid one is kept for the merchant's query. */
    public static boolean pay(String channel, String order) {
        if (paid) {
            paidOrders.add(order);
        }
        return paid;
    }

    /** The merchant's query: was a signed order naming this order number paid. */
    public static boolean paid(String orderNo) {
        synchronized (paidOrders) {
            for (String order : paidOrders) {
                if (order.contains(orderNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Server payout or refund. */
    public static boolean transfer(String channel, String account, double amount) {
        return paid;
    }
}
