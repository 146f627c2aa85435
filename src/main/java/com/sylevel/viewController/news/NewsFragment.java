/*
 * onCreateView inflates and binds the layout once, then initData reads channel entries from an
 * asset, builds one NewsDefaultFragment page per channel behind the TabLayout, and either starts
 * the hourly countdown or marks the reward as claimable. A tap on the award area has two paths.
 * When the reward is claimable, a claim request is followed by a video-ad request and a popup
 * showing the coins. Otherwise a normal ad request opens a popup showing the countdown. The
 * ticking runnable writes to popup views that showTimePop assigns, and it only does so while the
 * popup is showing. onResume rechecks registration to toggle the new-user reward icon, and
 * onDestroy unregisters from EventBus and stops the countdown.
 */
package com.sylevel.viewController.news;

import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.HomeTimeAwardBean;
import com.sylevel.bean.LoginAwardShowBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.SearchConfigBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.adapter.ViewpagerFragmentAdapter;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.CheckAdUilts;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.main.LoginService;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.main.NewPeoplePop;
import com.sylevel.viewController.mine.CashWithdrawalActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home news screen: one tab per channel from assets/news.json, an hourly countdown for the
 * time-slot coin reward, a new-user reward entry and a search hint from the server. The static
 * lists, tabMap and tabChannel are shared by all instances and replaced on each initData.
 */
public class NewsFragment extends BaseFragment {


    /**
     * Bound view fields are non-private so the binder can assign them. They are null between
     * onDestroyView and the next onCreateView, because the unbinder clears them.
     */
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    @BindView(R.id.vp_news)
    ViewPager vpNews;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.rl_award)
    RelativeLayout rlAward;
    @BindView(R.id.img_award)
    ImageView imgAward;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_reflect)
    TextView tv_reflect;
    @BindView(R.id.rl_yiyuan)
    RelativeLayout rlYiyuan;

    private FragmentManager fm;
    private ViewpagerFragmentAdapter viewpagerFragmentAdapter;
    private Map<String, Fragment> map = new HashMap<>();
    /**
     * Set by requestVideoAdList before it calls showTimePop with isReceive true. It chooses the
     * text of tv_more in the claim popup.
     */
    private boolean isVideoAd = false;
    /**
     * An instance field, so the automatic new-user popup appears at most once per fragment
     * instance, while the icon still updates on every resume.
     */
    private boolean isFirstNewPeople = true;
    public static  List<Fragment> viewList;//ViewPager的数组
    public static  List<String> tablist;
    /**
     * Holds the channel value from tabMap, not the tab's display name; the two listeners in
     * initData keep it in step with the selected page.
     */
    public static String tabChannel;//当前tab的频道
    /**
     * Replaced on every onCreateView and released in onDestroyView, so each bind is paired with
     * one unbind.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_new_award)
    ImageView imgNewAward;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while no view is cached; later calls return the same view without
        // registering again, but bind it anew, as onDestroyView unbinds each time. The EventBus
        // registration made here is undone in onDestroy, not onDestroyView.
        if (fragmentView == null) {
            setFragmentView(R.layout.news_fragment, inflater, container);
            EventBus.getDefault().register(this);
            // Binding must come before initView and initData, because initData uses vpNews,
            // tablayout, tvAward and imgAward.
            unbinder = ButterKnife.bind(this, fragmentView);
            initView();
            initData();
        } else {
            unbinder = ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }
    private PopupWindow popupWindow;
    private View viewPop;//新建一个弹窗控件
    private TextView tv_award_pop,tv_minute1,tv_second1,tv_minute2,tv_second2;
    private RelativeLayout rl_end,rl_start;
    private ImageView img_ad;
    @Override
    public void initView() {
        super.initView();
        // The popup content is inflated once per fragment and reused by every showTimePop call. It
        // has no parent because the PopupWindow hosts it.
        viewPop = LayoutInflater.from(getContext()).inflate(R.layout.timeaward_pop, null, false);
        tv_award_pop = viewPop.findViewById(R.id.tv_award_pop);
        img_ad = viewPop.findViewById(R.id.img_ad);
        // The window is created without a size; showTimePop sets width and height before each
        // show.
        popupWindow = new PopupWindow(viewPop);
    }
    //新闻map
    private static Map<String, String> tabMap;
    /**
     * Read only in initData. A later claim updates the stored preference but not this field, so
     * after a claim the countdown is restarted by requestReceiveCoin instead.
     */
    private long receiveTime;
    @Override
    public void initData() {
        super.initData();
        // Fresh collections on each initData. Because they are static, any other instance reading
        // tabMap or tablist sees the new ones.
        tabMap = new HashMap<String, String>();
        tablist = new ArrayList<>();
        // loadChannels fills the two collections created just above, so it must run after them.
        loadChannels();//读取json文件初始化频道
        viewList = new ArrayList<>();
        // time_reward is the last claim time, in seconds.
        receiveTime =PreferencesUtils.getLong(getContext(),"time_reward",0);
        // Pages and titles are filled in the same loop, so viewList index i always pairs with
        // tablist index i. onPageSelected relies on that pairing.
        for (int i = 0; i < tablist.size(); i++) {//向视图数组中添加视图
            NewsDefaultFragment fragment = new NewsDefaultFragment();
            Bundle bundle = new Bundle();
            // news_tag carries the channel value from tabMap and news_title carries the display
            // name.
            bundle.putString("news_tag", tabMap.get(tablist.get(i)));
            bundle.putString("news_title", tablist.get(i));
            fragment.setArguments(bundle);
            viewList.add(fragment);
        }


        fm = getChildFragmentManager();
        viewpagerFragmentAdapter = new ViewpagerFragmentAdapter(fm, viewList, tablist);
            vpNews.setAdapter(viewpagerFragmentAdapter);
        // ViewPager keeps up to 15 pages on each side of the current one alive, so channel pages
        // are not rebuilt while swiping within that range.
        vpNews.setOffscreenPageLimit(15);
        tablayout.setupWithViewPager(vpNews);//将TabLayout和ViewPager关联起来
        // At least one channel is required here: with an empty tablist, get(0) throws
        // IndexOutOfBoundsException.
        tabChannel = tabMap.get(tablist.get(0));//默认第一个tab的频道
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The lookup only finds a channel when the tab text equals the channel name used
                // as the tabMap key.
                tabChannel = tabMap.get(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This listener maps by page position, so unlike onTabSelected it does not depend on the
        // tab text. Both may write tabChannel when the selection changes.
        vpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes tablist exactly as it indexes the pages, since both lists were
                // built in one loop.
                tabChannel = tabMap.get(tablist.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The reward is claimable once a new hour has begun since the last claim. On first run the
        // claim time is 0, so the button starts as 领取.
        if(System.currentTimeMillis()/1000/3600>receiveTime/3600){
            // Reached when the current hour index exceeds the claim's. For example, a claim at
            // 7199 s falls in hour 1, and a current time of 7200000 ms falls in hour 2.
            tvAward.setText("领取");
            tvAward.setTextColor(getContext().getResources().getColor(R.color.white));
            imgAward.setBackgroundResource(R.mipmap.icon_news_def);
        }else {
            // The countdown runs to the next full hour, which is also when the hour index passes
            // the claim's, so reaching 00:00 and becoming claimable coincide.
            handler.postDelayed(runnable, 1000);//一秒后执行runnable
        }

        // The search hint and the global search switch come from the server on each initData.
        requestSearchConfig();//搜索配置

    }
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so the
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Ticks once a second until the next full hour. Each tick updates the award label and the popup
     * digits if the popup is shown.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //handler定时执行方法
            long sysTime = System.currentTimeMillis();//获取系统时间
            CharSequence sysTimeStr = DateFormat.format("mm", sysTime);//时间显示格式
            Integer.parseInt(sysTimeStr.toString());
            //距下一个整点的剩余时间
            SimpleDateFormat sdfStopTime = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
            // The mm:ss of (3600000 - now) is the time to the next full hour when the zone offset
            // is whole hours. Example: at 10:45:20, now mod 3600000 is 2720000, leaving 880000 ms;
            // this shows as "14:40". Exactly on the hour it gives "00:00".
            String newStoptime  = sdfStopTime.format(new Date(3600000
                    - System.currentTimeMillis()));
            // While the fragment is unbound, tvAward is null and neither branch runs. Nothing is
            // reposted, so the loop ends until a claim restarts it.
            if (tvAward!=null){
                tvAward.setText(newStoptime);
                if (popupWindow.isShowing()) {
                    // Splits the mm:ss text into four digits. For example, "14:40" gives 1, 4, 4
                    // and 0; index 2 is the colon and is skipped.
                    tv_minute1.setText(newStoptime.substring(0,1));
                    tv_minute2.setText(newStoptime.substring(1,2));
                    tv_second1.setText(newStoptime.substring(3,4));
                    tv_second2.setText(newStoptime.substring(4,5));
                }
            }
            if (tvAward!=null){
                // Checks the label that was just written, so the text it compares against is this
                // tick's value.
                if (tvAward.getText().equals("00:00")){
                    tvAward.setText("领取");
                    tvAward.setTextColor(getContext().getResources().getColor(R.color.white));
                    imgAward.setBackgroundResource(R.mipmap.icon_news_def);
                    handler.removeCallbacks(runnable);
                    if (popupWindow.isShowing()) {
                        rl_end.setVisibility(View.VISIBLE);
                        rl_start.setVisibility(View.GONE);
                    }
                }else{
                    // Any other value re-arms the tick. Each tick recomputes from the wall clock,
                    // so delays in posting do not accumulate into the shown time.
                    tvAward.setTextColor(getContext().getResources().getColor(R.color.tab_pre_f15));
                    imgAward.setBackgroundResource(R.mipmap.icon_news_pre);
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the new-user icon follows registration changes made elsewhere.
        requestLoginAwardShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; the runnable's null checks on tvAward depend on this.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_award, R.id.ll_search,R.id.img_new_award,R.id.tv_reflect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_award:
                //领取时段奖励
                if (tvAward.getText().equals("领取")){
                     requestReceiveCoin();
                }else{
                    requestAdList();//普通弹窗
                }
                break;
            case R.id.ll_search:
                //搜索跳转

                startActivity(SearchActivity.class);
                break;
            case R.id.img_new_award://新人奖励
                NewPeoplePop.showNewPop(getActivity(),loginAwardShowBean);
                break;
            case R.id.tv_reflect:
                // Withdrawal opens only for a logged-in user; otherwise this method does nothing
                // on the tap.
                if (AppUtil.isUserLogin(getContext())) {
                    startActivity(CashWithdrawalActivity.class);
                }
                break;
        }
    }

    //获取本地json数据
    private String readJson() {
        // Needs an attached activity, since the assets come from getActivity().
        AssetManager assetManager = getActivity().getAssets();
        String fileName = "news.json";
        StringBuffer sb = new StringBuffer();
        try {
            InputStream in = assetManager.open(fileName);
            // The loop reads until end of stream, appending each chunk to sb decoded as UTF-8.
            byte[] buffer = new byte[in.available()];
            for (int len = 0; (len = in.read(buffer)) != -1; ) {
                sb.append(new String(buffer, 0, len, "UTF-8"));
            }
            in.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the asset cannot be opened or read.
        return null;
    }

    /**
     * Each entry needs "name" and "channel". A JSONException stops the loop but keeps the entries
     * read so far. A repeated name adds a second tab, while tabMap keeps only the last channel for
     * that name.
     */
    private void loadChannels() {
        String json = readJson();
        try {
            JSONArray resarray = new JSONArray(json);
            for (int i = 0; i < resarray.length(); i++) {
                JSONObject proObj = resarray.getJSONObject(i);
                tabMap.put(proObj.getString("name"), proObj.getString("channel"));
                tablist.add(proObj.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reward popup. With isReceive true it shows the coins earned by a claim; with false
     * it shows the countdown and an ad. The window is dimmed to 0.5 here and restored to 1 by
     * PopupDismissListener.
     */
    void showTimePop(int money,boolean isReceive) {
        // Dims the whole activity window behind the popup; PopupDismissListener resets the alpha.
        WindowManager.LayoutParams lp=getActivity(). getWindow().getAttributes();
        //设置屏幕透明度
        lp.alpha = 0.5f;
        getActivity(). getWindow().setAttributes(lp);
        // The popup fills the screen, and its translucent background covers the dimmed window.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽高
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //加上之后点击返回键,才会把PopUpWindow给隐藏.否则隐藏不了
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        //设置pop的弹出的动画效果
        popupWindow.setAnimationStyle(R.style.AnimAlpha);

        //指定PopUpWindow的父View
        popupWindow.showAtLocation(viewPop,
                 Gravity.CENTER, 0, 0);
        //监听
        popupWindow.setOnDismissListener(new PopupDismissListener());


        // These fields are assigned here, so the runnable can only use them after a first show; it
        // checks isShowing before each use.
        tv_minute1 = viewPop.findViewById(R.id.tv_minute1);
        tv_minute2 = viewPop.findViewById(R.id.tv_minute2);
        tv_second1 = viewPop.findViewById(R.id.tv_second1);
        tv_second2 = viewPop.findViewById(R.id.tv_second2);
        rl_end = viewPop.findViewById(R.id.rl_end);
        rl_start = viewPop.findViewById(R.id.rl_start);
        TextView tv_look = viewPop.findViewById(R.id.tv_look);
        TextView tv_more = viewPop.findViewById(R.id.tv_more);
        // This local shadows the field of the same name. Both are looked up by the same id in
        // viewPop.
        TextView tv_award_pop = viewPop.findViewById(R.id.tv_award_pop);
        TextView tv_title = viewPop.findViewById(R.id.tv_title);
        ImageView img_top = viewPop.findViewById(R.id.img_top);
        TextView tv_ad_title = viewPop.findViewById(R.id.tv_adtitle);
        Glide.with(this)
                .load("http://image.news.example/half-hour/header.png")
                .into(img_top);

        // adBean is assigned only when its first ad has images, so get(0) is present. It may still
        // hold the ad from an earlier request.
        if(adBean!=null&& StringUtils.isNotEmpty(adBean.getAdList().get(0).getTitle())){
            tv_ad_title.setText(adBean.getAdList().get(0).getTitle());
        }else if(Constant.defaultAdBean!=null&&Constant.defaultAdBean.getAdConfigMap()!=null&&
                Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.HALF_HOUR)!=null){
            // Fallback: the configured HALF_HOUR default supplies both the title and the picture.
            tv_ad_title.setText(Constant.defaultAdBean.getAdConfigMap().get (MainActivity.DefaultAd.HALF_HOUR).getTitle());
            Glide.with(this)
                    .load(Constant.defaultAdBean.getAdConfigMap().
                            get(MainActivity.DefaultAd.HALF_HOUR).
                            getPicture())
                    .into(img_ad);
        }
        // True shows the coins won and the end layout; false shows the countdown digits in the
        // start layout.
        if(isReceive){
            rl_end.setVisibility(View.VISIBLE);
            rl_start.setVisibility(View.GONE);
            tv_award_pop.setVisibility(View.VISIBLE);
            tv_award_pop.setText(money+"金币");
            tv_title.setText("恭喜获得");
            // "点击奖励翻倍" is offered only when a video ad with an image was loaded.
            if(isVideoAd){
                tv_more.setText("点击奖励翻倍");
            }else{
                tv_more.setText("更多赚钱任务");
            }
        }else{
            tv_title.setText("时段奖励");
            tv_award_pop.setVisibility(View.GONE);
            rl_end.setVisibility(View.GONE);
            rl_start.setVisibility(View.VISIBLE);
        }
        // Reports the click against the video slot after a claim, or the table_screen slot
        // otherwise, then closes the popup. Because listeners are reset on every show, each one
        // captures that call's isReceive.
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReceive){
                    CheckAdUilts.click((BaseActivity) getActivity(),adBean,0,
                            MainActivity.DefaultAd.HALF_HOUR,"video","video");

                }else{
                    CheckAdUilts.click((BaseActivity) getActivity(),adBean,0,
                            MainActivity.DefaultAd.HALF_HOUR,"half_hour_reward_table_screen","table_screen");

                }
                popupWindow.dismiss();
            }
        });
        // Same routing as tv_look, so tapping the ad image and tapping the look button behave
        // alike.
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReceive){
                    CheckAdUilts.click((BaseActivity) getActivity(),adBean,0,
                            MainActivity.DefaultAd.HALF_HOUR,"video","video");
                }else {
                    CheckAdUilts.click((BaseActivity) getActivity(), adBean, 0,
                            MainActivity.DefaultAd.HALF_HOUR, "half_hour_reward_table_screen", "table_screen");
                }
                popupWindow.dismiss();

            }
        });

        viewPop.findViewById(R.id.img_close).setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                    }
                });
        viewPop.findViewById(R.id.tv_more).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //赚钱任务
                        EventBus.getDefault().post(new MessaageEvenBus("TaskFragment"));
                        popupWindow.dismiss();
                    }
                });
    }
    /**
     * Static; overwritten by each successful claim response.
     */
    public static String token;

    /**
     * 点击领取时领取金币
     */
    public void requestReceiveCoin(){
        // On success the countdown restarts, the claim time is stored, and the video-ad request
        // opens the popup with the credited coins. Errors and failures only show a toast.
        RequestUtils.request((BaseActivity) getActivity(), true, new HomeTimeAwardBean(),
                ConstantApi.BASE_URL, "credit/sync/reward/per/hour", null,
                new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bdBean) {
                        HomeTimeAwardBean data = (HomeTimeAwardBean) bdBean;
                        // This runs before the null check, so any success restarts the tick. The
                        // next tick shows the time left until the next full hour.
                        handler.postDelayed(runnable, 1000);//再次执行runnable.
                        if(data!=null){
                            requestVideoAdList(data.getCredit());
                            token =data.getToken();
                            // Stored in seconds to match the hour comparison in initData.
                            PreferencesUtils.putLong(getContext(),"time_reward",System.currentTimeMillis()/1000);

                        }
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void Fail(String msg) {
                        showToast(msg);
                    }
                }
        );
    }
    LoginAwardShowBean loginAwardShowBean;
    public void requestLoginAwardShow(){
        RequestUtils.request((BaseActivity) getActivity(), false, new LoginAwardShowBean(),
                ConstantApi.BASE_URL, "login/check", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bdBean) {
                        loginAwardShowBean = (LoginAwardShowBean) bdBean;
                        // A null response hides the icon as well, since it falls into the else
                        // branch.
                        if(loginAwardShowBean!=null&&loginAwardShowBean.isIsPhoneOrWeixinRegiser()==false){//未注册用户显示新人红包
                            imgNewAward.setVisibility(View.VISIBLE);
                            if(isFirstNewPeople){
                                isFirstNewPeople=false;
                                // The popup opens 1.5 s after the first response that shows the
                                // icon.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewPeoplePop.showNewPop(getActivity(),loginAwardShowBean);
                                    }
                                }, 1500);//1.5秒
                            }
                        }else{
                            imgNewAward.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void Error(int errorCode, String msg) {

                    }

                    @Override
                    public void Fail(String msg) {

                    }
                });
    }
    /**
     * Every callback ends in showTimePop(money, true), so the claim popup appears even when the ad
     * request fails.
     */
    public void requestVideoAdList(int money) {
        RequestAd.getAd((BaseActivity)getActivity(), "video", "video",
                new RequestAd.onAdRequestListen() {
                    @Override
                    public void Success(AdBean bdBean) {

                        // Only a first ad with at least one image is kept as the video ad; otherwise
                        // the popup falls back to the HALF_HOUR default and offers no doubling.
                        adBean = null;
                        isVideoAd = false;
                        if (bdBean.getAdList() != null && bdBean.getAdList().size() > 0) {
                            if (bdBean.getAdList().get(0).getImgList() != null &&
                                    bdBean.getAdList().get(0).getImgList().size() > 0 ) {
                                adBean = bdBean;
                                Glide.with(getContext())
                                        .load(bdBean.getAdList().get(0).getImgList().get(0))
                                        .into(img_ad);
                                if(bdBean.getAdList().get(0).getExposureReportList()!=null&&
                                        bdBean.getAdList().get(0).getExposureReportList().size()>0){
                                    // The exposure is reported as SHOW before the popup is opened
                                    // below.
                                    RequestAd.report(bdBean.getAdList().get(0).getExposureReportList(), RequestAd.Action.SHOW,bdBean.getAdList().get(0).getChannel());
                                }
                                isVideoAd=true;

                            }

                        }
                        showTimePop(money,true);
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        isVideoAd=false;
                        showTimePop(money,true);
                    }

                    @Override
                    public void Fail(String msg) {
                        isVideoAd=false;
                        showTimePop(money,true);
                    }
                });
    }
    /**
     * Shared by both ad requests. Only requestVideoAdList resets it, so here an imageless or
     * failed response leaves the previous ad in place.
     */
    private AdBean adBean;
    //普通弹窗
    public void requestAdList() {
        // Every callback ends in showTimePop(0, false), so the countdown popup opens whether or
        // not an ad arrives.
        RequestAd.getAd((BaseActivity)getActivity(), "half_hour_reward_table_screen", "table_screen",
                new RequestAd.onAdRequestListen() {
                    @Override
                    public void Success(AdBean bdBean) {

                        if (bdBean.getAdList() != null && bdBean.getAdList().size() > 0) {
                            if (bdBean.getAdList().get(0).getImgList() != null &&
                                    bdBean.getAdList().get(0).getImgList().size() > 0  ) {
                                adBean = bdBean;
                                Glide.with(getContext())
                                        .load(bdBean.getAdList().get(0).getImgList().get(0))
                                        .into(img_ad);
                                if(bdBean.getAdList().get(0).getExposureReportList()!=null&&
                                        bdBean.getAdList().get(0).getExposureReportList().size()>0){
                                    RequestAd.report(bdBean.getAdList().get(0).getExposureReportList(), RequestAd.Action.SHOW,bdBean.getAdList().get(0).getChannel());
                                }

                            }
                        }
                        // The amount is 0 because the countdown layout hides the coin text.
                        showTimePop(0,false);
                    }

                    @Override
                    public void Error(int errorCode, String msg) {
                        showTimePop(0,false);
                    }

                    @Override
                    public void Fail(String msg) {
                        showTimePop(0,false);
                    }
                });
    }
    //获取搜索配置
    public void requestSearchConfig() {
        RequestUtils.request(((BaseActivity) getActivity()), false, new SearchConfigBean(),
                ConstantApi.BASE_URL, "search/function/config", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bdBean) {
                        SearchConfigBean data = (SearchConfigBean) bdBean;
                        if(data!=null){
                            // Stores the server's search switch in a global that other screens can
                            // read.
                            Constant.SEARCH_CONFIG = data.isOpen();
                            if(StringUtils.isNotEmpty(data.getHintDesc())){
                                tvSearch.setText(data.getHintDesc());
                            }
                        }
                    }

                    @Override
                    public void Error(int errorCode, String msg) {

                    }

                    @Override
                    public void Fail(String msg) {

                    }
                });
    }



    /**
     * Restores full window opacity however the popup closes: close button, ad tap, back key or
     * outside touch.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp=getActivity(). getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity(). getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreateView; done here rather than in onDestroyView,
        // because registration happens only once per instance.
        EventBus.getDefault().unregister(this);
        // Drops any pending tick so the runnable stops touching views after destruction.
        handler.removeCallbacks(runnable);
    }
    /**
     * 处理EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        // Only "wx_login" is handled; other messages are ignored.
        switch (messageEvent.getMessage()) {
            case "wx_login":
                // Acts only when Constant.WXCALLBACK is set, and passes the message content
                // unchanged to LoginService.
                if(Constant.WXCALLBACK){
                    if (null != Constant.baseUserBean) {//绑定
                        LoginService.requestWXBind((BaseActivity) getActivity(),messageEvent.getContent());
                    } else {//登录
                        LoginService.requestWXLogin((BaseActivity) getActivity(), messageEvent.getContent());
                    }
                }
                break;
        }
    }
}
