/*
 * Hands its arguments back to m; types other than 1 also pass context.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
final class n implements Runnable {
    private final m dispatcher;
    private final Context context;
    private final String action;
    private final Bundle bundle;
    private final int type;

    n(m dispatcher, Context context, String action, Bundle bundle, int type) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.action = action;
        this.bundle = bundle;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            m.access$3000(dispatcher, action, bundle);
        } else {
            m.access$3300(dispatcher, context, action, bundle);
        }
    }
}
