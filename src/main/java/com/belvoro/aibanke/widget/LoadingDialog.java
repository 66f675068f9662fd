/*
 * A dialog that shows only a progress spinner over a transparent window; it keeps its context so
 * show and dismiss can skip pages that are closing or closed.
 */
package com.belvoro.aibanke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框: a spinner without title or frame. show() and dismiss() may be called in any
 * order, also after the page is gone; such calls do nothing.
 */
public class LoadingDialog extends Dialog {
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside do not close it, but the back key still can, because cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Skips a second show while already showing, and skips showing over a finishing activity,
        // where adding a window can fail.
        if (!isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // A destroyed page has no window left to remove the dialog from.
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            super.dismiss();
        }
    }
}
