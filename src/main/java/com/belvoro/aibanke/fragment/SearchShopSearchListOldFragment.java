/*
 * Shows place suggestions for a typed keyword, saves the row the user taps as a history entry, and
 * hands its coordinates back to the host activity. keyWordSearch queries the Tencent suggestion
 * service, and its reply goes through handler, which appends the results to list, the same list
 * object the adapter displays. Tapping a row reads that row's location and calls addHistory, which
 * posts it to the server and, on code 0, sets result 12 with latitude and longitude and closes the
 * host. clearList is the only place the list is emptied, since results are only ever appended.
 */
package com.belvoro.aibanke.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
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

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.activity.SearchShopActivity;
import com.belvoro.aibanke.activity.VerificationPhoneActivity;
import com.belvoro.aibanke.adapter.MyCommonAdapter;
import com.belvoro.aibanke.adapter.SearchShopSearchListOldAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchShopSearchListOldFragment extends Fragment {

    /**
     * Bound by the generated ViewBinder in onCreateView and set back to null by ButterKnife.unbind
     * in onDestroy, so it can only be used between those two calls.
     */
    @Bind(R.id.refresh_list_view) protected ListView historicalList;

    /**
     * Created in initView; addHistory shows it before the request, and each callback dismisses it
     * once past the isAdded check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Message code that carries a suggestion reply from keyWordSearch's listener to handler;
     * handleMessage acts on no other code.
     */
    private static final int MSG_SUGGESTION = 100000;
    private String keyWords = "";
    private String city = "";
    private SearchShopSearchListOldAdapter searchListAdapter;
    /**
     * The adapter's backing list, shared by reference: handler appends to it and clearList empties
     * it, and both then notify the adapter so the ListView redraws.
     */
    private List<SuggestionResultObject.SuggestionData> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes from the XML are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_searchshop_searchlist_old,null);

        // Must run before initView, which needs historicalList for setAdapter.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        // The adapter is given list itself, so later changes to list show after
        // notifyDataSetChanged without handing it a new list.
        searchListAdapter = new SearchShopSearchListOldAdapter(list, getActivity(), R.layout.item_searchshop_searchlist);
        searchListAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<SuggestionResultObject.SuggestionData>() {
            @Override
            public void onItemClick(List<SuggestionResultObject.SuggestionData> list, int position, SuggestionResultObject.SuggestionData bean, BaseAdapter adapter) {

                // The tapped suggestion supplies the coordinates, title and address that
                // addHistory sends to the server.
                double lng = bean.location.lng;
                double lat = bean.location.lat;

                addHistory(lng, lat,bean.title, bean.address);
            }
        });

        historicalList.setAdapter(searchListAdapter);
    }

    /**
     * 关键词搜索
     * @param keyword
     * @param city
     */
    public void keyWordSearch(final String keyword, String city) {
        keyWords = keyword;
        this.city = city;

        //搜索关键词
        TencentSearch tencentSearch = new TencentSearch(getActivity());
        // The city limits the suggestion lookup to that region; the keyword is sent untrimmed.
        SuggestionParam suggestionParam = new SuggestionParam()
                .keyword(keyword)
                .region(city);

        tencentSearch.suggestion(suggestionParam, new HttpResponseListener() {


            @Override
            public void onSuccess(int code, BaseObject baseObject) {

                int dataCount = ((SuggestionResultObject)baseObject).count;

                // Replies for a blank or whitespace-only keyword are dropped, so an empty query
                // adds no rows.
                if (baseObject != null && keyword != null && !keyword.trim().equals("")) {

                    // Posts only while the list holds fewer rows than the reply's count: with
                    // count 5 and an empty list the reply is posted, but with 5 rows already
                    // present it is ignored. Rows left over from an earlier keyword count toward
                    // this size too.
                    if (list.size() < dataCount) {

                        // The reply travels in msg.obj and is read only on the handler's thread,
                        // where the list and adapter are changed.
                        Message msg = new Message();
                        msg.what = MSG_SUGGESTION;
                        msg.obj = baseObject;
                        handler.sendMessage(msg);
                    }
                }
            }

            // Failures are ignored: no message is posted and the list keeps what it showed before.
            @Override
            public void onFailure(int code, String msg, Throwable e) {

            }
        });


    }


    public void clearList() {

        if (list != null) {

            list.clear();
            // Needs initView to have run, because searchListAdapter is created there.
            searchListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built with no Looper argument, so handleMessage runs on the thread that constructed the
     * fragment, and that is the only thread that changes list and notifies the adapter.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_SUGGESTION:


                    SuggestionResultObject response = (SuggestionResultObject) msg.obj;
                    // Appends rather than replaces, so results build up until clearList is called.
                    list.addAll(response.data);

                    if (searchListAdapter != null) {
                        searchListAdapter.notifyDataSetChanged();
                    }


                    break;
            }
        }
    };



    private void addHistory(final double longitude, final double latitude,String title,  String address){

        // Shown before the request goes out; either callback dismisses it unless the fragment is
        // no longer added.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(HttpUrl.addHistory)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addParams("longitude", longitude + "")
                .addParams("latitude", latitude + "")
                .addParams("title", title)
                .addParams("address", address)
                .build()
                .execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        Toast.makeText(getActivity(), getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(NetBean.EmptyResultEntity response, int id) {
                        // Left before the reply came: detached, its views unbound.
                        if (!isAdded()) return;
                        loadingDialog.dismiss();
                        try {
                            if(response != null){

                                // Code 0 means success: the host receives result code 12 with
                                // latitude and longitude as double extras, and is then closed.
                                if(response.getCode() == 0){

                                    Intent intent = new Intent();
                                    intent.putExtra("latitude",latitude);
                                    intent.putExtra("longitude",longitude);
                                    // setResult comes before the host finishes so that the result
                                    // reaches its caller; the next line casts the host to
                                    // SearchShopActivity, and any other host throws, which the
                                    // catch below turns into the data_exception toast.
                                    getActivity().setResult(12,intent);
                                    ((SearchShopActivity)getActivity()).finishActivity();
                                }else{
                                    Toast.makeText(getActivity(), response.getMessage(),Toast.LENGTH_SHORT).show();
                                    // Code -100 also opens VerificationPhoneActivity, with
                                    // whereFrom set to the log_in_again string, unless that screen
                                    // is already the top activity of the top task, so it is not
                                    // opened a second time.
                                    if (response.getCode() == -100){
                                        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                                        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                                        if (runningTaskInfos!= null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                            Intent intent = new Intent(getActivity(),VerificationPhoneActivity.class);
                                            intent.putExtra("whereFrom",getString(R.string.log_in_again));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                            else{
                                Toast.makeText(getActivity(), getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getActivity(), getString(R.string.data_exception),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the ViewBinder's unbind, which clears historicalList.
        ButterKnife.unbind(this);
    }
}
