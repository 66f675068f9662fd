/*
 * Single-method listener that receives an int btStatus value.
 */
package com.belvoro.aibanke.callback;

public interface OnRealNameAuthenticationListener {
    void onAuthenticationListener(int btStatus);
}
