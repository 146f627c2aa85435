/*
 * Hosts the main screen, where four bottom tabs (news, videos, tasks, mine) swap fragments inside
 * one container, and an invite entry opens the invite screen. setTabSelection creates each tab
 * fragment the first time it is chosen, keeps it afterwards, and switches tabs by hiding and
 * showing fragments in a single transaction while it repaints the tab icons and colours. Taps
 * reach it through onClick and EventBus messages through onMessageEvent. The task, mine and invite
 * entries need a logged-in user and otherwise open LoginActivity. onCreate uses fragmentManager,
 * which only initView assigns, so initView must have run by then.
 */
package com.sylevel.viewController.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.sylevel.R;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.invite.InviteFriendActivity;
import com.sylevel.viewController.mine.MineFragment;
import com.sylevel.viewController.news.NewsFragment;
import com.sylevel.viewController.task.TaskFragment;
import com.sylevel.viewController.videos.VideosFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout newsLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout taskLayout;
    private RelativeLayout mineLayout;
    private ImageView newsImage;
    private ImageView videoImage;
    private ImageView taskImage;
    private ImageView mineImage;
    private TextView newsText;
    private TextView videoText;
    private TextView taskText;
    private TextView mineText;
    private LinearLayout ll_invite;
    //Fragment对象
    private NewsFragment newsFragment;
    private VideosFragment videosFragment;
    private TaskFragment taskFragment;
    private MineFragment mineFragment;
    /**
     * Static, so every instance shares the index and it outlives a recreated activity; onClick
     * compares against it to tell a tap on the tab already shown.
     */
    private static int tabSelectIndex = 0;

    private FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long firstTime = 0;

    public static boolean isShowLoginDialog = true;
    public static boolean isShowUpdateDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has restored the tab fragments: take them back
        // rather than add new ones next to them.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NewsFragment) {
                newsFragment = (NewsFragment) fragment;
            } else if (fragment instanceof VideosFragment) {
                videosFragment = (VideosFragment) fragment;
            } else if (fragment instanceof TaskFragment) {
                taskFragment = (TaskFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mineFragment = (MineFragment) fragment;
            }
        }
        // Always opens on the news tab, which resets tabSelectIndex to 0. If the scan above found
        // a restored news fragment, that fragment is shown instead of a second one being added.
        setTabSelection(0);
        // Undone in onDestroy; until then onMessageEvent receives posted MessaageEvenBus events on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home_page;
    }

    @Override
    public void initView() {
        newsImage = findViewById(R.id.news_image);
        newsText = findViewById(R.id.news_text);
        newsLayout = findViewById(R.id.news_layout);
        newsLayout.setOnClickListener(this);
        videoImage = findViewById(R.id.video_image);
        videoText = findViewById(R.id.video_text);
        videoLayout = findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(this);
        taskImage = findViewById(R.id.task_image);
        taskText = findViewById(R.id.task_text);
        taskLayout = findViewById(R.id.task_layout);
        taskLayout.setOnClickListener(this);
        mineImage = findViewById(R.id.mine_image);
        mineText = findViewById(R.id.mine_text);
        mineLayout = findViewById(R.id.mine_layout);
        mineLayout.setOnClickListener(this);
        ll_invite = findViewById(R.id.ll_invite);
        ll_invite.setOnClickListener(this);

        // Assigned last, yet the fragment scan in onCreate and every setTabSelection call depend
        // on it.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initData() {
        // Without the permission flag the login screen opens at once; with it, a login request is
        // made only when no user is logged in.
        if (!Constant.PERMISSIONGRANTED) {
            startActivity(LoginActivity.class);
        } else {
            if (!AppUtil.isUserLogin(this)) {
                LoginService.requestLogin(HomePageActivity.this);
            }
        }
        // A non-null Constant.MAINACTIVITY_URL opens a web page on top of the home screen, passing
        // that url and an empty title in the bundle.
        if (Constant.MAINACTIVITY_URL != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Constant.MAINACTIVITY_URL);
            bundle.putString("title", "");
            startActivity(BPWebviewActivity.class, bundle);
        }
        // Runs on every initData call, whichever login branch was taken above.
        LoginService.requestCheckVersion(this, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_layout:
                // A tap on the news tab while it is already shown posts "refresh_news" instead of
                // switching; any other tap switches to news.
                if (tabSelectIndex == 0) {
                    EventBus.getDefault().post(new MessaageEvenBus("refresh_news"));
                } else {
                    setTabSelection(0);
                    tabSelectIndex = 0;
                }
                break;
            case R.id.video_layout:
                // Same rule as news: a repeat tap posts "refresh_video" rather than reselecting
                // the tab.
                if (tabSelectIndex == 1) {
                    EventBus.getDefault().post(new MessaageEvenBus("refresh_video"));
                } else {
                    setTabSelection(1);
                    tabSelectIndex = 1;
                }

                break;
            case R.id.task_layout:
                // Without a logged-in user the login screen opens and the current tab stays
                // selected.
                if (AppUtil.isUserLogin(this)) {
                    setTabSelection(2);
                    tabSelectIndex = 2;
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.mine_layout:
                if (AppUtil.isUserLogin(this)) {
                    setTabSelection(3);
                    tabSelectIndex = 3;
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.ll_invite:
                // The invite entry opens a separate activity rather than a tab, so it leaves
                // tabSelectIndex unchanged.
                if (AppUtil.isUserLogin(this)) {
                    startActivity(InviteFriendActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            default:
                break;
        }
    }

    //定义一个设置选中tab的方法
    public void setTabSelection(int index) {
        //重置tab按钮的状态
        clearSelection();
        //开启一个fragment的事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有的Fragments，避免重叠
        hideFragments(transaction);
        // Every tab is reset and every existing fragment hidden before the chosen one is
        // highlighted and shown, so only the chosen fragment is left visible after commit.
        switch (index) {
            case 0:
                newsImage.setImageResource(R.mipmap.nav_icon_news_pre);
                newsText.setTextColor(ContextCompat.getColor(this, R.color.tab_pre_f15));

                // The first selection creates the fragment and adds it to R.id.content; later
                // selections show the kept instance, so its views and state survive tab switches.
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    transaction.add(R.id.content, newsFragment);
                } else {
                    transaction.show(newsFragment);
                }
                break;
            case 1:
                videoImage.setImageResource(R.mipmap.nav_icon_video_pre);
                videoText.setTextColor(ContextCompat.getColor(this, R.color.tab_pre_f15));
                if (videosFragment == null) {
                    videosFragment = new VideosFragment();
                    transaction.add(R.id.content, videosFragment);
                } else {
                    transaction.show(videosFragment);
                }
                break;
            case 2:
                taskImage.setImageResource(R.mipmap.nav_icon_task_pre);
                taskText.setTextColor(ContextCompat.getColor(this, R.color.tab_pre_f15));

                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.content, taskFragment);
                } else {
                    transaction.show(taskFragment);
                }
                break;
            // Covers index 3 and any other value, so an out-of-range index selects the mine tab.
            default:
                mineImage.setImageResource(R.mipmap.nav_icon_my_pre);
                mineText.setTextColor(ContextCompat.getColor(this, R.color.tab_pre_f15));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // commit only schedules the transaction, so the fragment change takes effect after this
        // method returns.
        transaction.commit();

        // Set here so every caller, including onCreate and onMessageEvent, updates the index that
        // onClick compares against.
        tabSelectIndex = index;
    }

    //重置所有按钮的图片以及字体
    private void clearSelection() {
        newsImage.setImageResource(R.mipmap.nav_icon_news_def);
        newsText.setTextColor(ContextCompat.getColor(this, R.color.tab_def_999));

        videoImage.setImageResource(R.mipmap.nav_icon_video_def);
        videoText.setTextColor(ContextCompat.getColor(this, R.color.tab_def_999));

        taskImage.setImageResource(R.mipmap.nav_icon_task_def);
        taskText.setTextColor(ContextCompat.getColor(this, R.color.tab_def_999));

        mineImage.setImageResource(R.mipmap.nav_icon_my_def);
        mineText.setTextColor(ContextCompat.getColor(this, R.color.tab_def_999));
    }


    //将所有的Fragment都置为隐藏状态
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs never opened; hiding rather than removing keeps each
        // fragment's views and state.
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (videosFragment != null) {
            transaction.hide(videosFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process. For example, a first press at t=10000
        // gives 10000-0 > 2000, so the toast shows, firstTime becomes 10000 and the event is
        // consumed. A press at 11500 gives a gap of 1500 and calls System.exit(0). A press at
        // 12500 instead gives a gap of 2500, which shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(HomePageActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }

        // Keys other than back go on to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI, so results from screens that the
        // sharing library opened reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        //释放分享资源
        UMShareAPI.get(this).release();
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessaageEvenBus messageEvent) {
        // Each message names the tab to show, and unknown messages are ignored. Unlike onClick, no
        // refresh is posted when the tab is already selected. Only the task message checks login,
        // and no message selects the mine tab.
        if (messageEvent.getMessage().equals("NewsFragment")) {
            setTabSelection(0);
        } else if (messageEvent.getMessage().equals("VideosFragment")) {
            setTabSelection(1);
        } else if (messageEvent.getMessage().equals("TaskFragment")) {
            if (AppUtil.isUserLogin(this)) {
                setTabSelection(2);
            } else {
                startActivity(LoginActivity.class);
            }
        }
    }
}
