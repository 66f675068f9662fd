/*
 * Base class for the app's activities. It installs a shared layout with a title bar and a content
 * frame, and registers each instance with ScreenManager. Subclasses either inflate their page into
 * the frame through setBaseContentView, keeping the title bar, or replace the whole content with
 * setContentView. Each title-bar getter makes its control visible and returns it, so fetching a
 * control also reveals it. Closing goes through ScreenManager.removeActivity from the back arrow,
 * the back key and finishActivity. getResources pins the configuration to defaults, and permission
 * results are forwarded to PermissionsManager.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.base.ScreenManager;
import com.belvoro.aibanke.runtimepermissions.PermissionsManager;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Activity的基类
 */

public class BaseActivity extends AutoLayoutActivity {
    /**
     * Frame that setBaseContentView adds the child page's layout into.
     */
    FrameLayout baseFlContent;
    //标题
    TextView viewTitleTvTitle;
    /**
     * Close area on the left of the title bar, made visible by getLeftCloseIv.
     */
    RelativeLayout viewTitleIvClose;
    //返回设置
    ImageView viewTitleIvBack;
    /**
     * Personal-center area of the title bar, made visible by getPersonalCenterIv.
     */
    RelativeLayout viewTitleIvPersonalCenter;
    //查询设置
    ImageView viewTitleIvSearch;
    //购物设置
    ImageView viewTitleIvShop;
    //保存设置
    TextView viewTitleTvSave;
    //详情设置
    TextView viewTitleTvDetail;
    //标题栏
    RelativeLayout viewTitleRlTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        //将Activity 添加到Activity栈
        ScreenManager.getInstance().addActivity(this);
        // Must follow setContentView(activity_base), because these lookups search that layout. A
        // subclass that calls setContentView later leaves these fields pointing at views no longer
        // on screen.
        initBaseView();
    }


    /**
     * 初始化基础视图
     */
    private void initBaseView() {
        viewTitleTvTitle = (TextView) findViewById(R.id.view_title_tv_title);
        viewTitleIvBack = (ImageView) findViewById(R.id.view_title_iv_back);
        viewTitleIvClose = (RelativeLayout) findViewById(R.id.view_title_rl_close);
        // The back arrow closes through ScreenManager, the same path as finishActivity.
        viewTitleIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        viewTitleIvPersonalCenter = (RelativeLayout) findViewById(R.id.view_title_rl_personal_center);
        viewTitleIvSearch = (ImageView) findViewById(R.id.view_title_iv_search);
        viewTitleIvShop = (ImageView) findViewById(R.id.view_title_iv_shop);
        viewTitleTvSave = (TextView) findViewById(R.id.view_title_tv_save);
        viewTitleTvDetail = (TextView) findViewById(R.id.view_title_tv_detail);
        viewTitleRlTitleBar = (RelativeLayout) findViewById(R.id.rl_viewtitle);
        baseFlContent = (FrameLayout) findViewById(R.id.base_fl_content);
    }

    /**
     * 显示child的view
     *
     * @param layoutID
     */
    public void setBaseContentView(int layoutID) {
        // Needs onCreate to have run so that baseFlContent exists. Each call adds one more child
        // to the frame and never replaces an earlier one.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        //获取通过Inflater转化后的view
        View view = layoutInflater.inflate(layoutID, null);
        //填满父布局的布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the XML root's layout params, so match-parent params
        // are set here before adding.
        view.setLayoutParams(layoutParams);
        baseFlContent.addView(view);
    }

    /**
     * 获取titlebar
     */
    public RelativeLayout getTitleBar() {
        return viewTitleRlTitleBar;
    }

    /**
     * 获取左侧返回键
     */
    public ImageView getLeftBackIv() {
        // Like every getter below, this shows its control as a side effect, so a page that only
        // wants the reference also displays it.
        viewTitleIvBack.setVisibility(View.VISIBLE);
        return viewTitleIvBack;
    }

    /**
     * 获取个人中心键
     */
    public RelativeLayout getPersonalCenterIv() {
        viewTitleIvPersonalCenter.setVisibility(View.VISIBLE);
        return viewTitleIvPersonalCenter;
    }

    /**
     * 获取左侧关闭键
     */
    public RelativeLayout getLeftCloseIv() {
        viewTitleIvClose.setVisibility(View.VISIBLE);
        return viewTitleIvClose;
    }

    /**
     * tvTitle设置
     */
    public TextView getTitleTv() {
        viewTitleTvTitle.setVisibility(View.VISIBLE);
        return viewTitleTvTitle;
    }

    /**
     * 右侧的查询键
     */
    public ImageView getRightSearchIv() {
        viewTitleIvSearch.setVisibility(View.VISIBLE);
        return viewTitleIvSearch;
    }

    /**
     * 右侧的购物车键
     */
    public ImageView getRightShopIv() {
        viewTitleIvShop.setVisibility(View.VISIBLE);
        return viewTitleIvShop;
    }

    /**
     * 右侧的详情键
     */
    public TextView getRightDetailIv() {
        viewTitleTvDetail.setVisibility(View.VISIBLE);
        return viewTitleTvDetail;
    }

    /**
     * 右侧的保存键
     */
    public TextView getRightSaveTv() {
        viewTitleTvSave.setVisibility(View.VISIBLE);
        return viewTitleTvSave;
    }

    /**
     * 事件控制器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on at key-down: the page goes to ScreenManager and true stops the
        // framework's own back handling. Other keys fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //删除Activity栈内部的Activity
            ScreenManager.getInstance().removeActivity(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示toast信息
     *
     * @param message
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast信息
     *
     * @param message
     */
    public void showTestMessage(String message) {
        // Shows the same short toast as showMessage.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 页面跳转
     *
     * @param clazz
     */
    public void goToActivity(Class clazz) {
        //通过intent进行页面跳转
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * Opens phone verification with the log_in_again marker, unless that page is already on top.
     */
    protected void openLoginAgain() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task, and get(0) expects the list to
        // hold at least one entry.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        // Skipped when phone verification is already on top, so repeated calls do not stack copies
        // of that page.
        if (!cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
            Intent intent = new Intent(this, VerificationPhoneActivity.class);
            // The whereFrom extra carries the log_in_again string so the verification page can
            // tell why it was opened.
            intent.putExtra("whereFrom", getString(R.string.log_in_again));
            startActivity(intent);
        }
    }

    /**
     * Shows the balance notice that a push left under noHaveBalance.
     */
    protected void showBalanceNotice() {
        CustomDialog balanceDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView tvChongZhi = (TextView) balanceDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        tvChongZhi.setVisibility(View.VISIBLE);
        // An unset noHaveBalance key shows empty text.
        tvChongZhi.setText(PublicStaticData.sharedPreferences.getString("noHaveBalance", ""));
        balanceDialog.show();
    }

    /**
     * Closing is left to ScreenManager.removeActivity, and this method does not call finish()
     * itself.
     */
    public void finishActivity() {
        //删除Activity栈内部的Activity
        ScreenManager.getInstance().removeActivity(this);
    }

    //禁止系统字体修改
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Runs on every getResources call and resets all configuration fields to defaults, not
        // only the font scale.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionsManager notify whatever request it is tracking of the grant results.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions,grantResults);
    }
}
