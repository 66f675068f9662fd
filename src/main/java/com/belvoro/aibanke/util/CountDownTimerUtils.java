/*
 * Relabels a TextView during a countdown and restores it afterwards. The constructor saves the
 * view's current text. Each tick makes the view unclickable and shows the whole seconds left. When
 * the countdown finishes, the saved text comes back and the view becomes clickable again.
 */
package com.belvoro.aibanke.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    private String content;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // The text is captured once, at construction, so a text change made while the timer runs
        // is overwritten by onFinish.
        content = textView.getText().toString();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);

        // Integer division floors the count, so 59999 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后重发");
        mTextView.setTextColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    public void onFinish() {
        // If the view started out empty, a fixed fallback label is shown instead of restoring the
        // blank text.
        if (TextUtils.isEmpty(content)){
            mTextView.setText("重新获取");
        }else{
            mTextView.setText(content);
        }

        mTextView.setClickable(true);
        mTextView.setTextColor(Color.parseColor("#004F77"));
    }
}
