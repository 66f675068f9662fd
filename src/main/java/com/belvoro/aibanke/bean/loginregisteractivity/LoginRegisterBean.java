/*
 * Holds a user id, a token id, an int is_mobile value and a boolean isUse behind plain getters and
 * setters, with no checks or logic of its own.
 */
package com.belvoro.aibanke.bean.loginregisteractivity;

public class LoginRegisterBean {

    private String userId;
    private int is_mobile;
    private UserBean users;
    private String tokenId;
    private boolean isUse;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * The isUse field is reached as isUse() and setUse(), the boolean-style accessor names.
     */
    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(int is_mobile) {
        this.is_mobile = is_mobile;
    }
}
