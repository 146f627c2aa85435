/*
 * Shows a full-screen new-user reward popup over a dimmed activity, guarded by the static flag
 * HomePageActivity.isShowLoginDialog. showNewPop sets the flag to false once the popup is up, so
 * further calls do nothing. The dismiss listener restores the window alpha and sets the flag back
 * to true. The close button and tv_wx both dismiss the popup; tv_wx also posts a "TaskFragment"
 * event on the default EventBus.
 */
package com.sylevel.viewController.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.bean.LoginAwardShowBean;
import com.sylevel.bean.MessaageEvenBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人中奖pop
 */

public class NewPeoplePop {
    /**
     * The activity whose window was dimmed, kept so the dismiss listener can restore its alpha.
     * Replaced on every show and cleared on dismiss.
     */
    static Activity activity;
    /**
     * Does nothing when activity is null or the flag is already false.
     */
    static public void showNewPop(Activity activity, LoginAwardShowBean bean) {
        if (activity !=null&& HomePageActivity.isShowLoginDialog){
            NewPeoplePop.activity=activity;
            // Dims the whole activity window to half alpha while the popup is visible.
            // PopupDismissListener sets it back to 1.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            View viewPop = View.inflate(activity, R.layout.newaward_pop, null);
            PopupWindow newPopupWindow = new PopupWindow(viewPop);
            newPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            newPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            newPopupWindow.setFocusable(true);
            newPopupWindow.setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
            newPopupWindow.setAnimationStyle(R.style.AnimAlpha);
            newPopupWindow.showAtLocation(viewPop, Gravity.CENTER, 0, 0);
            newPopupWindow.setOnDismissListener(new PopupDismissListener());

            ImageView img_close = viewPop.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPopupWindow.dismiss();
                }
            });
            viewPop.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPopupWindow.dismiss();
                    EventBus.getDefault().post(new MessaageEvenBus("TaskFragment"));
                }
            });
            TextView tv_context = viewPop.findViewById(R.id.tv_context);
            TextView tv_context2 = viewPop.findViewById(R.id.tv_context2);
            TextView tv_context3 = viewPop.findViewById(R.id.tv_context3);
            TextView tv_context4 = viewPop.findViewById(R.id.tv_context4);
            // The texts are replaced only for a non-null bean that is not a phone or WeChat
            // registration and has a desc list. Entries 0 to 3 fill the four views in order;
            // otherwise the layout's own texts stay.
            if (bean!=null&&!bean.isIsPhoneOrWeixinRegiser()&&bean.getDescList()!=null){
                tv_context.setText(bean.getDescList().get(0));
                tv_context2.setText(bean.getDescList().get(1));
                tv_context3.setText(bean.getDescList().get(2));
                tv_context4.setText(bean.getDescList().get(3));
            }

            // Cleared after showing, so a second call while this popup is up is ignored.
            HomePageActivity.isShowLoginDialog=false;
        }

    }

    /**
     * Works only through static fields, so one popup at a time is tracked.
     */
    static class PopupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Uses the activity saved by showNewPop, then clears that reference and allows the
            // popup to be shown again.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity=null;
            HomePageActivity.isShowLoginDialog=true;
        }
    }
}
