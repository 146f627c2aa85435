/*
 * Plays the first ad's video full screen and claims a video reward from the server. The claim is
 * made when either the countdown of the ad's duration runs out or playback completes. The rewarded
 * flag limits this to one claim per activity, ButterKnife.bind in initView fills the view fields,
 * and onDestroy stops the countdown.
 */
package com.sylevel.common.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.news.NewsFragment;

import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.video)
    VideoView video;
    @BindView(R.id.time)
    VideoView time;

     AdBean adBean;
    private int duration;
    private boolean rewarded;
    Handler handler=new Handler();
    /**
     * Counts down the ad's duration in seconds, then requests the reward. Playback completion also
     * requests it; whichever comes first claims the reward, once.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(duration>0){
                duration--;
                handler.postDelayed(this,1000);
            }else{
                request();
            }

        }
    };


    @Override
    public int getLayout() {

        // Requests a window without the status bar before handing back the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.video_activiy;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        adBean= (AdBean) getIntentBean();
        // Only the first entry of the ad list is used, for both the play URL and the countdown
        // length.
        String videoUrl = adBean.getAdList().get(0).getVideoRelate().getPlayUrl();
        duration= adBean.getAdList().get(0).getVideoRelate().getDuration();
        // With a duration of 0 no countdown starts, so only playback completion can claim the
        // reward.
        if(duration>0){
            handler.post(runnable);
        }
        Uri uri = Uri.parse(videoUrl);
        if(isNetworkConnected()){
            video.setVideoURI(uri);
            video.setOnCompletionListener(new MyPlayerOnCompletionListener());
            video.start();
        }else{
            showToast("无网络");
        }


    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            request();
        }
    }


    void request(){
        if(rewarded){
            return;
        }
        // The flag is set before the request is sent, so a failed claim is not retried by the
        // other trigger. The server's message is shown instead.
        rewarded=true;
        Map<Object,Object> param=new HashMap<>();
        // The token comes from NewsFragment's static field.
        param.put("token", NewsFragment.token);
        RequestUtils.request(this, false, new BDBean(), ConstantApi.BASE_URL,"credit/sync/reward/video/finish", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                showToast("领取成功");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
