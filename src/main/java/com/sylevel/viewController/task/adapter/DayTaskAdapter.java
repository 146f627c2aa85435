/*
 * Binds a list of daily task items to rows of R.layout.newtask_adapter and turns a tap on a row
 * into the task's next step. getView styles the claim button from the task's state. It also
 * installs a click handler with three outcomes: share tasks go to an OnButtonListener set by the
 * host; other tasks open their target (an activity, a web page, an EventBus fragment switch or the
 * ad list); finished tasks call requestReceive. requestReceive posts the claim and, on success,
 * updates both the tapped button and the matching items in mList, the same list the host passed
 * in.
 */
package com.sylevel.viewController.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.DailyTaskBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.TaskAwardBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.ReceiveAwardsDialog;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.task.TaskFragment;
import com.xianwan.sdklibrary.util.XWUtils;
import com.xianwan.sdklibrary.view.AdListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DayTaskAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied: the host's list is the data source, and requestReceive writes
     * states back into its items.
     */
    private List<DailyTaskBean.NewbieTaskListBean> mList;
    /**
     * Optional; while it is null, taps on undone share tasks do nothing.
     */
    private DayTaskAdapter.OnButtonListener onButtonListener;

    public DayTaskAdapter(Context context, List<DailyTaskBean.NewbieTaskListBean> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final HolderView holderView;
        // Row recycling: a new row is inflated and its views cached in a HolderView tag once, and
        // a recycled row reuses the cached views. Every property set below must therefore be set
        // on each bind, or the row would keep a previous item's look.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.newtask_adapter, parent, false);
            holderView.tv_get = view.findViewById(R.id.tv_get);
            holderView.tv_title = view.findViewById(R.id.tv_title);
            holderView.tv_context = view.findViewById(R.id.tv_context);
            holderView.tv_tag = view.findViewById(R.id.tv_tag);
            holderView.rl_task = view.findViewById(R.id.rl_task);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        holderView.tv_title.setText(mList.get(position).getTitle());
        // Button text starts as the item's buttonDesc. The done and finished branches below
        // overwrite it, so only undone tasks show buttonDesc.
        holderView.tv_get.setText(mList.get(position).getButtonDesc());
        holderView.tv_context.setText(mList.get(position).getDesc());
        holderView.tv_tag.setText(mList.get(position).getRewardText());


        // The tag background shows whether the reward is given as cash or not.
        if (!mList.get(position).isShowCash()) {
            holderView.tv_tag.setBackgroundResource(R.mipmap.jb_biaoqian_task_def);
        } else {
            holderView.tv_tag.setBackgroundResource(R.mipmap.rmb_biaoqian_task_def);
        }
        //0可以点
        if (mList.get(position).getState() == TaskFragment.TASK_UNDO) {

            holderView.tv_get.setBackgroundResource(R.drawable.shap_fb3_line_15dp);
            holderView.tv_get.setTextColor(mContext.getResources().getColor(R.color.news_hot_line));
        } else if (mList.get(position).getState() == TaskFragment.TASK_DONE) {//可以领取
            holderView.tv_get.setBackgroundResource(R.drawable.shap_fb3_15dp);
            holderView.tv_get.setTextColor(mContext.getResources().getColor(R.color.white));
            holderView.tv_get.setText("领取奖励");
        } else {//灰色不可以点
            holderView.tv_get.setBackgroundResource(R.drawable.shap_eee_15dp);
            holderView.tv_get.setTextColor(mContext.getResources().getColor(R.color.news_content_999));
            holderView.tv_get.setText("已完成");
        }

        // A fresh listener is set on each bind so it captures this row's position and holder. The
        // handler reads mList at tap time, so it sees state changes made by requestReceive.
        holderView.rl_task.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Share tasks in the undone state are not opened here; they go to the host through
                // onButtonListener, together with the button view. In any other state they fall
                // through to the general branch below.
                if (mList.get(position).getTaskId() == TaskFragment.SHARE_FRIEND_CIRCLE && mList.get(position).getState() == TaskFragment.TASK_UNDO) {
                    if (onButtonListener != null) {
                        onButtonListener.onButtonClick(holderView.tv_get, position);
                    }
                } else if (mList.get(position).getTaskId() == TaskFragment.SHARE_WEIXIN_GROUP && mList.get(position).getState() == TaskFragment.TASK_UNDO) {
                    if (onButtonListener != null) {
                        onButtonListener.onButtonClick(holderView.tv_get, position);
                    }
                } else {
                    // Undone tasks open their target according to skipType, and done tasks claim
                    // the reward. Any other state, such as a task already drawn, ignores the tap.
                    if (mList.get(position).getState() == TaskFragment.TASK_UNDO) {
                        if (mList.get(position).getSkipType().equals("activity")) {

                            // skipUrl is taken as a fully qualified class name. If no such class
                            // exists, the exception is only printed and the tap has no effect.
                            try {
                                ((BaseActivity) mContext).startActivity(
                                        Class.forName(mList.get(position).getSkipUrl())
                                );
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else if (mList.get(position).getSkipType().equals("url")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url",mList.get(position).getSkipUrl());
                            bundle.putString("title","");
                            bundle.putInt("task_id",mList.get(position).getTaskId());
                            // The time value from the strategy's experiencesTime is added only
                            // when a strategy exists. The web view receives url, an empty title
                            // and task_id in every case.
                            if (mList.get(position).getStrategy() != null){
                                bundle.putInt("time",mList.get(position).getStrategy().get("experiencesTime"));
                            }
                            ((BaseActivity) mContext).startActivity(BPWebviewActivity.class, bundle);
                        } else if (mList.get(position).getSkipType().equals("fragment")) {
                            // Checks use substrings and run in this order, so a skipUrl such as
                            // com.x.VideosFragment posts VideosFragment. A skipUrl that names none
                            // of the three does nothing.
                            if (mList.get(position).getSkipUrl().contains(VIDEOFRAGMENT)) {
                                EventBus.getDefault().post(new MessaageEvenBus(VIDEOFRAGMENT));
                            }else if (mList.get(position).getSkipUrl().contains(NEWSFRAGMENT)){
                                EventBus.getDefault().post(new MessaageEvenBus(NEWSFRAGMENT));
                            } else if (mList.get(position).getSkipUrl().contains(ADLISTACTIVITY)){
                                String appid="YOUR_XW_APP_ID";
                                String appsecret="YOUR_XW_APP_SECRET";
                                // The current user id, turned into a string, is passed to XWUtils
                                // as the sign.
                                String appsign=Constant.baseUserId+"";
                                XWUtils.getInstance(mContext).init(appid,appsecret,appsign);
                                XWUtils.getInstance(mContext).setMode(0);
                                Intent intent = new Intent(mContext, AdListActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from mContext
                                // even when it is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                        }

                    } else if (mList.get(position).getState() == TaskFragment.TASK_DONE) {
                        // Passes the row's button so the success callback can restyle it without a
                        // full list refresh.
                        requestReceive(mList.get(position).getTaskId(),holderView.tv_get);
                    }
                }

            }
        });


        return view;
    }

    /**
     * The listener is read at click time, not at bind time, so setting it after the rows are drawn
     * still takes effect.
     */
    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.onButtonListener = onButtonListener;
    }

    /**
     * Receives the row's claim button and its position for undone share tasks.
     */
    public interface OnButtonListener {
        void onButtonClick(TextView textView, int i);
    }

    class HolderView {
        RelativeLayout rl_task;
        TextView tv_title;
        TextView tv_context;
        TextView tv_get;
        TextView tv_tag;
    }

    /**
     * Matched as substrings of a fragment-type skipUrl; the first two are also sent as the
     * EventBus message payloads.
     */
    public static final String VIDEOFRAGMENT = "VideosFragment";
    public static final String NEWSFRAGMENT = "NewsFragment";
    public static final String ADLISTACTIVITY = "AdListActivity";

    /**
     * Posts taskId to "daily/task/draw". On success it shows the reward dialog and restyles
     * textView as completed, and marks the task's item in mList drawn (state 2), so a redraw or
     * another tap does not offer the claim again. Error and Fail leave the button as it was and
     * show nothing.
     */
    public void requestReceive(int taskId, final TextView textView){
        // The request body carries only the task id.
        Map<Object,Object> param=new HashMap<>();
        param.put("taskId", taskId);
        RequestUtils.request((BaseActivity)mContext, true, new TaskAwardBean(), ConstantApi.BASE_URL, "daily/task/draw", param, new RequestUtils.RequestCallBack() {

            @Override
            public void Success(BDBean bean) {
                TaskAwardBean taskAwardBean= (TaskAwardBean) bean;
                ReceiveAwardsDialog.popShow((BaseActivity)mContext,taskAwardBean.getReward()+"");
                textView.setBackgroundResource(R.drawable.shap_eee_15dp);
                textView.setTextColor(mContext.getResources().getColor(R.color.news_content_999));
                textView.setClickable(false);
                textView.setFocusable(false);
                textView.setText("已完成");
                // Every item with that task id is set to finished, not only the tapped one, so
                // duplicate entries in the list change together.
                for (DailyTaskBean.NewbieTaskListBean task : mList) {
                    if (task.getTaskId() == taskId) {
                        task.setState(TaskFragment.TASK_FINISH);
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



}
