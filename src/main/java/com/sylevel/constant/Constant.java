/*
 * Holds app-wide constants and shared mutable statics: key strings, server result codes, a
 * permission set requested together, and fields such as the cached user, the default ad config and
 * several flags. Any code can read or reassign the non-final fields, so their values depend on
 * what ran before; CheckAdUilts, for example, fills defaultAdBean and later reads it by location.
 */
package com.sylevel.constant;

import android.Manifest;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.sylevel.bean.DefaultAdBean;
import com.sylevel.bean.UserBean;

public class Constant {
    public static final String USER_INFO="user_info";
    /**
     * Starts at -1 and changes only when other code assigns it.
     */
    public static long baseUserId=-1;
    public static String baseLoginUserId="";
    public static UserBean baseUserBean=null;
    //微信
    public static IWXAPI wx_api;
    public static final String APP_ID="YOUR_WX_APP_ID";
    public static final String WX_LOGIN="wx_login";
    //监听
    public static final String REFRESH_NEWSFRAGMENT="refresh_news";
    public static final String REFRESH_VIDEOFRAGMENT="refresh_video";
    public static final String SHARE_TASK ="share_task";
    public static final String BIND_PHONE ="bind_phone";
    public static final String READ_TIME = "read_time";
    public static final String READ_AWARD_DATE= "read_award_date";
    public static final String TIME_REWARD = "time_reward";
    public static final String TIME_INTERVAL="time_interval";
    public static final String VIDEO_TIME = "video_time";
    public static final String CLOSE_LOGIN_ACTIVITY = "close_activity";
    public static final String LOGIN_BY_PHONE = "login_by_phone";

    public static String MAINACTIVITY_URL = null;


    public static final String PLATFORM = "android";
    public static final String CHANNEL = "official";
    public static final String USER_LOGIN_ID = "user_token";
    public static final String USER_ID = "user_id";
    public static final String NEWS_SIZE = "10";
    public static final String NEWS_QID="test";
    public static final String NEWS_ISPC="0";
    public  static final int VERSION=1;
    public static final String VERSION_NAME="1.0.0";
    public static final String TASKFRAGMENT="TaskFragment";
    /**
     * Null until CheckAdUilts.request stores a server response; while it is null,
     * CheckAdUilts.click falls back to that request.
     */
    public static DefaultAdBean defaultAdBean = null;
    //跳转链接携带数据是时间
    public static final String LOAD_URL_TIME="time";
    //跳转链接携带数据是标题
    public static final String LOAD_URL_TITLE="title";
    //跳转链接携带数据是URL
    public static final String LOAD_URL="url";
    //跳转链接携带数据是ID
    public static final String LOAD_ID="load_id";

    public static final String LOAD_TASK_ID="task_id";

    public static final String LOAD_SHARE_TITLE="share_title";
    /**
     * These codes differ from RequestConstant, where success is 0, so check which set a given
     * response uses.
     */
    public static final int SUCCESS=200;
    public static final int FAIL=100;
    public static final int TOO_MANY_REQUEST=99;
    public static final int NOT_LOGIN=150;
    public static final int FORCE_UPDATE=300;

    public static boolean PERMISSIONGRANTED=true;

    /**
     * Request code paired with LOCATION_PERMISSIONS, whose four entries also cover phone state and
     * storage, so one result under this code answers all of them.
     */
    public static final int LOCATION_PERMISSION_CODES=1001;
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static boolean WXCALLBACK = true;
    public static boolean LOGIN_ACTIVITY_SHOW = true;

    public static boolean SEARCH_CONFIG = false;

}
