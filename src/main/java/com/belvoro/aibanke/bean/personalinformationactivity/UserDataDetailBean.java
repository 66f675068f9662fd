/*
 * Profile fields with getters only. The avatar upload reply parses into this same type, so a
 * profile read there has the same three fields.
 */
package com.belvoro.aibanke.bean.personalinformationactivity;

/**
 * The user's profile. userImg is a file name, or a full URL when it holds "http"; all fields read
 * null until set.
 */
public class UserDataDetailBean {
    private String userImg;//头像
    private String userName;//昵称
    private String mobile;//手机号

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
