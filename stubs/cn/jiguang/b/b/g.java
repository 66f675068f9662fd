package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicLong;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class g {
    public static final AtomicLong a = new AtomicLong();
}
