/*
 * Shows one award popup at a time, centered over the given activity, and hides it automatically.
 * All state is static, so a new popShow dismisses the previous popup and replaces it. The shared
 * runnable always acts on whichever popup is current.
 */
package com.sylevel.common.view;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.common.activity.BaseActivity;

public class ReceiveAwardsDialog {
    private static PopupWindow newPopupWindow;

    private static Handler handler=new Handler();
    private static View viewPop;
    private static Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(newPopupWindow!=null && newPopupWindow.isShowing()){
                newPopupWindow.dismiss();
            }
            handler.removeCallbacks(runnable);
        }
    };

    public static void popShow(BaseActivity activity, CharSequence award){

        if(newPopupWindow!=null && newPopupWindow.isShowing()){
            newPopupWindow.dismiss();
        }
        viewPop= View.inflate(activity, R.layout.receive_award_dialog,null);
        newPopupWindow=new PopupWindow(viewPop);

        // Sized from the activity's screen, so a 1080 by 1920 screen gives a 648 by 480 pixel
        // popup.
        newPopupWindow.setWidth(activity.getScreenWidth()*3/5);
        newPopupWindow.setHeight((int) (activity.getScreenHeight() /4f));
        newPopupWindow.setAnimationStyle(R.style.AnimAlpha);

        TextView tv=viewPop.findViewById(R.id.tv_award);
        tv.setText(award+"");

        newPopupWindow.showAtLocation(viewPop, Gravity.CENTER,0,0);
        dissPop();
    }

    public static void dissPop(){
        // Auto-dismisses after 2 seconds; an earlier popup's pending dismiss is dropped first.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,2000);

    }

    /**
     * Dismisses the current popup on the next handler turn, without waiting for the two-second
     * delay.
     */
    public static void checkPop(){
        handler.post(runnable);
    }
}
