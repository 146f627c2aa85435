/*
 * Fetches share data from the backend and hands it to the Umeng share SDK. The SDK either shows a
 * board offering WeChat and WeChat Moments or shares straight to one given platform.
 * requestContent posts a url and title to share/content and opens the board with the returned
 * link. requestInvite posts a position and channel to invite/share and shares the returned invite
 * config directly to the platform it was given. Both overloads of initSharePop replace the static
 * listener, and the board overload also replaces the static board action, so the latest call wins.
 * Request errors and failures appear as a toast on the calling activity.
 */
package com.sylevel.viewController.main;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.ShareContentBean;
import com.sylevel.bean.ShareInviteBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ShareRequest {
    public static final String WECHAT_FRIENDS = "wechat_friends";
    public static final String WECHAT_FRIENDS_QUAN = "wechat_friends_quan";
    public static final String WECHAT_COLLECT = "wechat_collect";
//分享类型  my：我的分享；task: 任务中心；invite邀请页面；
    public static final String MY="my";
    public static final String TASK="task";
    public static final String INVITE="invite";
    /**
     * Rebuilt for the calling activity on each initSharePop call and handed to every ShareAction
     * built here, so it belongs to the most recent caller.
     */
    public static UMShareListener mShareListener;
    /**
     * Holds the board created by the board overload of initSharePop; the direct overload leaves it
     * unchanged.
     */
    public static ShareAction mShareAction;
    public static void requestContent(final BaseActivity activity, String url, String title){
        Map<Object,Object> param=new HashMap<>();
        param.put("url",url);
        param.put("title",title);
        // A fresh ShareContentBean goes in and Success casts the result back to that type, so the
        // two must match.
        RequestUtils.request(activity, true,new ShareContentBean(), ConstantApi.BASE_URL, "share/content", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                ShareContentBean contentBean=(ShareContentBean) bean;
                if(contentBean!=null){
                    // Five arguments resolve to the board overload. Title is therefore null and
                    // falls back to the default, the requested title becomes the description, and
                    // imgUrl is null. The board then shares the returned link as a web page, or
                    // nothing if that link is null.
                    initSharePop(activity,null,title,contentBean.getUrl(),null);
                }
            }
            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }
            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }
    public static void requestInvite(final BaseActivity activity, final SHARE_MEDIA shareMedia, String position, String channel){
        Map<Object,Object> param=new HashMap<>();
        param.put("position",position);
        param.put("channel",channel);
        // As in requestContent, the ShareInviteBean passed in is the type Success casts the result
        // back to.
        RequestUtils.request(activity, true,new ShareInviteBean(), ConstantApi.BASE_URL, "invite/share", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                ShareInviteBean inviteBean=(ShareInviteBean) bean;
                if(inviteBean!=null){
                    // Goes straight to the direct overload with the caller's platform, so no board
                    // is shown. The picture is used only when the config's url is null.
                    // getInviteShareConfig is read four times and must not return null.
                    initSharePop(activity,shareMedia,inviteBean.getInviteShareConfig().getTitle(),
                            inviteBean.getInviteShareConfig().getDetail(),
                            inviteBean.getInviteShareConfig().getUrl(),
                            inviteBean.getInviteShareConfig().getPicture()
                    );
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void Fail(String msg) {
                activity.showToast(msg);
            }
        });
    }
    /*
* 调出分享窗口
     */
    public static void initSharePop(final BaseActivity activity, String title, String des, String url, String imgUrl){
        //创建回调监听
        mShareListener=new CustomShareListener(activity);
        title = StringUtils.isEmpty(title)?"福利头条":title;
        des = StringUtils.isEmpty(des)?"福利头条，每天发福利！":des;
        // Final copies are needed because the anonymous board listener below can only capture
        // effectively final locals, and title and des were reassigned above.
        final  String finalTitle = title;
        final  String finalDes = des;
        //自定义面板
        mShareAction=new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A link takes precedence: when url is set the item is a web card and imgUrl is
                // ignored. When both are null the tap shares nothing.
                if(url!=null) {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(finalTitle);//标题
                    web.setDescription(finalDes);//描述
                    // The thumbnail is always the bundled share_icon drawable, never the image
                    // url.
                    web.setThumb(new UMImage(activity, R.drawable.share_icon));  //缩略图
                    new ShareAction(activity).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener)
                            .share();
                }else if(imgUrl!=null){
                    // Here the picture at imgUrl is itself the shared content, with the same
                    // default title and description.
                    UMImage image = new UMImage(activity,imgUrl);
                    image.setTitle(finalTitle);//标题
                    image.setDescription(finalDes);//描述
                    image.setThumb(new UMImage(activity, R.drawable.share_icon));  //缩略图
                    new ShareAction(activity).withMedia(image)
                            .setPlatform(share_media)
                            .setCallback(mShareListener)
                            .share();
                }
            }
        });
        // Opening the board is all this method does right away; sharing starts only when the user
        // taps a platform.
        mShareAction.open();
    }
    /**
     * Uses the same defaults and the same url-over-image choice as the board overload. It shares
     * at once to shareMedia without showing a board and leaves mShareAction untouched.
     */
    public static void initSharePop(final BaseActivity activity,SHARE_MEDIA shareMedia, String title, String des, String url, String imgUrl){
        //创建回调监听
        mShareListener=new CustomShareListener(activity);
        title = StringUtils.isEmpty(title)?"福利头条":title;
        des = StringUtils.isEmpty(des)?"福利头条，每天发福利！":des;
                if(url!=null) {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    web.setDescription(des);//描述
                    web.setThumb(new UMImage(activity, R.drawable.share_icon));  //缩略图
                    new ShareAction(activity).withMedia(web)
                            .setPlatform(shareMedia)
                            .setCallback(mShareListener)
                            .share();
                }else if(imgUrl!=null){
                    UMImage image = new UMImage(activity,imgUrl);
                    image.setTitle(title);//标题
                    image.setDescription(des);//描述
                    image.setThumb(new UMImage(activity, R.drawable.share_icon));  //缩略图
                    new ShareAction(activity).withMedia(image)
                            .setPlatform(shareMedia)
                            .setCallback(mShareListener)
                            .share();
                }
    }




}
