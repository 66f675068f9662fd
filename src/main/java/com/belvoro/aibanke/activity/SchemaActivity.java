/*
 * Serves only as an entry point: it sets its layout, starts HomeActivity, then passes HomeActivity
 * to ScreenManager's seaveOnlyActivity.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.base.ScreenManager;

public class SchemaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema);
        goToActivity(HomeActivity.class);
        ScreenManager.getInstance().seaveOnlyActivity(HomeActivity.class);
    }
}
