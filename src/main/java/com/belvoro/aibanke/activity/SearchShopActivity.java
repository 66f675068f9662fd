/*
 * Lets the user search for shops. An empty search bar shows the history-and-popular fragment,
 * while any typed text swaps in the result-list fragment and runs a keyword search in the city
 * passed by the launching intent. Both fragments live in one container and are shown or hidden
 * rather than replaced, so each keeps its state while switching. Cancel removes both and closes
 * the screen. While alive, the activity is registered with EventBus and shows an
 * insufficient-balance dialog when its own id arrives as an Integer event.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.fragment.SearchShopHistoricalRecordFragment;
import com.belvoro.aibanke.fragment.SearchShopSearchListFragment;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchShopActivity extends BaseActivity {

    @Bind(R.id.searchshop_fl_content)
    protected FrameLayout frameLayout;//页面容器

    @Bind(R.id.searchshop_tv_my_location)
    protected TextView tvMyLocation;//我的位置

    @Bind(R.id.layout_et_searchbar)
    protected EditText etSearchBar;//搜索框

    @Bind(R.id.layout_tv_cancel)
    protected TextView tvCancel;//取消按钮

    private SearchShopHistoricalRecordFragment historicalFragment;//历史记录和热门

    private SearchShopSearchListFragment searchListFragment;//搜索列表

    /**
     * Overwritten in initView from the intent. getStringExtra returns null when the city extra is
     * absent, and keyWordSearch then receives that null.
     */
    private String city = "";//城市

    private String userAddress = "";//地址

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_search_shop);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFragment();
        initView();
    }

    private void initFragment(){

        historicalFragment = new SearchShopHistoricalRecordFragment();
        searchListFragment = new SearchShopSearchListFragment();

        // Both fragments are added in one transaction with the list hidden, so the screen opens on
        // history and popular searches.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.searchshop_fl_content, historicalFragment)
                .add(R.id.searchshop_fl_content, searchListFragment)
                .show(historicalFragment)
                .hide(searchListFragment)
                .commit();
    }

    private void initView() {

        getTitleBar().setVisibility(View.GONE);

        if(getIntent() != null){
            userAddress = getIntent().getStringExtra("detailedAddress");
            city = getIntent().getStringExtra("city");

            // The address extra may be missing, so a null address is shown as empty text; city
            // gets no such guard.
            tvMyLocation.setText(userAddress != null ? userAddress : "");
        }

        /**
         * 搜索框监听搜索字符串变化
         * */
        etSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                //没有输入时显示历史和热门
                if(TextUtils.isEmpty(s)){
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(searchListFragment);//隐藏列表
                    trx.show(historicalFragment).commit();//展示历史和热门列表
                }else {

                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(historicalFragment);//隐藏历史和热搜列表
                    trx.show(searchListFragment).commit();//展示商户列表

                    if(searchListFragment != null){
                        searchListFragment.clearList();

                        // The keyword is trimmed: typing "  noodle " searches "noodle", and spaces
                        // alone search with an empty keyword. clearList runs before the search on
                        // every text change.
                        searchListFragment.keyWordSearch(s.toString().trim(),city);

                    }

                }
            }
        });
        
    }

    @OnClick({R.id.layout_tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tv_cancel:
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                // Both removals go into the same commit, so the two fragments leave the container
                // together before the screen finishes.
                trx.remove(historicalFragment);
                trx.remove(searchListFragment).commit();
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Integer object) {
        if (object == PublicStaticData.ACTIVITY_SEARCHSHOP){
            showBalanceDialog();
        }
    }

    /**
     * 显示余额不足提示对话框
     */
    private void showBalanceDialog(){

        // Missing preference text yields an empty string, which leaves the dialog's message blank.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance","");

        final CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);

        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);

        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering here stops balance events from reaching a destroyed screen, so it must
        // stay paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through finishActivity, and the key event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
