/*
 * Shows one video channel's feed in a pull-to-refresh list, with ad rows mixed into the videos.
 * lazyLoad reads the channel and tab name from the fragment arguments and calls requestNewsList.
 * That request sends the channel, a device id, the action and the strategy and backData from the
 * previous response. Results replace the list on refresh and are appended on load-more. After each
 * non-empty load, requestAdList fetches ads and inserts them as rows, using adIndex to track where
 * placement starts. Taps and scroll stops match rows against adBean by title to report clicks or
 * exposure or to start a download, and an EventBus "refresh_video" message reloads the fragment
 * whose channel is the selected tab.
 */
package com.sylevel.viewController.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.sylevel.R;
import com.sylevel.api.NewsApi;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.VideoListBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.utils.ApiServiceContentManager;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.CheckRequestUtils;
import com.sylevel.common.utils.DeviceId;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.DownApk;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.videos.adapter.VideoDefaultAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des:视频默认栏目的Fragment
 */
public class VideoDefaultFragment extends BaseFragment {


    //当前观察Tab栏
    String tag;
    /**
     * Tab name from the "video_title" argument, passed as the "title" extra when a row is opened.
     */
    private String title;
    //上拉刷新下拉刷新的标识
    private String action;
    //加载广告的时候需要跳过的 下标
    private int adIndex = 0;
    //搜索策略
    private String strategy;
    /**
     * 向后台返回的参数.
     */
    private Map<String, String> backData = null;
    /**
     * Rows shown by the list: video entries with ad rows inserted among them. After initData this
     * list is only cleared and appended to, never reassigned, and every change is followed by
     * notifyDataSetChanged.
     */
    private List<VideoListBean.DataBean.DetailsBean> newList;
    /**
     * Wraps newList and is created once in initData; both response callbacks and the ad callback
     * call notifyDataSetChanged on it.
     */
    private VideoDefaultAdapter videoDefaultAdapter;
    //滑动的时候 起始下标和终止下标
    int start, end;
    Unbinder unbinder;

    /**
     * Holds the ads from the last refresh plus those merged in by load-more. Clicks and exposure
     * reports look up an ad here by matching its title against a row's title. It stays null until
     * the first ad request succeeds.
     */
    private AdBean adBean;
    @BindView(R.id.lv_news)
    ListView lvNews;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused with its list. Registration and setup run
        // with it, so they are never repeated (EventBus rejects a second registration); the reused
        // view is bound anew, as onDestroyView unbinds it.
        if (fragmentView == null) {
            setFragmentView(R.layout.videodefault_fragment, inflater, container);
            // The registration lasts until onDestroy, not onDestroyView, so the fragment still
            // gets refresh events while its view is gone.
            EventBus.getDefault().register(this);
            unbinder = ButterKnife.bind(this, fragmentView);
            initView();
            initData();
        } else {
            unbinder = ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter keeps this same list object, so later clear and addAll calls appear without
        // building a new adapter.
        newList = new ArrayList<>();

        // With no strategy and action "down", the first request asks for a fresh list.
        strategy = null;
        action = "down";
        videoDefaultAdapter = new VideoDefaultAdapter(newList, getContext());
        lvNews.setAdapter(videoDefaultAdapter);

        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a detail URL ignore taps. The url and load_id extras both carry the
                // detail URL.
                if (StringUtils.isNotEmpty(newList.get(position).getDetailUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", newList.get(position).getDetailUrl());
                    bundle.putString("title",title);
                    bundle.putString("load_id", newList.get(position).getDetailUrl());
                    bundle.putString("share_title", newList.get(position).getTitle());
                    // Any type containing "ad" counts as an ad, including the "ad_" rows that
                    // requestAdList builds. Every ad in adBean whose title equals the row's title
                    // is handled: a CLICK ad opens the landing page and reports the click, and a
                    // DOWNLOAD ad starts the APK download with the landing URL.
                    if (newList.get(position).getType().contains("ad")) {
                        for (int i = 0; i < adBean.getAdList().size(); i++) {
                            if (StringUtils.equals(adBean.getAdList().get(i).getTitle(), newList.get(position).getTitle())) {
                                if (adBean.getAdList().get(i).getType().equals(RequestAd.Action.CLICK)) {
                                    startActivity(BPWebviewActivity.class, bundle);
                                    //点击事件的上报
                                    RequestAd.report(adBean.getAdList().get(i).getClickReportList(), RequestAd.Action.CLICK, adBean.getAdList().get(i).getChannel());
                                } else if (adBean.getAdList().get(i).getType().equals(RequestAd.Action.DOWNLOAD)) {
                                    //下载apk
                                    DownApk.downLoadApk(getContext(), adBean.getAdList().get(i), newList.get(position).getDetailUrl(), "image_text_information_flow", "information_flow");
                                }
                            }
                        }

                    }else {
                        // Ordinary video rows open the video detail screen with the same bundle.
                        startActivity(VideosInfoActivity.class, bundle);
                    }

                }
            }

        });


        /**
         * 下拉刷新
         */
        refresh.setOnRefreshListener(new OnRefreshListener() {
            // Pull-down refresh sends action "down" with isTop true, so the results replace the
            // list.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                action = "down";
                requestNewsList(tag, true, false);
            }
        });
        /**
         * 上拉加载
         */
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load more sends action "up" with isTop false, so the results are appended.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                action = "up";
                requestNewsList(tag, false, false);
            }
        });
        //滑动ListView的时候 上报广告的展示情况
        lvNews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当listview停止滑动的时候时候 找到起始下标和终止下标之间的ad的位置
                switch (scrollState) {
                    // The state is idle each time scrolling stops, so exposure is reported then.
                    // subList's end index is exclusive: with positions 3 to 8 visible, it ends at 9.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //处理屏幕上实时的item Position
                        end = lvNews.getLastVisiblePosition();
                        start = lvNews.getFirstVisiblePosition();
                        // An empty list is skipped, so subList is never called while no rows are
                        // loaded. Positions in newList match list positions because the adapter
                        // wraps newList.
                        if (newList.size() > 0) {
                            List<VideoListBean.DataBean.DetailsBean> viewNews = newList.subList(start, end + 1);
                            for (int i = 0; i < viewNews.size(); i++) {
                                if (viewNews.get(i).getType().contains("ad")) {
                                    // Each stop reports every visible ad again, so an ad that
                                    // stays on screen through several stops is reported each time.
                                    for (int j = 0; j < adBean.getAdList().size(); j++) {
                                        if (StringUtils.equals(adBean.getAdList().get(j).getTitle(), viewNews.get(i).getTitle())) {
                                            //展示上报
                                            RequestAd.report(adBean.getAdList().get(j).getExposureReportList(), RequestAd.Action.SHOW, adBean.getAdList().get(j).getChannel());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    //fragment的懒加载
    @Override
    protected void lazyLoad() {
        // Both arguments are set in VideosFragment.initData: the channel as "video_tag" and the
        // tab name as "video_title".
        tag = getArguments().getString("video_tag");
        title = getArguments().getString("video_title");
        // The first load shows the loading dialog and sends the action set in initData.
        requestNewsList(tag, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are dropped here. newList, adBean and the EventBus registration
        // survive until onDestroy, and onCreateView binds the kept view again.
        unbinder.unbind();
    }


    /**
     * 请求列表数据
     *
     * @param tab  频道
     * @param isTop 是刷新还是加载更多
     * @param isFirst 是否首次加载
     */
    public void requestNewsList(String tab, boolean isTop, boolean isFirst) {

        if (isFirst) {
            // isFirst also makes both callbacks hide the dialog at the end.
            showLoadingDialog();
        }
        String deviceId;
        // The IMEI is preferred; when it is empty, the id from DeviceId is sent instead.
        if (StringUtils.isNotEmpty(getIMEI(getContext()))) {
            deviceId = getIMEI(getContext());
        } else {
            deviceId = DeviceId.id(getContext());
        }

        NewsApi channelNewsApi = ApiServiceContentManager.createRetrofit(ConstantApi.CONTENT_BASE_URL, getContext()).create(NewsApi.class);
        // strategy and backData repeat what the server returned on the last successful load, so
        // each request continues from the server's previous state. strategy is null before the
        // first response.
        Map<Object, Object> param = AppUtil.buildMap("channel", tab, "platform", "android", "deviceId", deviceId,
                "action", action, "strategy", strategy, "backData", backData, "version", Constant.VERSION_NAME);

        Call<VideoListBean> videoCall = channelNewsApi.getVideoNews(param);
        videoCall.enqueue(new Callback<VideoListBean>() {
            @Override
            public void onResponse(Call<VideoListBean> call, Response<VideoListBean> response) {
                // Only body code 200 changes the list. Any other outcome still ends the refresh or
                // load-more animation, and a failed HTTP response also shows a toast. After
                // onDestroyView there are no views to update.
                if (refresh == null) {
                    return;
                }
                // CheckRequestUtils.token receives the HTTP message, the HTTP code and the body
                // code. When it returns false, the else branch runs just as it does for a failed
                // HTTP response.
                if (response.isSuccessful() && CheckRequestUtils.token(getActivity(), response.message(), response.code(), response.body().getCode())) {
                    if (response.body().getCode() == 200) {
                        // strategy is taken from every 200 body, even when it is null, while
                        // backData keeps its old value when the body has none.
                        strategy = response.body().getData().getStrategy();
                        if (response.body().getData().getBackData() != null) {
                            backData = response.body().getData().getBackData();
                        }
                        if (isTop) {//判断是下拉刷新还是上拉加载

                            if (response.body().getData().getDetails() != null) {
                                // A null details list leaves the old rows in place, but the
                                // refresh still ends and adIndex still resets.
                                newList.clear();
                                newList.addAll(response.body().getData().getDetails());
                            }
                            videoDefaultAdapter.notifyDataSetChanged();//更新列表
                            refresh.finishRefresh();
                            // The list now holds only fresh video rows, so ad placement starts
                            // from the top again.
                            adIndex = 0;
                        } else {//加载之后往集合里添加数据
                            if (response.body().getData().getDetails() != null) {
                                // New videos go after the existing rows and ads while adIndex
                                // still points at the old end, so the next ads land in the
                                // appended part. For example, with 13 rows and adIndex 13, adding
                                // 10 videos gives 23 rows, and the first two new ads go to
                                // positions 14 and 17.
                                newList.addAll(response.body().getData().getDetails());
                            }
                            videoDefaultAdapter.notifyDataSetChanged();//更新列表
                            refresh.finishLoadmore();
                        }
                        videoDefaultAdapter.notifyDataSetChanged();//将数据绑定到对应的控件上
                        if (isFirst) {
                            lvNews.setSelection(0);//回到列表顶部
                        }
                        // Ads are fetched after every non-empty load. isTop is passed on, so a
                        // refresh replaces adBean and a load-more merges into it.
                        if (newList.size() > 0) {
                            //以下逻辑为加载广告的逻辑，起始条目
                            requestAdList(isTop);
                        }


                    } else {
                        // A body code other than 200 ends the animation without touching the list
                        // or showing a message.
                        if (isTop) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }
                } else {
                    if (isTop) {
                        refresh.finishRefresh();
                    } else {
                        refresh.finishLoadMore();
                    }
                    showToast(response.raw().message());
                }
                if (isFirst) {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<VideoListBean> call, Throwable t) {
                if (refresh == null) {
                    return;
                }
                // With no network a fixed message is shown; otherwise the exception's message is
                // shown.
                if (!isNetworkConnected()) {
                    showToast("没有网络，重新加载");
                } else {
                    showToast(t.getMessage());
                }
                if (isTop) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
                if (isFirst) {
                    hideLoadingDialog();
                }
            }
        });
    }


    //请求广告列表
    public void requestAdList(final boolean isTop) {//参数，是否是刷新，如果不是刷新，那么合并新旧广告数据
        //发起对应的广告请求 native
        RequestAd.getAd(((BaseActivity) getActivity()), "video_information_flow", "information_flow", new RequestAd.onAdRequestListen() {
            // Receives the ads for "video_information_flow", stores them in adBean, then adds one
            // list row per ad.
            @Override
            public void Success(AdBean bean) {

                if (isTop) {//是刷新
                    adBean = bean;
                } else {
                    // On load-more the new ads are appended to the existing adBean list, so rows
                    // from both requests can still be matched by title. When there is no earlier
                    // adBean, the new one is used as it is.
                    if (adBean != null) {//不是刷新
                        if (bean.getAdList() != null) {
                            adBean.getAdList().addAll(bean.getAdList());
                        }
                    } else {
                        adBean = bean;
                    }

                }
                if (bean.getAdList() != null && bean.getAdList().size() > 0) {
                    //结合dataList 判断广告条目插放的位置
                    for (int i = 0; i < bean.getAdList().size(); i++) {
                        // Each ad row gets type "ad_" and author "广告". Its thumbnail is the ad's
                        // first image, and its title, duration and detail URL are copied only when
                        // present.
                        VideoListBean.DataBean.DetailsBean detailsBean = new VideoListBean.DataBean.DetailsBean();
                        detailsBean.setType("ad_");
                        if (bean.getAdList().get(i).getImgList() != null && bean.getAdList().get(i).getImgList().size() > 0) {
                            detailsBean.setThumbPicture(bean.getAdList().get(i).getImgList().get(0));
                        }
                        if (StringUtils.isNotEmpty(bean.getAdList().get(i).getTitle())) {
                            detailsBean.setTitle(bean.getAdList().get(i).getTitle());
                        }
                        detailsBean.setAuthor("广告");
                        if (bean.getAdList().get(i).getVideoRelate() != null) {
                            detailsBean.setDuration(bean.getAdList().get(i).getVideoRelate().getDuration());
                        }
                        if (StringUtils.isNotEmpty(bean.getAdList().get(i).getLandingUrl())) {
                            detailsBean.setDetailUrl(bean.getAdList().get(i).getLandingUrl());
                        }
                        //第一条广告插在adIndex之后的第二个位置，其余广告插在adIndex + i * 4的位置
                        if (i == 0 && newList.size() > adIndex + 1) {//第一条广告的时候，略过一条数据，将值添加到list对应的条目
                            // Example with adIndex 0, 10 rows and 3 ads: the first ad goes to
                            // position 1, the second to 4 and the third to 8, each position taken
                            // in the list as it stands after the earlier inserts, which gives 13
                            // rows. An ad whose position is past the end gets no row but stays in
                            // adBean.
                            newList.add(adIndex + 1, detailsBean);//延后所有的数据，实现数据插入的效果
                        } else {
                            if (newList.size() > adIndex + i * 4) {
                                newList.add(adIndex + i * 4, detailsBean);//延后所有的数据，实现数据插入的效果
                            }
                        }
                    }
                    // adIndex becomes the full size, so ads from the next load-more are placed
                    // after every row present now.
                    adIndex = newList.size();
                }
                // The adapter is notified even when no ad was inserted.
                videoDefaultAdapter.notifyDataSetChanged();//将数据绑定到对应的控件上
            }

            // Errors and failures leave adBean and the list unchanged, so the list keeps whatever
            // rows it had, including ad rows from earlier loads.
            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, and the UMShareAPI resources are released
        // together with the fragment.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(getContext()).release();

    }




    /**
     * Every fragment sets action to "down", but only the one whose channel equals
     * VideosFragment.tabChannel, the selected tab, reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        if (messageEvent.getMessage().equals("refresh_video")) {
            action = "down";
            if (StringUtils.isNotEmpty(tag) && tag.equals(VideosFragment.tabChannel)) {
                // With isFirst true the reload shows the loading dialog and scrolls back to the
                // top.
                requestNewsList(tag, true, true);
            }

        }
    }


}
