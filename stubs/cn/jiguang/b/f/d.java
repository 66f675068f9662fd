package cn.jiguang.b.f;

/** Plain stand-in for a part of the push core that cn.jiguang.b.d.m names; nothing runs it. */
public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        new Thread(task).start();
    }
}
