// Stand-in for the UMeng share SDK (com.umeng.socialize): open() shows the display list in a dialog and
// hands the tapped platform to the board listener; share() hands a web page's title, description and link
// to the platform's app (WeChat) as a send intent (the description and the link as its text), then reports
// onStart and onResult (or onError when no such app).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            platforms[i] = new SnsPlatform(displayList[i]);
            words[i] = platforms[i].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.onclick(platforms[which], platforms[which].mPlatform);
                        }
                    }
                })
                .show();
    }

    public void share() {
        // With no callback nothing is shared, unlike the UMeng SDK, where the listener is
        // optional.
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        ActivityNotFoundException failure = null;
        // Only UMWeb starts an app; other media, such as UMImage, still get onResult below,
        // whereas the SDK shares them too.
        if (media instanceof UMWeb) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, media.getTitle()).putExtra(Intent.EXTRA_TEXT,
                                (media.getDescription() == null ? "" : media.getDescription() + "\n") + ((UMWeb) media).toUrl()));
            } catch (ActivityNotFoundException e) {
                failure = e;
            }
        }
        final Throwable error = failure;
        // Results are posted right after the intent is sent, not when the share app returns as in
        // the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (error == null) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, error);
                }
            }
        });
    }
}
