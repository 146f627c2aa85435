/*
 * Binds the newbie task list to rows of R.layout.newtask_adapter and handles taps on them, like
 * DayTaskAdapter but without share tasks or a host listener. getView styles the claim button from
 * each item's state. It also sets a click handler that opens an undone task's target or, for a
 * done task, calls requestReceive. requestReceive posts the claim to the newbie endpoint and, on
 * success, updates the tapped button and the matching items in mList, which is the caller's own
 * list.
 */
package com.sylevel.viewController.task.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.bean.NewbieTaskBean;
import com.sylevel.bean.TaskAwardBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.CheckDateUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.ReceiveAwardsDialog;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.task.TaskFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewTaskAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The host's list, kept by reference; requestReceive changes item states inside it.
     */
    private List<NewbieTaskBean.NewbieTaskListBean> mList;

    public NewTaskAdapter(Context context, List<NewbieTaskBean.NewbieTaskListBean> list) {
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
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final HolderView holderView;
        // A new row is inflated once and its views cached in the tag, and recycled rows reuse
        // them. All texts, backgrounds and colors are therefore set again on every bind.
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

        // Title, button text and description pass through CheckDateUtils.check before display; the
        // reward text is shown as it is.
        holderView.tv_title.setText(CheckDateUtils.check(mList.get(position).getTitle()));
        holderView.tv_get.setText(CheckDateUtils.check(mList.get(position).getButtonDesc()));
        holderView.tv_context.setText(CheckDateUtils.check(mList.get(position).getDesc()));
        holderView.tv_tag.setText(mList.get(position).getRewardText());
        if (!mList.get(position).isShowCash()) {
            holderView.tv_tag.setBackgroundResource(R.mipmap.jb_biaoqian_task_def);
        } else {
            holderView.tv_tag.setBackgroundResource(R.mipmap.rmb_biaoqian_task_def);
        }

        //0可以点
        if (mList.get(position).getState() == TaskFragment.TASK_UNDO) {

            // Each state sets both background and text color, so a recycled row never keeps
            // another state's style. Only the undone state keeps buttonDesc as the button text.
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

        // The handler reads the item at tap time, so a finished state set by requestReceive blocks
        // a second claim.
        holderView.rl_task.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only undone and done tasks react to a tap; every other state ignores it.
                if (mList.get(position).getState() == TaskFragment.TASK_UNDO){
                    if (mList.get(position).getSkipType().equals("activity")) {

                        try {
                            // A skipUrl naming LoginActivity is started with the extra argument
                            // bind, and any other class is started plainly. A class name that
                            // cannot be found is only printed, and the tap does nothing.
                            if (mList.get(position).getSkipUrl().contains("LoginActivity")){
                                ((BaseActivity) mContext).startActivity(
                                        Class.forName(mList.get(position).getSkipUrl()),"bind"
                                );
                            }else {
                                ((BaseActivity) mContext).startActivity(
                                        Class.forName(mList.get(position).getSkipUrl())
                                );
                            }

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else if (mList.get(position).getSkipType().equals("url")) {
                        // Unlike in DayTaskAdapter, only url and an empty title are passed, with
                        // no task id or time.
                        Bundle bundle = new Bundle();
                        bundle.putString("url",mList.get(position).getSkipUrl());
                        bundle.putString("title","");
                        ((BaseActivity)mContext).startActivity(BPWebviewActivity.class,bundle);
                    } else if (mList.get(position).getSkipType().equals("fragment")) {
                        // The match is by substring, with VideosFragment tried first; a skipUrl
                        // naming neither posts nothing.
                        if (mList.get(position).getSkipUrl().contains("VideosFragment")) {
                            EventBus.getDefault().post(new MessaageEvenBus("VideosFragment"));
                        }else if (mList.get(position).getSkipUrl().contains("NewsFragment")){
                            EventBus.getDefault().post(new MessaageEvenBus("NewsFragment"));
                        }
                    }
                }else if (mList.get(position).getState() == TaskFragment.TASK_DONE){
                    // The row's button is passed so the success callback can restyle it directly.
                    requestReceive(mList.get(position).getTaskId(),holderView.tv_get);
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's views, stored as the row's tag so lookups run once per inflated row.
     */
    class HolderView {
        RelativeLayout rl_task;
        TextView tv_title;
        TextView tv_context;
        TextView tv_get;
        TextView tv_tag;
    }

    /**
     * Posts taskId to "newbie/task/draw". On success it shows the reward dialog and restyles
     * textView as completed, and marks the task's item in mList drawn (state 2), so a redraw or
     * another tap does not offer the claim again. Error and Fail leave the button as it was.
     */
    public void requestReceive(int taskId, final TextView textView){
        // The only request parameter is the task id.
        Map<Object,Object> param=new HashMap<>();
        param.put("taskId", taskId);
        RequestUtils.request((BaseActivity)mContext, true, new TaskAwardBean(), ConstantApi.BASE_URL, "newbie/task/draw", param, new RequestUtils.RequestCallBack() {

            @Override
            public void Success(BDBean bean) {
                TaskAwardBean taskAwardBean= (TaskAwardBean) bean;
                ReceiveAwardsDialog.popShow((BaseActivity)mContext,taskAwardBean.getReward()+"");
                textView.setBackgroundResource(R.drawable.shap_eee_15dp);
                textView.setTextColor(mContext.getResources().getColor(R.color.news_content_999));
                textView.setClickable(false);
                textView.setFocusable(false);
                textView.setText("已完成");
                // All items with that task id become finished, so a duplicate entry cannot be
                // claimed again after a redraw.
                for (NewbieTaskBean.NewbieTaskListBean task : mList) {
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
