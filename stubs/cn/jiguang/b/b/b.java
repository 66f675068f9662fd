package cn.jiguang.b.b;

import android.content.Context;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class b {
    public static int a;

    public static String b(Context context) {
        return null;
    }

    public static boolean c() {
        return false;
    }
}
