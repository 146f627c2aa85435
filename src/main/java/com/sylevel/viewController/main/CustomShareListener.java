/*
 * Turns share SDK callbacks into toasts on the given activity. On success it also posts the
 * share-task message on EventBus so that subscribers of that message can react.
 */
package com.sylevel.viewController.main;

import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.constant.Constant;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享回调：成功时通知任务页（"share_task"）
 */
public class CustomShareListener implements UMShareListener {
    private BaseActivity activity;

    public CustomShareListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // runOnUiThread shows the toast on the main thread whichever thread delivers the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showToast("分享成功");
            }
        });
        // The event is posted from the calling thread, and each subscriber's thread mode decides
        // where it is handled.
        EventBus.getDefault().post(new MessaageEvenBus(Constant.SHARE_TASK));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showToast("分享失败");
            }
        });
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showToast("分享取消");
            }
        });
    }
}
