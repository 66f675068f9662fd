/*
 * Runs a paged keyword search for places with TencentSearch inside a city and shows the hits in a
 * pull-to-refresh list. keyWordSearch stores the keyword and city so the pull gestures repeat the
 * same query: pull down restarts at page 1 with an empty list, and pull up asks for the next page.
 * Each page of results passes through a Handler that appends it to the list shared with the
 * adapter and redraws. Tapping a hit posts it to the server as a history entry. Only after the
 * server accepts it are the hit's coordinates returned to SearchShopActivity as the result.
 */
package com.belvoro.aibanke.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvoro.aibanke.adapter.MyCommonAdapter;
import com.belvoro.aibanke.adapter.SearchShopSearchListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 输入关键字查询店铺
 */
public class SearchShopSearchListFragment extends Fragment {

    /**
     * Message code for a page of search results; the handler ignores every other code.
     */
    private static final int MSG_SUGGESTION = 100000;

    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView historicalList;
    private SearchShopSearchListAdapter searchListAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Keyword and city of the last keyWordSearch, reused by both pull gestures; empty until the
     * first search.
     */
    private String keyWords = "";
    private String city = "";
    /**
     * 1-based page index sent as page_index; it grows only after a page that still had rows to
     * add, and pull down or clearList resets it to 1.
     */
    private int page = 1;
    /**
     * Rows of all pages loaded so far; the adapter is built on this list, and each change here is
     * followed by notifyDataSetChanged.
     */
    private List<SearchResultObject.SearchResultData> list = new ArrayList<SearchResultObject.SearchResultData>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchshop_searchlist, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());

        searchListAdapter = new SearchShopSearchListAdapter(list, getActivity(), R.layout.item_searchshop_searchlist);
        searchListAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<SearchResultObject.SearchResultData>() {
            @Override
            public void onItemClick(List<SearchResultObject.SearchResultData> list, int position, SearchResultObject.SearchResultData been, BaseAdapter adapter) {
                // Location, title and address of the tapped hit are saved as history first; if
                // that save fails, nothing is returned and the screen stays open.
                double longitude = been.location.lng;
                double latitude = been.location.lat;

                addHistory(longitude,latitude,been.title,been.address);
            }
        });
        historicalList.setAdapter(searchListAdapter);

        historicalList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Order matters: page returns to 1 and the list empties before the search, so the
                // size check in onSuccess compares against an empty list.
                page = 1;
                list.clear();
                searchListAdapter.notifyDataSetChanged();
                keyWordSearch(keyWords, city);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reuses the stored keyword and city with the current page, which fetches the next
                // page.
                keyWordSearch(keyWords, city);
            }
        });
    }

    /**
     * A default Handler uses the looper of the thread that created the fragment; rows reach the
     * list only through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUGGESTION: {
                    // Appends the whole page; onSuccess already advanced page before sending this
                    // message.
                    list.addAll(((SearchResultObject) msg.obj).data);
                    if (searchListAdapter != null)
                        searchListAdapter.notifyDataSetChanged();
                    historicalList.onRefreshComplete();
                    break;
                }
                default:
                    break;
            }
        }

    };

    public void keyWordSearch(final String keyword, String city) {
       keyWords = keyword;
       this.city = city;
        TencentSearch tencentSearch = new TencentSearch(getActivity());
        SearchParam.Region region = new SearchParam.Region()
                .poi(city)
                .autoExtend(true);
        SearchParam param = new SearchParam()
                .keyword(keyword)//搜索关键字
                .boundary(region)//检索边界
                .orderby(true);
        // Ten rows per page, so page 3 requests the third block of ten.
        param.page_size(10);
        param.page_index(page);
        tencentSearch.search(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // Left before the reply came: detached, its views unbound.
                if (!isAdded()) return;
                // count is compared with the rows already held, so it is treated as a total across
                // pages.
                int dataCount = ((SearchResultObject) baseObject).count;
                // A blank keyword drops the result without advancing the page or appending rows;
                // only the pull indicator stops.
                if (baseObject == null
                        || keyword == null
                        || keyword.trim().length() == 0) {
                    historicalList.onRefreshComplete();
                    return;
                } else {
                    // The size is taken before this page is appended: with count 25, pages 1 to 3
                    // are accepted at sizes 0, 10 and 20, leaving 25 rows and page 4, and a
                    // further pull up fails 25 < 25 and only stops the indicator.
                    if (list.size() < dataCount) {
                        page++;
                        Message msg = new Message();
                        msg.what = MSG_SUGGESTION;
                        msg.obj = baseObject;
                        // The handler adds the rows and stops the pull indicator there, not here.
                        handler.sendMessage(msg);
                    } else {
                        historicalList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Left before the reply came: detached, its views unbound.
                if (!isAdded()) return;
                // A failed search leaves page and list unchanged, so the next pull up asks for the
                // same page again.
                historicalList.onRefreshComplete();
            }
        });
    }

    /**
     * Resets paging so the next keyWordSearch starts from page 1 with an empty list.
     */
    public void clearList() {
        if (list != null) {
            page = 1;
            list.clear();
            searchListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加到历史搜索记录
     */
    private void addHistory(final double longitude,final double latitude, String title, String address) {
        // The dialog stays up until one of the callbacks dismisses it.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(HttpUrl.addHistory)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addParams("longitude",longitude+"")
                .addParams("latitude",latitude + "")
                .addParams("title",title)
                .addParams("address",address)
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
                                // Only an accepted save returns the tapped coordinates with result
                                // code 12 and closes the host, which must be SearchShopActivity
                                // for the cast.
                                if (response.getCode() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("latitude",latitude);
                                    intent.putExtra("longitude",longitude);
                                    getActivity().setResult(12,intent);
                                    ((SearchShopActivity)getActivity()).finishActivity();
                                } else {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Code -100 opens VerificationPhoneActivity unless it is
                                    // already on top; this fragment keeps no once-per-start flag,
                                    // so each such reply checks again.
                                    if (response.getCode() == -100) {
                                        ActivityManager manager = (ActivityManager) getActivity()
                                                .getSystemService(getActivity().ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
                                                .getRunningTasks(1);
                                        // Reads the top activity of the single task asked for.
                                        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;

                                        if (runningTaskInfos != null) {
                                            if (cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {

                                            } else {
                                                Intent intent = new Intent(getActivity(), VerificationPhoneActivity.class);
                                                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply, including a failed cast of
                            // the host, shows the data error toast.
                            Toast.makeText(getActivity(), getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind sets historicalList to null through the ViewBinder.
        ButterKnife.unbind(this);
        // A result still queued for the handler would find no list.
        handler.removeCallbacksAndMessages(null);
    }
}
