/*
 * Shows one news channel as a pull-to-refresh list with an optional header ad row, and splices
 * fetched ads into the news items. lazyLoad starts the first request, and pull-down and pull-up
 * call requestNewsList. Its callback replaces or extends newList and then, when the list is
 * non-empty, calls requestAdList to insert ad rows into that same list. newList backs the adapter.
 * The click and scroll handlers map list rows back to it by subtracting the header row, then look
 * up ad entries in adBean by title. The strategy and backData from each successful response are
 * sent with the next request.
 */
package com.sylevel.viewController.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.sylevel.R;
import com.sylevel.api.NewsApi;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.NewsListBean;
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
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.news.adapter.NewsDefaultAdapter;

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

public class NewsDefaultFragment extends BaseFragment {


    @BindView(R.id.lv_news)
    ListView lvNews;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    Unbinder unbinder;
    private NewsDefaultAdapter newsDefaultAdapter;
    private String tag;
    private String title;
    private String strategy;
    /**
     * Paging state from the last successful response, sent back as the backData parameter. It is
     * kept when a response carries none.
     */
    private Map<String, String> backData = null;
    /**
     * Visible row range in ListView positions, which count the header row. It is set each time
     * scrolling settles.
     */
    int start;
    int end;
    /**
     * Sent as the action parameter: "down" for a top refresh and for event reloads, "up" for
     * loading more. It is set before each of those requests.
     */
    private String action;
    private View mHeader;
    private RelativeLayout rl_head;
    private ImageView img_news;
    private TextView tv_title;
    /**
     * 插入广告的数目
     */
    public static final int AD_COUNT = 3;
    /**
     * 第一次插入广告的位置，
     */
    public static int FIRST_AD_POSITION = 1;
    /**
     * 每页正常展示（非广告）的item条目数
     */
    public static int ITEMS_PER_AD = 5;
    /**
     * Backing list of the adapter, holding news items and inserted ad rows in display order, so
     * list row p shows index p - 1.
     */
    private List<NewsListBean.DataBean.DetailsBean> newList;
    /**
     * Ads behind the inserted rows. A top refresh replaces it and load-more appends to it, so the
     * title lookups in the click and scroll handlers also reach ads from earlier pages.
     */
    private AdBean adBean;
    /**
     * Index in newList from which the next batch of ads is placed. A refresh that replaces the
     * list resets it to 0, and each ad insertion sets it to the list size.
     */
    private int adIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // The view is built once and reused. EventBus registration happens only here, so it is
        // never repeated; EventBus rejects a second registration of the same subscriber. The
        // reused view is bound anew on each call, as onDestroyView unbinds it.
        if (fragmentView == null) {
            setFragmentView(R.layout.newsdefault_fragment, inflater, container);
            unbinder = ButterKnife.bind(this, fragmentView);
            EventBus.getDefault().register(this);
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
        strategy = null;
        action = "down";
        newList = new ArrayList<>();
        // The header is added before the adapter is set and always takes row 0, even when its ad
        // is hidden, which is why item positions are shifted by one below.
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.newsdefault_header, null);
        lvNews.addHeaderView(mHeader);
        // The adapter gets newList itself, so every later change to newList shows after
        // notifyDataSetChanged.
        newsDefaultAdapter = new NewsDefaultAdapter(newList, getContext(), null);
        lvNews.setAdapter(newsDefaultAdapter);
        tv_title = mHeader.findViewById(R.id.tv_title);
        img_news = mHeader.findViewById(R.id.img_news);
        rl_head = mHeader.findViewById(R.id.rl_head);
        // The header ad shows only when the config has an entry for HOMEPAGE_HEADER_AD with a
        // non-empty URL. Otherwise the header stays attached but hidden.
        if (Constant.defaultAdBean == null || Constant.defaultAdBean.getAdConfigMap() == null
                || Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD) == null
                || !StringUtils.isNotEmpty(Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD)
                .getUrl())) {
            rl_head.setVisibility(View.GONE);
        } else {
            tv_title.setText(Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD).getTitle());
            Glide.with(this).load(Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD)
                    .getPicture()).into(img_news);
        }
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The header row opens its ad URL in the web view only while the config still has
                // a URL for it.
                if (position == 0) {
                    if (Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD) != null
                            && StringUtils.isNotEmpty(Constant.defaultAdBean.getAdConfigMap()
                            .get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD).getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Constant.defaultAdBean.getAdConfigMap()
                                .get(MainActivity.DefaultAd.HOMEPAGE_HEADER_AD).getUrl());
                        bundle.putString("title", "");
                        startActivity(BPWebviewActivity.class, bundle);
                    }

                } else {
                    // Shifts past the header row to get the newList index. Rows with no detail URL
                    // do nothing on click.
                    int i = position - 1;
                    if (StringUtils.isNotEmpty(newList.get(i).getDetailUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", newList.get(i).getDetailUrl());
                        bundle.putString("title", title);
                        bundle.putString("load_id", newList.get(i).getDetailUrl());
                        bundle.putString("share_title", newList.get(i).getTitle());
                        // Ad rows are matched to adBean entries by title. A CLICK-type ad opens
                        // the landing page and reports the click, and a DOWNLOAD-type ad starts
                        // the APK download. Every entry with that title is acted on.
                        if (newList.get(i).getType().contains("ad")) {
                            for (int i1 = 0; i1 < adBean.getAdList().size(); i1++) {
                                if (StringUtils.equals(adBean.getAdList().get(i1).getTitle(), newList.get(i).getTitle())) {
                                    if (adBean.getAdList().get(i1).getType().equals(RequestAd.Action.CLICK)) {
                                        startActivity(BPWebviewActivity.class, bundle);
                                    RequestAd.report(adBean.getAdList().get(i1).getClickReportList(), RequestAd.Action.CLICK, adBean.getAdList()
                                            .get(i1).getChannel());
                                    } else if (adBean.getAdList().get(i1).getType().equals(RequestAd.Action.DOWNLOAD)) {
                                        DownApk.downLoadApk(getContext(), adBean.getAdList().get(i1), newList.get(i).getDetailUrl(),
                                                "image_text_information_flow", "information_flow");
                                    }
                                }
                            }
                        } else {
                            // Ordinary news items open the detail screen with the channel title
                            // and the item's URL and title for sharing.
                            startActivity(NewsInfoActivity.class, bundle);
                        }
                    }
                }
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reloads page one and replaces newList, without the loading dialog.
                action = "down";
                requestNewsList(tag, true, false);
            }
        });
        //上拉加载更多
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pulling up fetches the next page and appends it to newList.
                action = "up";
                requestNewsList(tag, false, false);
            }
        });

        lvNews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This runs every time scrolling settles. Each ad row in the visible range sends
                // its exposure reports again on every settle. Row positions count the header, so
                // positions start to end are newList indexes start - 1 to end - 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    end = lvNews.getLastVisiblePosition();
                    start = lvNews.getFirstVisiblePosition();
                    List<NewsListBean.DataBean.DetailsBean> subList;
                    if (newList.size() > 0) {
                        subList = newList.subList(Math.max(start - 1, 0), end);
                        for (int i = 0; i < subList.size(); i++) {
                            if (subList.get(i).getType().contains("ad")) {
                                for (int j = 0; j < adBean.getAdList().size(); j++) {
                                    if (StringUtils.equals(adBean.getAdList().get(j).getTitle(), subList.get(i).getTitle())) {
                                        RequestAd.report(adBean.getAdList().get(j).getExposureReportList(), RequestAd.Action.SHOW,
                                                adBean.getAdList().get(j).getChannel());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    protected void lazyLoad() {
        // The channel tag read here is reused by every later refresh, load-more and event reload.
        // The title goes into detail-page bundles.
        tag = getArguments().getString("news_tag");
        title = getArguments().getString("news_title");
        requestNewsList(tag, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the rebinding in onCreateView. After this the bound fields are null, which
        // the request callbacks check.
        unbinder.unbind();
    }

    /**
     * Fetches one page for channel tab. topFlag true replaces newList and ends the refresh
     * animation, while false appends and ends the load-more animation. first also shows and hides
     * the loading dialog and scrolls back to the top.
     */
    public void requestNewsList(String tab, final boolean topFlag, final boolean first) {
        if (first) {
            showLoadingDialog();
        }
        String device;
        // The IMEI is used as deviceId when it is non-empty. Otherwise DeviceId supplies one.
        if (StringUtils.isNotEmpty(getIMEI(getContext()))) {
            device = getIMEI(getContext());
        } else {
            device = DeviceId.id(getContext());
        }
        NewsApi channelNewsApi = ApiServiceContentManager.createRetrofit(ConstantApi.CONTENT_BASE_URL, getContext()).create(NewsApi.class);
        // The current action, strategy and backData travel with the request, so the server can
        // continue from the previous response.
        Map<Object, Object> param = AppUtil.buildMap("channel", tab, "platform", "android", "deviceId", device, "action", action,
                "strategy", strategy, "backData", backData, "version", Constant.VERSION_NAME);
        Call<NewsListBean> newsCall = channelNewsApi.getChannelNews(param);
        newsCall.enqueue(new Callback<NewsListBean>() {
            @Override
            public void onResponse(Call<NewsListBean> call, Response<NewsListBean> response) {
                // The view was destroyed while the request was out: no views to update.
                if (refresh == null) {
                    return;
                }
                // The list changes only for an HTTP success that CheckRequestUtils.token accepts
                // and whose body code is 200. Other outcomes only stop the animation.
                if (response.isSuccessful() && CheckRequestUtils.token(getActivity(),
                        response.message(), response.code(), response.body().getCode())) {
                    if (response.body().getCode() == 200) {
                        strategy = response.body().getData().getStrategy();
                        if (response.body().getData().getBackData() != null) {
                            backData = response.body().getData().getBackData();
                        }
                        // On a refresh a null details list leaves the current items and adIndex in
                        // place. A non-null one replaces the items and restarts ad placement at 0.
                        if (topFlag) {
                            if (response.body().getData().getDetails() != null) {
                                newList.clear();
                                newList.addAll(response.body().getData().getDetails());
                                adIndex = 0;
                            }
                            refresh.finishRefresh();
                        } else {
                            if (response.body().getData().getDetails() != null) {
                                newList.addAll(response.body().getData().getDetails());
                            }
                            refresh.finishLoadmore();
                        }
                        newsDefaultAdapter.notifyDataSetChanged();
                        if (first) {
                            lvNews.setSelection(0);
                        }
                        // Ads are requested after each successful non-empty page with the same
                        // topFlag, so a refresh replaces adBean and a load-more extends it.
                        if (newList.size() > 0) {
                            requestAdList(topFlag);
                        }
                    } else {
                        if (topFlag) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }
                } else {
                    if (topFlag) {
                        refresh.finishRefresh();
                    } else {
                        refresh.finishLoadMore();
                    }
                    // The toast shows the HTTP status message of the raw response.
                    showToast(response.raw().message());
                }
                // This is reached on every onResponse path of a live view, so the dialog opened for
                // a first load always closes.
                if (first) {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<NewsListBean> call, Throwable t) {
                if (refresh == null) {
                    return;
                }
                // Without a network a fixed retry message is shown. Otherwise the failure's own
                // message is.
                if (!isNetworkConnected()) {
                    showToast("没有网络，重新加载");
                } else {
                    showToast(t.getMessage());
                }
                if (topFlag) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
                if (first) {
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * 获取广告数据
     */
    public void requestAdList(final boolean isTop) {
        // Fetches ads for the image-text information-flow slot. Error and Fail do nothing, so the
        // list then simply has no new ad rows.
        RequestAd.getAd((BaseActivity) getActivity(), "image_text_information_flow", "information_flow", new RequestAd.onAdRequestListen() {

            @Override
            public void Success(AdBean bean) {
                // On load-more the new ads are appended to the existing adBean, or become adBean
                // if there was none yet.
                if (isTop) {
                    adBean = bean;
                } else {
                    if (adBean != null) {
                        if (bean.getAdList() != null) {
                            adBean.getAdList().addAll(bean.getAdList());
                        }
                    } else {
                        adBean = bean;
                    }
                }
                if (bean.getAdList() != null && bean.getAdList().size() > 0) {
                    for (int i = 0; i < bean.getAdList().size(); i++) {
                        NewsListBean.DataBean.DetailsBean detailsBean = new NewsListBean.DataBean.DetailsBean();
                        detailsBean.setType("ad_");
                        //广告样式
                        if (bean.getAdList().get(i).getDisplayType() == 0) {
                            detailsBean.setLayoutType(NewsDefaultAdapter.SINGLE_PICTURE);
                        } else if (bean.getAdList().get(i).getDisplayType() == 1) {
                            detailsBean.setLayoutType(NewsDefaultAdapter.THREE_PICTURE);
                        } else if (bean.getAdList().get(i).getDisplayType() == 2) {
                            detailsBean.setLayoutType(NewsDefaultAdapter.BIG_PICTURE);
                        }
                        if (bean.getAdList().get(i).getImgList() != null && bean.getAdList().get(i).getImgList().size() > 0) {
                            detailsBean.setImageUrls(bean.getAdList().get(i).getImgList());
                        }
                        if (StringUtils.isNotEmpty(bean.getAdList().get(i).getTitle())) {
                            detailsBean.setTitle(bean.getAdList().get(i).getTitle());
                        }
                        if (StringUtils.isNotEmpty(bean.getAdList().get(i).getLandingUrl())) {
                            detailsBean.setDetailUrl(bean.getAdList().get(i).getLandingUrl());
                        }
                        // The first ad goes just after adIndex and each later one at adIndex + 4i,
                        // counted in the list as already shifted by earlier inserts. With adIndex
                        // 0, three ads and 10 items, they land at 1, 4 and 8. An ad whose index is
                        // not below the current size is dropped.
                        if (i == 0) {
                            if (newList.size() > (adIndex + 1)) {
                                newList.add(adIndex + 1, detailsBean);
                            }
                        } else {
                            if (newList.size() > (adIndex + (i * 4))) {
                                newList.add(adIndex + (i * 4), detailsBean);
                            }
                        }
                    }
                    // The next batch starts after everything now in the list. In the example
                    // adIndex becomes 13. A load-more of 10 items then puts its ads at 14, 17 and
                    // 21.
                    adIndex = newList.size();
                }
                // Runs even when no ads arrived, so the list redraws after adBean changes.
                newsDefaultAdapter.notifyDataSetChanged();
            }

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
        // Paired with the single registration in onCreateView.
        EventBus.getDefault().unregister(this);
        // 授权资源释放
        UMShareAPI.get(getContext()).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        // Resets the action to "down" for any "refresh_news" message. Only the fragment whose tag
        // equals NewsFragment.tabChannel reloads, with the loading dialog.
        if (messageEvent.getMessage().equals("refresh_news")) {
            action = "down";
            if (StringUtils.isNotEmpty(tag) && tag.equals(NewsFragment.tabChannel)) {
                requestNewsList(tag, true, true);
            }
        }
    }
}
