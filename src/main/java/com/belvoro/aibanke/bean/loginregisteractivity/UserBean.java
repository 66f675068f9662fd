package com.belvoro.aibanke.bean.loginregisteractivity;

/**
 * The user object of the login reply; nothing reads its members, so it keeps none.
 */
public class UserBean {
}
