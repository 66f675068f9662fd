package cn.jiguang.b.e.a.a;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class b {

    public static byte[] a(byte[] data, int i) {
        return data;
    }
}
