/*
 * Starts vibrations through the system Vibrator service and can cancel them. Each start call
 * stores the service in a static field so that stop() can cancel the last vibration.
 */
package com.belvoro.aibanke.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    /**
     * Vibration duration in milliseconds for vSimple.
     */
    public static final int VIBRATE_TIME = 60;

    /**
     * This is only set after one of the vibrate methods has run.
     */
    private static Vibrator vibrator;

    /**
     * 简单振动（有震感就 ok）
     */
    public static void vSimple(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_TIME);
    }

    /**
     * 复杂振动（很有节奏）
     *
     * @param pattern 一组数字，指定振动模式的{开，关} 顺序
     * @param repeate 指定循环开始的索引，-1 表示不重复
     */
    public static void vComplicated(Context context, long[] pattern, int repeate) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once. Any other index loops from that position
        // until stop() is called.
        vibrator.vibrate(pattern, repeate);
    }

    /**
     * 停止震动
     */
    public static void stop() {
        // If neither vibrate method has run yet, stop() does nothing.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
