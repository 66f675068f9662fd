package cn.jiguang.api;

import android.content.Context;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class JCoreInterface {

    public static boolean init(Context context, boolean b) {
        return false;
    }
}
