/*
 * Gives every test the same helpers for driving real screens against one in-process backend.
 * backend and open make sure the server is up and the screen counts as top. login and post talk to
 * the server directly. await, settle and click advance the main looper while OkHttp replies come
 * back on other threads. Activity controllers are kept per activity so that leave can later pause,
 * stop and destroy a screen that open started, and the remaining helpers read what a screen shows,
 * launched or toasted.
 */
package com.belvoro.aibanke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.util.PublicStaticData;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared by the tests: one backend replacement for the whole run, which the app is pointed at
 * (backend.url) before HttpUrl loads; waiting for replies; a logged-in user; the top activity.
 */
public final class TestSupport {
    /**
     * Started once and kept for the whole JVM, so data one test creates on the server is still
     * there in later tests.
     */
    private static Backend backend;
    /**
     * The application last seen; Robolectric makes a new one for each test, so a change here marks
     * the start of a new test.
     */
    private static Context app;
    /**
     * Weak keys let activities from finished tests be collected; only activities started through
     * open are stored here.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** Also gives each test a new EventBus: screens of earlier tests, never destroyed, stay registered. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("backend.url", backend.url());
        }
        // Clearing EventBus's static default instance makes the next getDefault build a new bus
        // without the subscribers of earlier screens.
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms, about five seconds plus the looper work, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so UI updates posted by a reply are
            // already visible to it.
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Lets every request in flight answer, for checks that something did not happen. */
    public static void settle() throws Exception {
        // A fixed 12 rounds of 25 ms, about 300 ms, with no condition to stop early.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Logs the phone in at the backend and stores the session as a phone login does. */
    public static String login(String phone) throws Exception {
        // Requests a code for the phone so that Backend.lastVercode has one to return for the
        // login request.
        post("sharepowerbank/user/getVercode", "telephone", phone, "codeType", "1");
        NetBean.LoginRegisterEntity reply = new Gson().fromJson(post("sharepowerbank/user/login", "mobile", phone,
                "validate", Backend.lastVercode(phone), "openId", "", "headImg", "", "nick_name", ""),
                NetBean.LoginRegisterEntity.class);
        // commit writes synchronously, so a screen opened right after this already reads the new
        // session.
        PublicStaticData.sharedPreferences.edit().putString("userId", reply.getData().getUserId())
                .putString("tokenId", reply.getData().getTokenId()).putBoolean("isLogin", true).commit();
        return reply.getData().getUserId();
    }

    /** Posts a form straight to the backend, as another device would. */
    public static String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params alternate key and value; an odd count throws on the last key.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // Calls backend(), so the server is started even when no screen has been opened yet.
        Request request = new Request.Builder().url(backend().url() + path).post(form.build()).build();
        // execute blocks until the reply arrives, and the body is returned as raw text for the
        // caller to parse.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Sets the device location, as a fix from GPS. */
    public static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Starts the activity (backend first) and tells ActivityManager it is the top one. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        backend();
        // Called before the screen starts, so any check of the top activity made during start-up
        // already sees this type.
        onTop(type);
        // ButterKnife takes no click until a runnable it posted runs; a test that ended before its
        // looper ran left it shut (the looper is cleared between tests), so open it again.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // setup takes the activity through create, start, resume and making it visible before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Replaces the running tasks with one task whose top activity is the given class; earlier
     * tasks are dropped.
     */
    public static void onTop(Class<? extends Activity> type) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Drags a pull-to-refresh list by dy px: down (dy > 0) from its top row, up from its last row. */
    public static void pull(View refresh, int dy) {
        ListView list = (ListView) ((ViewGroup) refresh).getChildAt(0);
        // The edge row is selected first, so the gesture starts from the end of the list it needs.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        // Idling lays the list out at its new position before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one timestamp and x of 10; with dy 200, the down is at y 300
            // and the move and up are at 500, one jump rather than a smooth drag.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? 300 : 300 + dy, 0));
        }
    }

    /** Leaves the screen (pause, stop, destroy) while the request that starts in between is in flight. */
    public static void leave(Activity screen, Runnable request) throws Exception {
        // Throws if the screen was not started through open, since only those controllers are
        // stored.
        ActivityController<?> controller = controllers.get(screen).pause().stop();
        // Runs between stop and destroy, so a request the stopped screen makes is still in flight
        // when it is destroyed.
        request.run();
        controller.destroy();
        // Gives that request time to answer after the screen is gone.
        settle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static ListView list(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.refresh_list_view)).getChildAt(0);
    }

    public static View row(ListView list, int position) {
        // Builds a new row view from the adapter with no recycled view, so it does not depend on
        // which rows are laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Idles after: ButterKnife takes no other click until the main looper has run. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the last click started, checking it is the one expected. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the
        // following launch or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // open passes the captured intent on, so the extras set by the click reach the new screen.
        return open(type, intent);
    }

    public static String toast() {
        // Null when no toast has been shown in the current test.
        return ShadowToast.getTextOfLatestToast();
    }
}
