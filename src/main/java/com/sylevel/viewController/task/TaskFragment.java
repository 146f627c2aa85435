/*
 * Drives a task tab fragment whose sections fill from independent server requests: scrolling
 * notices, a sign-in strip, newbie and daily task lists, an ad banner and a reward-video entry.
 * onCreateView inflates and binds, and lazyLoad fires the first requests. onResume and
 * onHiddenChanged reload parts of the tab, and most callbacks first check that their views are
 * still bound. Sign-in chains its steps: sign info, then sign/done when not yet signed, then a
 * delayed ad request, then the reward popup. Share tasks finish later, when an EventBus message
 * arrives for the row saved in shareTv and sharePosition.
 */
package com.sylevel.viewController.task;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.BannerBean;
import com.sylevel.bean.DailyTaskBean;
import com.sylevel.bean.DefaultAdBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.NatificationBean;
import com.sylevel.bean.NewbieTaskBean;
import com.sylevel.bean.SignBean;
import com.sylevel.bean.SignInfoBean;
import com.sylevel.bean.TaskVideoBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.activity.BaseFragment;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.BannerLayout;
import com.sylevel.common.view.MyListView;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.CheckAdUilts;
import com.sylevel.viewController.ad.DownApk;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.main.ShareRequest;
import com.sylevel.viewController.task.adapter.DayTaskAdapter;
import com.sylevel.viewController.task.adapter.NewTaskAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment {

    public static final int FINISH = 2;
    public static final String SKIP_URL = "url";
    public static final String SKIP_FRAGMENT = "fragment";
    public static final String SKIP_ACTIVITY = "activity";
    /**
     * Sign-info state for "not signed today"; when requestSignInfo sees it, it signs in at once
     * through requestSign.
     */
    public static final int TODAY_SIGN = 0;
    public static final int TOMORROW_SIGN = 1;
    @BindView(R.id.filpper)
    ViewFlipper flipper;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_bigaward)
    TextView tvBigaward;
    @BindView(R.id.tv_luckdraw)
    TextView tvLuckdraw;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.lv_newtask)
    MyListView lvNewtask;
    @BindView(R.id.lv_daytask)
    MyListView lvDaytask;
    @BindView(R.id.banner)
    BannerLayout banner;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.rl_newbie)
    RelativeLayout rlNewbie;
    /**
     * Button of the share row last tapped. onMessageEvent completes that task and relabels this
     * button once the share event arrives.
     */
    private TextView shareTv;
    /**
     * Position of that row in daylist, read back in onMessageEvent to find the task id.
     */
    private int sharePosition;
    //分享微信
    //分享朋友圈
    public static final int SHARE_WEIXIN_GROUP = 4;
    /**
     * Daily-task ids that open a share instead of completing directly; the day-task button
     * listener compares getTaskId against them.
     */
    public static final int SHARE_FRIEND_CIRCLE = 3;
    //任务状态  0 待完成   1 已完成  2已领取奖励
    public static final int TASK_UNDO = 0;
    public static final int TASK_DONE = 1;
    public static final int TASK_FINISH = 2;
    /**
     * EventBus message text that makes onMessageEvent reload the daily task list.
     */
    public static final String READ_WEB_FEEDBACK = "read_web";
    /**
     * Reassigned on every onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Recreated by lazyLoad. requestAdList fills it so that picture i belongs to adBean's ad i,
     * once ads without images are removed.
     */
    private List<BannerBean> mImageList;  //广告列表   数据源

    /**
     * Last banner ad response, possibly null. The banner click listener indexes its ad list by
     * banner position.
     */
    private AdBean adBean;

    /**
     * Ad for the sign-in popup, set by requestSignAdList before showSignPop runs. The popup's
     * image and button pass it on with index 0.
     */
    private AdBean signAdBean;

    /**
     * Reward-entry config from task/middle/config. A tv_award tap does nothing until it has
     * arrived.
     */
    private TaskVideoBean taskVideoBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // fragmentView outlives view recreation. EventBus registration and setup run only on the
        // first inflation, so register is never called twice (EventBus throws on a second
        // register). Binding runs on every call, as onDestroyView unbinds each time.
        if (fragmentView == null) {
            setFragmentView(R.layout.task_fragment, inflater, container);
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
        // Both task lists are made non-focusable before they get adapters.
        lvDaytask.setFocusable(false);
        lvNewtask.setFocusable(false);
        newlist = new ArrayList<>();
        daylist = new ArrayList<>();
        // The adapters hold these exact list instances. Later responses clear and refill them in
        // place before notifyDataSetChanged, so the fields must not be reassigned to new lists.
        // Made here, before the listener below, as lazyLoad waits until the tab is visible.
        newTaskAdapter = new NewTaskAdapter(getContext(), newlist);
        dayTaskAdapter = new DayTaskAdapter(getContext(), daylist);
        lvNewtask.setAdapter(newTaskAdapter);
        lvDaytask.setAdapter(dayTaskAdapter);
        // Only the two share task ids react here. The button and position are saved and a WeChat
        // share invite opens; any other task id is ignored by this listener.
        dayTaskAdapter.setOnButtonListener(new DayTaskAdapter.OnButtonListener() {
            @Override
            public void onButtonClick(TextView v, int position) {
                if (daylist.get(position).getTaskId() == SHARE_FRIEND_CIRCLE) {
                    shareTv = v;
                    sharePosition = position;
                    ShareRequest.requestInvite((BaseActivity) getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, "task", "wechat_friends_quan");

                } else if (daylist.get(position).getTaskId() == SHARE_WEIXIN_GROUP) {
                    shareTv = v;
                    sharePosition = position;
                    ShareRequest.requestInvite((BaseActivity) getActivity(), SHARE_MEDIA.WEIXIN, "task", "wechat_friends");
                }
            }
        });
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A served ad at this position with a landing URL opens its target: a CLICK ad
                // opens the web view and reports the click, a DOWNLOAD ad starts the apk download.
                // Otherwise the default slot (TASK_BANNER) opens.
                if (adBean != null && adBean.getAdList() != null && adBean.getAdList().size() > 0
                        && StringUtils.isNotEmpty(adBean.getAdList().get(position).getLandingUrl())) {
                    // Ad types other than CLICK and DOWNLOAD do nothing on tap.
                    if (adBean.getAdList().get(position).getType().equals(RequestAd.Action.CLICK)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", adBean.getAdList().get(position).getLandingUrl());
                        bundle.putString("title", "");
                        startActivity(BPWebviewActivity.class, bundle);
                        // The click is reported after the page opens, using the ad's own report
                        // list and channel.
                        RequestAd.report(adBean.getAdList().get(position).getClickReportList(), RequestAd.Action.CLICK,
                                adBean.getAdList().get(position).getChannel());
                    } else if (adBean.getAdList().get(position).getType().equals(RequestAd.Action.DOWNLOAD)) {
                        // The download also gets the ad's landing URL and the slot names
                        // task_banner and banner.
                        DownApk.downLoadApk(getContext(), adBean.getAdList().get(position), adBean.getAdList().get(position).getLandingUrl(),
                                "task_banner", "banner");
                    }
                } else {
                    // No served ad behind this picture (the default banner): the TASK_BANNER page opens.
                    CheckAdUilts.click((BaseActivity) getActivity(), adBean, position, MainActivity.DefaultAd.TASK_BANNER, "task_banner", "banner");
                }
            }
        });
    }

    /**
     * Backing lists shared with the adapters. requestNewbie and requestDaily clear and refill them
     * in place.
     */
    List<NewbieTaskBean.NewbieTaskListBean> newlist;
    List<DailyTaskBean.NewbieTaskListBean> daylist;
    private NewTaskAdapter newTaskAdapter;
    private DayTaskAdapter dayTaskAdapter;

    /**
     * Creates the banner's image list, then fires all six requests. The requests are independent,
     * and each callback fills only its own views, if they are still bound: an answer may come
     * after onDestroyView cleared the bindings (the home screen closed while the tab loads).
     */
    @Override
    protected void lazyLoad() {
        mImageList = new ArrayList<>();
        requestNotification();
        requestSignInfo();
        requestNewbie();
        requestDaily();
        requestAdList();
        // requestAdList runs only from here in this class, so the banner ad and its exposure
        // reports are fetched once per lazyLoad.
        requestTaskMiddle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads only the newbie list; the other sections reload in lazyLoad and
        // onHiddenChanged.
        requestNewbie();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. Callbacks that check their view for null then skip their
        // updates.
        unbinder.unbind();
    }

    /**
     * Last sign info. Null means it was never received or the sign-in failed, which makes
     * onHiddenChanged fetch it again.
     */
    SignInfoBean signInfoBean;

    //福利视频
    private boolean isVideoAd = true;
    /**
     * isVideoAd above starts true and follows the server's showVideo flag. A failed video ad
     * request sets it false, so later tv_award taps open the default TASK_MIDDLE page instead.
     */
    private AdBean videoBean;

    @OnClick({R.id.tv_rule, R.id.tv_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rule:
                showRuleDialog();
                break;
            // A tv_award tap needs taskVideoBean. With video on and no video failure since the
            // last config fetch, it requests a video ad. Otherwise it opens the default
            // TASK_MIDDLE URL in the web view, if the default config has one.
            case R.id.tv_award:
                if (taskVideoBean != null) {
                    if (taskVideoBean.isShowVideo() && isVideoAd) {
                        requestVideoAdList();
                    } else {
                        if (Constant.defaultAdBean != null && Constant.defaultAdBean.getAdConfigMap() != null &&
                                Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.TASK_MIDDLE) != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.TASK_MIDDLE).getUrl());
                            bundle.putString("title", "");
                            startActivity(BPWebviewActivity.class, bundle);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dims the activity window to alpha 0.5 and shows a full-screen popup with the sign-in reward.
     * Every close path calls dismiss, so PopupDismissListener always restores alpha 1.
     */
    void showSignPop(String credit) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        View viewPop = View.inflate(getContext(), R.layout.task_sign_pop, null);
        final PopupWindow newPopupWindow = new PopupWindow(viewPop);
        newPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        newPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        newPopupWindow.setFocusable(true);
        newPopupWindow.setBackgroundDrawable(new ColorDrawable(
                0x80000000));
        newPopupWindow.setAnimationStyle(R.style.AnimBottom);

        // The popup is shown before its dismiss listener is set; the listener only matters once
        // dismiss is called.
        newPopupWindow.showAtLocation(viewPop, Gravity.CENTER, 0, 0);
        newPopupWindow.setOnDismissListener(new PopupDismissListener());
        // credit is shown as given, for example "+10金币" from requestSignAdList.
        TextView tv_money = viewPop.findViewById(R.id.tv_money);
        tv_money.setText(credit);
        ImageView img_close = viewPop.findViewById(R.id.img_close);
        ImageView img_ad = viewPop.findViewById(R.id.img_ad);
        TextView tv_look = viewPop.findViewById(R.id.tv_look);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPopupWindow.dismiss();
            }
        });
        // Uses the served ad's first image when there is one, else the default SIGN picture. With
        // neither, img_ad stays empty but still clickable.
        if (signAdBean != null && signAdBean.getAdList() != null && signAdBean.getAdList().size() > 0
                && signAdBean.getAdList().get(0) != null && signAdBean.getAdList().get(0).getImgList()
                != null && signAdBean.getAdList().get(0).getImgList().size() > 0) {
            Glide.with(getContext()).load(signAdBean.getAdList().get(0).getImgList().get(0)).into(img_ad);
        } else if (Constant.defaultAdBean != null && Constant.defaultAdBean.getAdConfigMap() != null &&
                Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.SIGN) != null) {
            Glide.with(this).load(Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.SIGN).getPicture()).into(img_ad);
        }
        // The image and the look button act the same: they pass signAdBean, possibly null, with
        // index 0 and slot SIGN to CheckAdUilts, then close the popup.
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckAdUilts.click((BaseActivity) getActivity(), signAdBean, 0, MainActivity.DefaultAd.SIGN,
                        "sign_table_screen", "table_screen");
                newPopupWindow.dismiss();
            }
        });
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckAdUilts.click((BaseActivity) getActivity(), signAdBean, 0, MainActivity.DefaultAd.SIGN,
                        "sign_table_screen", "table_screen");
                newPopupWindow.dismiss();
            }
        });
    }

    /**
     * Restores full window opacity when the popup closes. It reads getActivity, so the fragment
     * must still be attached at that moment.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the rule layout in a Dialog whose tv_clsoe view dismisses it.
     */
    void showRuleDialog() {
        Dialog dialog = new Dialog(getContext());
        View view = View.inflate(getContext(), R.layout.task_rule_dialog, null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_clsoe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求滚动通知
     */
    public void requestNotification() {
        RequestUtils.request((BaseActivity) getActivity(), true, new NatificationBean(), ConstantApi.BASE_URL,
                "sign/notification/list", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        NatificationBean natificationBean = (NatificationBean) bean;
                        // Replaces every flipper child with one white 12sp TextView per record,
                        // then starts flipping. Null records leave the old notices in place.
                        if (flipper != null && natificationBean.getRecords() != null) {
                            flipper.removeAllViews();
                            for (int i = 0; i < natificationBean.getRecords().size(); i++) {
                                TextView textView = new TextView(getContext());
                                textView.setText(natificationBean.getRecords().get(i));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                flipper.addView(textView);
                            }
                            flipper.startFlipping();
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

    /***
     * 签到信息
     */
    public void requestSignInfo() {
        RequestUtils.request((BaseActivity) getActivity(), true, new SignInfoBean(), ConstantApi.BASE_URL,
                "sign/record", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        // Stored even when the view is gone, so onHiddenChanged does not refetch
                        // it.
                        signInfoBean = (SignInfoBean) bean;
                        if (llSign != null && signInfoBean != null && signInfoBean.getConfig() != null && signInfoBean.getConfig().size() > 0) {
                            // The server day is treated as the day to sign next. With day 3 and
                            // seven config entries, the label reads "已签到2/7天" and items 1 and 2
                            // show as signed.
                            signInfoToView(signInfoBean, signInfoBean.getDay());
                            if (signInfoBean.getState() == TODAY_SIGN) {   //0未签到
                                requestSign();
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
     * 立即签到
     */
    public void requestSign() {
        RequestUtils.request((BaseActivity) getActivity(), false, new SignBean(), ConstantApi.BASE_URL,
                "sign/done", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(final BDBean bean) {
                        final SignBean signBean = (SignBean) bean;
                        if (llSign != null && signBean != null) {
                            // The popup step waits 1000 ms after sign/done succeeds, while the
                            // strip is updated at once below.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped when the tab's view is gone (the home screen closed).
                                    if (llSign != null) {
                                        requestSignAdList(signBean.getSignCredit());
                                    }
                                }
                            }, 1000);
                            // Marks the day just signed. With server day 3, child index 2 gets the
                            // signed icon and the label becomes 3 of N.
                            changeSignView(signInfoBean.getDay() - 1);
                        }
                    }

                    // The strip stays unsigned: the message is shown, and the sign info is dropped
                    // so that showing the tab again reloads it and signs in again.
                    @Override
                    public void Error(int errorCode, String msg) {
                        showToast(msg);
                        signInfoBean = null;
                    }

                    @Override
                    public void Fail(String msg) {
                        showToast(msg);
                        signInfoBean = null;
                    }
                });
    }

    /**
     * 签到initView
     */
    void signInfoToView(SignInfoBean signInfoBean, int day) {
        // Rebuilds the strip from scratch, one child per config entry, so child i is day i+1;
        // changeSignView relies on that order.
        llSign.removeAllViews();
        tvSign.setText("已签到" + (day - 1) + "/" + signInfoBean.getConfig().size() + "天");
        for (int i = 0; i < signInfoBean.getConfig().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.sign_layout, null);
            TextView tv_award = view.findViewById(R.id.tv_award);
            ImageView img_award = view.findViewById(R.id.img_award);
            TextView tv_money = view.findViewById(R.id.tv_money);
            TextView tv_day = view.findViewById(R.id.tv_day);
            // Extra rewards are keyed by the 1-based day as a string, for example "3" for the
            // third item. A missing key shows empty text.
            if (signInfoBean.getExtraRewards() != null && signInfoBean.getExtraRewards().get((i + 1) + "") != null) {
                tv_award.setText(String.valueOf(signInfoBean.getExtraRewards().get((i + 1) + "")));
            } else {
                tv_award.setText("");
            }
            // Items from day on are unsigned and show their coin amount, while earlier ones show
            // the signed icon with no amount. With day 1, every item is unsigned.
            if (i + 1 >= day) {
                img_award.setBackgroundResource(R.mipmap.qdjb_icon_task_def);
                tv_money.setText(signInfoBean.getConfig().get(i));
            } else {
                img_award.setBackgroundResource(R.mipmap.jinbi_icon_task_def);
                tv_money.setText("");
            }
            // Day labels are 1-based, so child 0 is labelled day 1.
            tv_day.setText("第" + (i + 1) + "天");
            llSign.addView(view);
        }
    }

    /**
     * 改变签到状态
     */
    void changeSignView(int index) {
        // Needs a strip built by signInfoToView with a child at index, and signInfoBean set for
        // the total in the label.
        View view = llSign.getChildAt(index);
        ImageView img_award = view.findViewById(R.id.img_award);
        TextView tv_money = view.findViewById(R.id.tv_money);
        img_award.setBackgroundResource(R.mipmap.jinbi_icon_task_def);
        tv_money.setText("");
        tvSign.setText("已签到" + (index + 1) + "/" + signInfoBean.getConfig().size() + "天");
    }

    /**
     * 获取新手任务
     */
    public void requestNewbie() {
        // registerTime is sent only when a user is known; otherwise the request carries an empty
        // map.
        Map<Object, Object> param = new HashMap<>();
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }
        RequestUtils.request((BaseActivity) getActivity(), true, new NewbieTaskBean(), ConstantApi.BASE_URL,
                "newbie/task/list", param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        NewbieTaskBean newbieTaskBean = (NewbieTaskBean) bean;
                        // Without bound views nothing changes, and newlist keeps its old entries.
                        if (rlNewbie == null) {
                            return;
                        }
                        // An empty or missing list hides both the section header and the list,
                        // without clearing newlist.
                        if (newbieTaskBean.getNewbieTaskList() == null || newbieTaskBean.getNewbieTaskList().size() <= 0) {
                            rlNewbie.setVisibility(View.GONE);
                            lvNewtask.setVisibility(View.GONE);
                        } else {
                            rlNewbie.setVisibility(View.VISIBLE);
                            lvNewtask.setVisibility(View.VISIBLE);
                            newlist.clear();
                            for (int i = 0; i < newbieTaskBean.getNewbieTaskList().size(); i++) {
                                // Only tasks with version 1 or lower are kept, so a version 2 task
                                // from the server is dropped from the list.
                                if (newbieTaskBean.getNewbieTaskList().get(i).getVersion() <= 1) {
                                    newlist.add(newbieTaskBean.getNewbieTaskList().get(i));
                                }
                            }
                            newTaskAdapter.notifyDataSetChanged();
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

    /***
     * 获取日常任务
     */
    public void requestDaily() {
        Map<Object, Object> param = new HashMap<>();
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }
        RequestUtils.request((BaseActivity) getActivity(), true, new DailyTaskBean(), ConstantApi.BASE_URL,
                "daily/task/list", param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        DailyTaskBean dailyTaskBean = (DailyTaskBean) bean;
                        // An empty or missing response leaves daylist and the adapter as they
                        // were. The same version filter as the newbie list applies.
                        if (dailyTaskBean.getNewbieTaskList() != null && dailyTaskBean.getNewbieTaskList().size() > 0) {
                            daylist.clear();
                            for (int i = 0; i < dailyTaskBean.getNewbieTaskList().size(); i++) {

                                if (dailyTaskBean.getNewbieTaskList().get(i).getVersion() <= 1) {
                                    daylist.add(dailyTaskBean.getNewbieTaskList().get(i));
                                }

                            }
                            dayTaskAdapter.notifyDataSetChanged();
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
     * 完成日常任务挑战
     */
    public void requestCompleteDaily(final TextView view, int id) {
        // taskId and registerTime are both sent only when the user info is known.
        Map<Object, Object> param = new HashMap<>();
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            param.put("taskId", id);
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }
        RequestUtils.request((BaseActivity) getActivity(), true, new BDBean(), ConstantApi.BASE_URL,
                "daily/task/complete", param, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        //完成任务
                        view.setBackgroundResource(R.drawable.shap_fb3_15dp);
                        view.setTextColor(getResources().getColor(R.color.white));
                        view.setText("领取奖励");
                        // Reloads the list so the row's state is 1 and its next tap draws the reward.
                        requestDaily();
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
     * 请求获取任务中奖励视频广告位
     */
    public void requestTaskMiddle() {
        RequestUtils.request((BaseActivity) getActivity(), true, new TaskVideoBean(), ConstantApi.BASE_URL,
                "task/middle/config", null, new RequestUtils.RequestCallBack() {
                    @Override
                    public void Success(BDBean bean) {
                        taskVideoBean = (TaskVideoBean) bean;
                        // isVideoAd is reset to the server flag on each successful fetch, so a
                        // video failure is forgotten after a reload. Both texts come from items 0
                        // and 1 of the chosen list.
                        if (tvBigaward != null && taskVideoBean != null) {
                            isVideoAd = taskVideoBean.isShowVideo();
                            if (taskVideoBean.isShowVideo()) {
                                tvBigaward.setText(taskVideoBean.getVideoEncourageDescList().get(0));
                                tvLuckdraw.setText(taskVideoBean.getVideoEncourageDescList().get(1));
                            } else {
                                tvBigaward.setText(taskVideoBean.getDefaultEncourageDescList().get(0));
                                tvLuckdraw.setText(taskVideoBean.getDefaultEncourageDescList().get(1));
                            }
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
                });
    }



    /**
     * 请求广告
     */
    public void requestVideoAdList() {
        // Any outcome other than a served ad falls back the same way. It shows a toast, switches
        // to the default texts when that list has at least two entries, and sets isVideoAd false.
        RequestAd.getAd((BaseActivity) getActivity(), "task_middle_video", "video", new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                videoBean = bean;
                if (videoBean != null) {
                    // A served ad goes to CheckAdUilts at index 0 with no default slot.
                    CheckAdUilts.click((BaseActivity) getActivity(), videoBean, 0, null, "task_middle_video", "video");
                } else {
                    showToast("视频广告该时段已被抢光啦，下一次您要快点哦");
                    if (taskVideoBean != null && taskVideoBean.getDefaultEncourageDescList() != null &&
                            taskVideoBean.getDefaultEncourageDescList().size() > 1) {
                        tvBigaward.setText(taskVideoBean.getDefaultEncourageDescList().get(0));
                        tvLuckdraw.setText(taskVideoBean.getDefaultEncourageDescList().get(1));
                    }
                    isVideoAd = false;
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                showToast("视频广告该时段已被抢光啦，下一次您要快点哦");
                if (taskVideoBean != null && taskVideoBean.getDefaultEncourageDescList() != null &&
                        taskVideoBean.getDefaultEncourageDescList().size() > 1) {
                    tvBigaward.setText(taskVideoBean.getDefaultEncourageDescList().get(0));
                    tvLuckdraw.setText(taskVideoBean.getDefaultEncourageDescList().get(1));
                }
                isVideoAd = false;
            }

            @Override
            public void Fail(String msg) {
                showToast("视频广告该时段已被抢光啦，下一次您要快点哦");
                if (taskVideoBean != null && taskVideoBean.getDefaultEncourageDescList() != null &&
                        taskVideoBean.getDefaultEncourageDescList().size() > 1) {
                    tvBigaward.setText(taskVideoBean.getDefaultEncourageDescList().get(0));
                    tvLuckdraw.setText(taskVideoBean.getDefaultEncourageDescList().get(1));
                }
                isVideoAd = false;
            }
        });
    }

    /**
     * 请求广告
     */
    public void requestAdList() {
        RequestAd.getAd((BaseActivity) getActivity(), "task_banner", "banner", new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                // Stored before the view check, so banner taps use the latest response.
                adBean = bean;
                if (banner == null) {
                    return;
                }
                if (bean != null && bean.getAdList() != null && bean.getAdList().size() > 0) {
                    // mImageList is cleared only when served ads exist. On the default path it is
                    // still the fresh list from lazyLoad.
                    mImageList.clear();
                    // Removing inside the loop with i-- keeps it on the ad that slid into slot i.
                    // With ads [A without images, B], A is removed, B is visited at index 0, and
                    // both lists end as [B].
                    for (int i = 0; i < bean.getAdList().size(); i++) {
                        if (bean.getAdList().get(i).getImgList() != null && bean.getAdList().get(i).getImgList().size() > 0) {
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setBannerImage(bean.getAdList().get(i).getImgList().get(0));
                            mImageList.add(bannerBean);
                            // Exposure is reported once for each ad that gets a banner picture.
                            RequestAd.report(bean.getAdList().get(i).getExposureReportList(), RequestAd.Action.SHOW,
                                    bean.getAdList().get(i).getChannel());
                        } else {
                            // Not in the banner: dropped, so a banner position indexes its own ad.
                            bean.getAdList().remove(i--);
                        }
                    }
                    // If no ad had images, nothing new is set on the banner.
                    if (mImageList.size() > 0) {
                        banner.setViewUrls(mImageList);
                        // A single picture does not auto-scroll.
                        if (mImageList.size() == 1) {
                            banner.stopAutoPlay();
                        }
                    }
                } else {
                    if (Constant.defaultAdBean != null && Constant.defaultAdBean.getAdConfigMap() != null
                            && Constant.defaultAdBean.getAdConfigMap().get(MainActivity.DefaultAd.TASK_BANNER) != null) {
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setBannerImage(Constant.defaultAdBean.getAdConfigMap().get(MainActivity.
                                DefaultAd.TASK_BANNER).getPicture());
                        mImageList.add(bannerBean);
                        banner.setViewUrls(mImageList);
                        if (mImageList.size() == 1) {
                            banner.stopAutoPlay();
                        }
                    } else {
                        // With no served ads and no default TASK_BANNER entry, or on error or
                        // failure, the banner is hidden rather than left blank.
                        banner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void Fail(String msg) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 请求广告
     */
    public void requestSignAdList(final int money) {
        RequestAd.getAd((BaseActivity) getActivity(), "sign_table_screen", "table_screen", new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                signAdBean = bean;
                // Exposure is reported only when the first ad has both images and exposure URLs.
                if (bean.getAdList() != null && bean.getAdList().size() > 0 && bean.getAdList().get(0).getImgList() != null
                        && bean.getAdList().get(0).getImgList().size() > 0 && bean.getAdList().get(0).getExposureReportList() != null
                        && bean.getAdList().get(0).getExposureReportList().size() > 0) {
                    RequestAd.report(bean.getAdList().get(0).getExposureReportList(), RequestAd.Action.SHOW,
                            bean.getAdList().get(0).getChannel());
                }
                // The popup shows on every outcome with the reward amount; money 10 gives "+10金币".
                showSignPop("+" + money + "金币");
            }

            @Override
            public void Error(int errorCode, String msg) {
                showSignPop("+" + money + "金币");
            }

            @Override
            public void Fail(String msg) {
                showSignPop("+" + money + "金币");
            }
        });
    }

    /**
     * When shown, reloads everything except the banner ad. Sign info is reloaded only if it was
     * never received or the sign-in failed. When hidden, the notice flipper stops.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestNotification();
            requestNewbie();
            requestDaily();
            requestTaskMiddle();
            if (signInfoBean == null) {
                requestSignInfo();
            }
        } else {
            flipper.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register done on first inflation. The fragment stays registered across
        // view recreation, so events can arrive while its views are unbound.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 接收消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        // Messages other than these two are ignored.
        if (messageEvent.getMessage().equals(READ_WEB_FEEDBACK)) {//任务WEB反馈要求刷新任务列表
            requestDaily();
        } else if (messageEvent.getMessage().equals("share_task")) {
            // The "领取奖励" label is set by a successful requestCompleteDaily, so a repeated share
            // event does not complete the same task twice. sharePosition indexes the current
            // daylist, which a refresh in between may have replaced.
            if (shareTv != null && !shareTv.getText().toString().equals("领取奖励")) {
                requestCompleteDaily(shareTv, daylist.get(sharePosition).getTaskId());
            }
        }
    }
}
