package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Plain stand-in for the push service client. No server is reached: a run delivers pushes by
 * broadcasting the ACTION_ intents below with their EXTRA_ values. setAliasAndTags only keeps the
 * alias and tags here and answers code 0.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.extra.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.extra.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.extra.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.extra.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.extra.NOTIFICATION_TITLE";

    private static Context appContext;
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * alias: null leaves it, "" clears it. tags: null leaves them; any other set (an empty one
     * clears them) is kept as the given object, never iterated or copied.
     */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        // The callback runs at once on the caller's thread, before this method returns, always
        // with code 0 and with no check of the alias or tags; the push client answers later, after
        // reaching its server, and can report error codes.
        callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
    }
}
