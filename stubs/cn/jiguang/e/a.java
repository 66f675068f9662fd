package cn.jiguang.e;

import android.content.Context;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class a {

    public static boolean t(Context context) {
        return false;
    }
}
