package cn.jiguang.service;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class Protocol {

    public static int SendData(long connection, byte[] data, int timeout) {
        return -1;
    }
}
