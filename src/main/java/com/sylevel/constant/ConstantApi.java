/*
 * Supplies the server endpoints: three base URLs, one each for content, the main API and ads, plus
 * relative path constants that callers pair with a base, as RequestAd does with BASE_AD and AD_URL
 * and CheckAdUilts does with BASE_URL and DEFAULT_AD. The static block picks the base set once
 * from ENVIRONMENT when the class first loads, so reading any field runs it first. Every base ends
 * with a slash and no path starts with one, so a base followed by a path has exactly one
 * separator.
 */
package com.sylevel.constant;

/**
 * A path is resolved against whichever base the caller passes, so nothing here ties a path to its
 * base.
 */
public class ConstantApi {
    /**
     * Not final, so they can be reassigned at runtime; whatever value they hold when a request is
     * built is the one used.
     */
    public static  String CONTENT_BASE_URL;
    public static  String BASE_URL;
    /**
     * AD_URL is sent to BASE_AD, while DEFAULT_AD, though about ads, is sent to BASE_URL by
     * CheckAdUilts.
     */
    public static String BASE_AD;
    /**
     * Only test and preview select their own branches; any other value, the current one included,
     * selects the last branch.
     */
    public static final String ENVIRONMENT= "product";
    //新闻
    public static final String NEWS_LIST = "content/output/image/text";
    //小视频
    public static final String VIDEOS_LIST = "content/output/video";
    //-------------------登陆注册---------------
    //设备登陆
    public static final String LOGIN_DEVICE = "login/by/device";
    //微信登陆
    public static final String WX_LOGIN = "login/by/weixin";
    //版本检查
    public static final String  VERSION_CHECK="version/check";
    //广告请求
    public static final String AD_URL = "v1/ad/request";

    //APPId
    public static final String WX_APP_ID = "weixin/account/getAppId";
    //发送验证码
    public static final String PHONE_SEND_CODE = "verify/send";
    //手机号登陆
    public static final String PHONE_LOGIN = "login/by/phone";
    //手机号绑定
    public static final String PHONE_BIND ="account/bind/phone";


    //------------------提现--------------------
    //金币详情
    public static final String USER_COIN = "credit/summary";
    //金币提现列表
    public static final String CASH_WITHDRAW_LIST = "product/list/by/category";
    //提现申请
    public static final String PRODUCT_PURCHASE = "product/purchase";
    //提现记录列表
    public static final String CASH_WITHDRAW_RECORD_LIST="order/list";
    //绑定微信获取
    public static final String ACCOUNT_WX = "weixin/account/get";
    //绑定微信
    public static final String WX_BIND = "account/bind/weixin";
    //微信授权
    public static final String WX_AUTHORIZE = "weixin/account/authorize";
    //微信更新
    public static final String WX_UPDATE = "weixin/account/update";
    //广告资源获取
    public static final String DEFAULT_AD = "config/ad";

    //---我的--------------------------
    //新手任务列表
    public static final String NEWBIE_TASK = "newbie/task/list";
    //领取新手任务接口
    public static final String RECEIVE_NEWBIE_TASK = "newbie/task/draw";
    //每日任务列表
    public static final String DAILY_TASK = "daily/task/list";
    //领取每日任务接口
    public static final String RECEIVE_DAILY_TASK = "daily/task/draw";
    //完成任务接口
    public static final String COMPLETE_DAILY_TASK = "daily/task/complete";
    //邀请好友初始界面
    public static final String INVITE_FRIEND = "invite/fetch/summary";
    //邀请好友列表
    public static final String INVITE_FRIEND_LIST = "invite/contribution/summary";
    //邀请好友详情
    public static final String INVITE_FRIEND_DETAIL = "invite/contribution/detail";
    //填写邀请码
    public static final String FILL_IN_INVITE = "invite/done";

    public static final String SHARE_CONTENT = "share/content";
    //验证是否需要请邀请码
    public static final String SHARE_INVITE = "invite/share";
    //阅读收益
    public static final String READ_AWARD_LIST = "credit/detail";
    //签到提交
    public static final String SIGN_SUBMIT ="sign/done";
    //签到信息
    public static final String SIGN_INFO = "sign/record";
    //通知记录
    public static final String NOTIFICATION_RECORDS = "sign/notification/list";
    //时长收益接口
    public static final String READ_AWARD ="read/sync/duration";
    //小时收益接口
    public static final String TIME_AWARD = "credit/sync/reward/per/hour";
    //视频翻倍领取接口
    public static final String DOUBLE_RECEIVE = "credit/sync/reward/video/finish";
    //首页弹出框
    public static final String HOME_POP_LOGIN_SHOW = "login/check";

    //今日段阅读收益
    public static final String READING_TIME = "read/income/today";
    //任务中间位配置
    public static final String TASK_MIDDLE_CONFIG = "task/middle/config";
    //搜索总开关配置接口
    public static final String SEARCH_CONFIG = "search/function/config";
    //搜索推荐关键词
    public static final String SEARCH_KEYWORDS = "search/function/keywords";
    //搜索历史关键词
    public static final String SEARCH_KEYWORDS_FINISH = "user/search/sync/keyword";
    //获取搜索管理判断
    public static final String SEARCH_STATE = "user/search/state";

    static {
        // Runs once when the class loads, so the base URLs stay fixed for the life of the process.
        // A change to ENVIRONMENT takes effect only in a new build.
        if (ENVIRONMENT.equals("test")) {
            // Each branch must set all three bases together; a branch that skipped one would leave
            // that field null.
            CONTENT_BASE_URL = "http://172.16.20.27:8087/content-output/";
            BASE_URL = "http://172.16.20.27:8087/frontend/";
            BASE_AD = "http://172.16.20.27:8087/ad-proxy/";
        } else if (ENVIRONMENT.equals("preview")) {
            // These hosts are reached over plain HTTP, like the test branch.
            CONTENT_BASE_URL = "http://test.newsapp.example/content-output/";
            BASE_URL = "http://test.newsapp.example/frontend/";
            BASE_AD = "http://test.newsapp.example/ad-proxy/";
        } else {
            // This branch runs for the current ENVIRONMENT value, so a normal build reaches these
            // HTTPS hosts.
            CONTENT_BASE_URL = "https://content.newsapp.example/content-output/";
            BASE_URL = "https://api.newsapp.example/frontend/";
            BASE_AD = "https://ad.proxy.newsapp.example/ad-proxy/";
        }
    }
}
