package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
class b {

    static void a() {
    }

    static void a(Context context, String s, long l, Bundle bundle, Object o) {
    }
}
