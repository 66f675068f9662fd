package cn.jiguang.c;

import android.util.Log;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class d {

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void h(String tag, String msg) {
        Log.i(tag, msg);
    }
}
