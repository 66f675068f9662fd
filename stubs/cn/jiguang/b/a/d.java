package cn.jiguang.b.a;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class d {

    public static Object g() {
        return null;
    }
}
