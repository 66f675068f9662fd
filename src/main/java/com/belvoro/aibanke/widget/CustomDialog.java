/*
 * A dialog with no title whose content is a layout resource given when it is built.
 */
package com.belvoro.aibanke.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 自定义布局对话框. The layout is set in the constructor, so its views can be looked up with
 * findViewById before show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutResId) {
        super(context);
        // This must come before setContentView, because the platform rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }
}
