/*
 * Wraps a single UserDataDetailBean in a user field with a getter and setter; it is null until
 * set.
 */
package com.belvoro.aibanke.bean.personalinformationactivity;

public class UserDataBean {

    private UserDataDetailBean user;

    public UserDataDetailBean getUser() {
        return user;
    }

    public void setUser(UserDataDetailBean user) {
        this.user = user;
    }
}
