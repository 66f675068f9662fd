package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the sign-in service. No one signs in (getPlatformInfo answers onCancel)
 * unless a test's own call to setProfile gave it a profile: then getPlatformInfo answers
 * onComplete with a copy of it and the platform counts as authorised until deleteOauth.
 * Answers are posted to the main thread.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> profile;
    private static final Set<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);

    /** Test hook: the profile the next sign-ins answer with (null = no one); forgets all authorisations. */
    public static void setProfile(Map<String, String> profile) {
        UMShareAPI.profile = profile;
        authorised.clear();
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = profile == null ? null : new HashMap<String, String>(profile);
        if (data != null) {
            authorised.add(platform);
        }
        answer(platform, listener, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener, authorised.remove(platform) ? new HashMap<String, String>() : null);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorised.contains(platform);
    }

    /** Answers are given directly, so nothing comes back through activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    // data null: onCancel, otherwise onComplete with data
    private static void answer(final SHARE_MEDIA platform, final UMAuthListener listener, final Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data == null) {
                    listener.onCancel(platform, 0);
                } else {
                    listener.onComplete(platform, 0, data);
                }
            }
        });
    }
}
