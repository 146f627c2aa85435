/*
 * Search screen that fetches a list of search keywords and shows them in a two-column grid. When
 * Constant.SEARCH_CONFIG is on, it also fetches a reward state that fills the reward picture, the
 * amount, the progress text and the award button. Tapping a keyword, or tapping the award button
 * for the first keyword, opens SerarchWebviewActivity with the keyword's url, word and a time
 * value, then reports a click with the keyword's report key. The keyword list object is shared
 * with AllSearchAdapter and is only changed in place. Both requests are sent again in onRestart,
 * and the refresh button resends the keyword request.
 */
package com.sylevel.viewController.news;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.SearchKeyworldBean;
import com.sylevel.bean.SearchStateBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.LocationUtils;
import com.sylevel.common.utils.NetworkInformation;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.ClearEditText;
import com.sylevel.common.view.SerarchWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.news.adapter.AllSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_refresh)
    LinearLayout rlRefresh;
    @BindView(R.id.ry_allsearch)
    RecyclerView ryAllSearch;

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.img_explain)
    ImageView imgExplain;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.ll_award)
    LinearLayout llAward;

    /**
     * Time value passed to the web page on keyword taps; it stays 0 until the search state request
     * succeeds and sets it from getExperienceSeconds.
     */
    private int time = 0;
    private AllSearchAdapter allSearchAdapter;
    /**
     * Same instance as the adapter's data, so updates use clear and addAll and then notify the
     * adapter.
     */
    List<SearchKeyworldBean.KeywordsBean> list;


    @Override
    public int getLayout() {
        return R.layout.search_activity;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        allSearchAdapter = new AllSearchAdapter(this, list);
        ryAllSearch.setLayoutManager(new GridLayoutManager(this, 2));
        ryAllSearch.setAdapter(allSearchAdapter);
        // With the flag off, the state area and the explanation image are hidden and the state
        // request is skipped here.
        if (Constant.SEARCH_CONFIG) {
            rlState.setVisibility(View.VISIBLE);
            imgExplain.setVisibility(View.VISIBLE);
            requestSearchConfig();
        } else {
            rlState.setVisibility(View.GONE);
            imgExplain.setVisibility(View.GONE);
        }
        allSearchAdapter.setOnClickListener(new AllSearchAdapter.MyOnClickListener() {
            @Override
            public void onItemClick(AllSearchAdapter.MyViewHolder holder, View v, int position) {
                Bundle bundle = new Bundle();
                // The keyword's word is sent as task_id, and the current time field, 0 if no state
                // has arrived, is sent as time.
                bundle.putString("url", list.get(position).getUrl());
                bundle.putString("title", "");
                bundle.putInt("time", time);
                bundle.putString("task_id", list.get(position).getWord());
                startActivity(SerarchWebviewActivity.class, bundle);

                List<String> keyList = new ArrayList<>();
                keyList.add(list.get(position).getReport());
                // The click is reported after the page is started, with a one-element list holding
                // the keyword's report key.
                RequestAd.report(keyList, RequestAd.Action.CLICK, "search");
            }
        });
        requestSearchKeyword();
    }

    @OnClick({R.id.img_close, R.id.tv_search, R.id.rl_refresh, R.id.ll_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.ll_award:
                // The award button uses the first keyword, so with no keywords loaded yet the tap
                // does nothing; it sends a time of 5 instead of the time field.
                if (list != null && list.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", list.get(0).getUrl());
                    bundle.putString("title", "");
                    bundle.putInt("time", 5);
                    bundle.putString("task_id", list.get(0).getWord());
                    startActivity(SerarchWebviewActivity.class, bundle);

                    List<String> keyList = new ArrayList<>();
                    keyList.add(list.get(0).getReport());
                    RequestAd.report(keyList, RequestAd.Action.CLICK, "search");
                }
                break;
            // Refresh resends only the keyword request; the state shown above it is not reloaded.
            case R.id.rl_refresh:
                requestSearchKeyword();
                break;
        }
    }

    /**
     * 搜索配置
     */
    public void requestSearchConfig() {
        // No parameters are sent, and errors and failures are ignored, so the state area keeps
        // whatever it last showed.
        RequestUtils.request(this, false, new SearchStateBean(), ConstantApi.BASE_URL, "user/search/state", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean obj) {
                SearchStateBean searchStateBean = (SearchStateBean) obj;
                if (searchStateBean != null) {
                    Glide.with(SearchActivity.this).load(searchStateBean.getRewardDescPicture()).into(imgExplain);
                    tvMoney.setText("" + searchStateBean.getPerTaskReward());
                    time = searchStateBean.getExperienceSeconds();
                    // State 3 hides the award button and replaces the progress text with the
                    // server's desc when that is non-empty. Any other state shows the button and
                    // progress as finished/per-task, for example 2/5.
                    if (searchStateBean.getState() == 3) {
                        llAward.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(searchStateBean.getDesc())) {
                            tvTime.setText(searchStateBean.getDesc());
                        }
                    } else {
                        llAward.setVisibility(View.VISIBLE);
                        tvTime.setText(searchStateBean.getFinishTimes() + "/" + searchStateBean.getSearchTimesPerTask());
                    }
                }
            }

            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String obj) {

            }
        });
    }

    /**
     * 搜索关键词
     */
    public void requestSearchKeyword() {
        // Builds a nested request body: deviceId holds the device id and build details, network a
        // wifi flag, appExtraInfo the channel and version, and gps the coordinates.
        Map<Object, Object> param = new HashMap<>();

        Map<Object, Object> deviceIdParam = new HashMap<>();
        deviceIdParam.put("imei", AppUtil.getIMEI(this));
        deviceIdParam.put("model", Build.MODEL);
        deviceIdParam.put("vendor", Build.MANUFACTURER);
        deviceIdParam.put("osVersion", Build.VERSION.RELEASE);
        param.put("deviceId", deviceIdParam);

        Map<Object, Object> netParam = new HashMap<>();
        // Only an APN type of 0x01 is sent as wifi true; every other value sends false.
        if (NetworkInformation.getAPNType(this) == 0x01) {
            netParam.put("wifi", true);
        } else {
            netParam.put("wifi", false);
        }
        param.put("network", netParam);

        Map<Object, Object> appExtraInfoParam = new HashMap<>();
        appExtraInfoParam.put("appChannel", Constant.CHANNEL);
        appExtraInfoParam.put("appVersion", 1);
        appExtraInfoParam.put("appVersionName", Constant.VERSION_NAME);
        param.put("appExtraInfo", appExtraInfoParam);

        Location location = LocationUtils.getLocation(this);
        Map<Object, Object> gpsParam = new HashMap<>();
        // Without a location, the gps entry is still sent, as an empty map.
        if (location != null) {
            gpsParam.put("longitude", location.getLongitude());
            gpsParam.put("latitude", location.getLatitude());
        }
        param.put("gps", gpsParam);

        RequestUtils.request(this, false, new SearchKeyworldBean(), ConstantApi.BASE_URL, "search/function/keywords", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean obj) {
                SearchKeyworldBean searchKeyworldBean = (SearchKeyworldBean) obj;
                // An empty or missing keyword list leaves the current grid as it is, so a failed
                // refresh does not clear it.
                if (searchKeyworldBean != null && searchKeyworldBean.getKeywords() != null && searchKeyworldBean.getKeywords().size() > 0) {
                    list.clear();
                    list.addAll(searchKeyworldBean.getKeywords());
                    allSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String obj) {

            }
        });
    }

    /**
     * Runs each time the activity restarts, for example on return from the page opened by a tap,
     * so the reward counts and keywords are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestSearchConfig();
        requestSearchKeyword();
    }
}
