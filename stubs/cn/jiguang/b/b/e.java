package cn.jiguang.b.b;

import android.content.Context;
import android.os.Bundle;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public static void a(byte[] data, String s, int i) {
    }

    public void a(Context context) {
    }

    public void f() {
    }

    public void b(Bundle bundle) {
    }

    public void a(Bundle bundle) {
    }

    public Object b() {
        return null;
    }

    public void a(String s, Bundle bundle, Object o) {
    }

    public void a(String s, Bundle bundle) {
    }
}
