package camera;

import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the camera and its QR decoder. A run puts a code before the camera with
 * show(text); the open listener gets its text once, posted to the main thread. A code shown while
 * the camera is closed waits until the next open.
 */
public final class QrCamera {

    public interface Listener {
        void onDecoded(String text);
    }

    private static Listener listener;
    private static String shown;

    private QrCamera() {
    }

    public static synchronized void open(Listener l) {
        listener = l;
        deliver();
    }

    public static synchronized void close() {
        listener = null;
    }

    /** Test hook: the decoded text of the code now before the camera. */
    public static synchronized void show(String text) {
        shown = text;
        deliver();
    }

    private static void deliver() {
        final Listener l = listener;
        if (l == null || shown == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text;
                synchronized (QrCamera.class) {
                    // closed (or reopened) meanwhile: the code waits for the next open
                    if (listener != l || shown == null) {
                        return;
                    }
                    text = shown;
                    shown = null;
                }
                l.onDecoded(text);
            }
        });
    }
}
