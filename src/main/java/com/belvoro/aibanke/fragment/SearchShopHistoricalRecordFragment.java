/*
 * Shows the user's saved shop-search history in a pull-to-refresh list, where a tap either picks
 * an entry or clears them all. Creating the view binds the list, builds the adapter and starts the
 * first load; a pull down or an EventBus Integer event of 1 reloads it. Each load posts the stored
 * user and token ids, refills the adapter and, when there are entries, appends one extra clear row
 * at the end. Picking an entry hands its coordinates back to the host activity as a result and
 * closes it. A reply code of -100 sends the user to phone verification at most once per start.
 */
package com.belvoro.aibanke.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.activity.SearchShopActivity;
import com.belvoro.aibanke.activity.VerificationPhoneActivity;
import com.belvoro.aibanke.adapter.SearchShopHistorecalRecordAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.searchshopactivity.NavigationSearchBean;
import com.belvoro.aibanke.bean.searchshopactivity.SearchHistoryListBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史搜索记录
 */
public class SearchShopHistoricalRecordFragment extends Fragment {

    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView historicalList;
    /**
     * Shown by initView and deteleHistory and dismissed in every callback; pull and event reloads
     * dismiss it without having shown it.
     */
    private LoadingDialog loadingDialog;
    private SearchShopHistorecalRecordAdapter historecalRecordAdapter;
    /**
     * Guard for loginException: true lets one redirect run, the redirect sets it false, and
     * onStart sets it true again.
     */
    private boolean loginException = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole fragment life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the layout's root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_searchshop_historical, null);
        // Runs the ViewBinder that fills historicalList; initView uses that field at once, so this
        // must come first.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        historecalRecordAdapter = new SearchShopHistorecalRecordAdapter(getActivity());
        historecalRecordAdapter.setItemClickListener(new SearchShopHistorecalRecordAdapter.ItemClickListener() {

            // With three history entries the adapter holds four rows: positions 0 to 2 return
            // their coordinates, and position 3 is the appended clear row, which calls
            // deteleHistory.
            @Override
            public void itemClick(BaseAdapter adapter, NavigationSearchBean searchBean, int position) {
                // 最后一项为清空记录
                if (position ==  adapter.getCount() - 1){
                    deteleHistory(adapter);
                }else {
                    // Coordinates go back as latitude and longitude extras with result code 12;
                    // the cast below requires the host to be SearchShopActivity.
                    Intent intent = new Intent();
                    intent.putExtra("latitude",searchBean.getLatitude());
                    intent.putExtra("longitude",searchBean.getLongitude());
                    getActivity().setResult(12,intent);
                    ((SearchShopActivity)getActivity()).finishActivity();
                }
            }
        });

        historicalList.setAdapter(historecalRecordAdapter);

        // Pull down reloads the whole history; pull up does nothing, since getSearchHistory sends
        // no page and fetches everything in one request.
        historicalList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Only this first load shows the dialog; pull and event reloads call getSearchHistory
        // without it.
        loadingDialog.show();
        getSearchHistory();
    }

    /**
     * 搜索历史记录
     */
    private void getSearchHistory() {
        // User and token ids are read from shared preferences and sent under keys taken from
        // string resources; a missing preference is sent as an empty string.
        OkHttpUtils
                .post()
                .url(HttpUrl.getHistory)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.SearchHistoryEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        // Stops the pull indicator on failure too.
                        historicalList.onRefreshComplete();
                    }
                    @Override
                    public void onResponse(NetBean.SearchHistoryEntity response, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    // Cleared before the size check, so an empty or null history
                                    // leaves the list empty and adds no clear row.
                                    historecalRecordAdapter.clear();
                                    // getData is cast to SearchHistoryListBean; a failed cast or
                                    // null data throws into the catch below, which shows the data
                                    // error toast.
                                    List<NavigationSearchBean> searchBeenList = ((SearchHistoryListBean) response.getData()).getSearchHistoryList();
                                    if (searchBeenList != null && searchBeenList.size() > 0){
                                        historecalRecordAdapter.setSearchBeenList(searchBeenList);
                                        // 末尾追加清空记录项
                                        NavigationSearchBean searchBean = new NavigationSearchBean();
                                        searchBean.setClearFlag(true);
                                        searchBeenList.add(searchBean);
                                        // Redraws after the clear row is appended to the list
                                        // passed to setSearchBeenList.
                                        historecalRecordAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Any non-zero code shows the server message; only -100 also
                                    // triggers the login redirect.
                                    if (response.getCode() == -100)
                                        loginException();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after the try on the success, error-code and exception paths alike,
                        // so each reply ends a pull.
                        historicalList.onRefreshComplete();
                    }
                });
    }

    /**
     * 清空搜索记录
     */
    private void deteleHistory(final BaseAdapter adapter) {
        // The adapter argument is the one itemClick received; it is cast back to
        // SearchShopHistorecalRecordAdapter on success.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(HttpUrl.deteleHistory)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(NetBean.EmptyResultEntity response, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                // Code 0 empties the adapter locally, clear row included, without
                                // reloading, and then shows the server's message.
                                if (response.getCode() == 0) {
                                    ((SearchShopHistorecalRecordAdapter)adapter).clear();
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                    if (response.getCode() == -100)
                                        loginException();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * token过期，跳转到手机验证页面重新登录
     */
    private void loginException() {
        // Only the first call after onStart acts; further -100 replies from loads or clears are
        // ignored until the fragment starts again.
        if (loginException){
            loginException = false;
            ActivityManager manager = (ActivityManager) getActivity()
                    .getSystemService(getActivity().ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for just the front task, whose topActivity tells whether the
            // verification screen is already showing.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
                    .getRunningTasks(1);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;

            if (runningTaskInfos != null) {
                // Verification is already on top, so nothing is started and it is not opened
                // twice.
                if (cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {

                } else {
                    Intent intent = new Intent(getActivity(), VerificationPhoneActivity.class);
                    // whereFrom carries the log_in_again string to the verification screen.
                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-arms the redirect each time the fragment starts.
        loginException = true;
    }

    /**
     * Receives every Integer posted on the default EventBus; only 1 reloads the history, and other
     * values are ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        //刷新历史搜索记录
        if (flag == 1){
            getSearchHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind sets historicalList to null through the ViewBinder.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
