package com.umeng.socialize.bean;

/** Plain stand-in for the sign-in service: the platforms the app signs in with. */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here; the real enum lists many platforms.
     */
    WEIXIN
}
