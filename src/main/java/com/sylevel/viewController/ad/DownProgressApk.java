/*
 * Downloads an APK with FileDownloader to a file in the app cache named after the URL's hash, then
 * opens the system installer on it. When the ad carries download-report lists, the start list is
 * reported before the download. The finish list and the start-install list are reported after
 * completion, before and after the listener's completed call. A failure only shows a toast, and
 * pause and warn are ignored.
 */
package com.sylevel.viewController.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sylevel.bean.AdBean;

import java.io.File;
import java.util.List;

/**
 * 下载APK（广告或版本更新），下载完成后打开安装界面。监听回调在主线程
 */
public class DownProgressApk {

    /**
     * ad、position、type可为null（版本更新）；listener可为null
     */
    public static void downLoadApk(Context context, final AdBean.Ad ad, String url, String position, String type, final progress listener) {
        // The application context is used because the callbacks and the install intent run after
        // the caller may be gone.
        final Context appContext = context.getApplicationContext();
        FileDownloader.setup(appContext);
        // 保存到缓存目录的apk/下，与res/xml/file_paths.xml一致
        String path = new File(new File(appContext.getCacheDir(), "apk"), Integer.toHexString(url.hashCode()) + ".apk").getAbsolutePath();
        final AdBean.Ad.DownloadRelate relate = ad == null ? null : ad.getDownloadRelate();
        // relate is non-null only when ad is, so report can read the ad's channel without a null
        // check.
        if (relate != null) {
            report(relate.getDownloadStartReportList(), ad);
        }
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Totals of zero or less are not passed on, so a listener computing a ratio never
                // divides by zero.
                if (listener != null && totalBytes > 0) {
                    listener.progress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (relate != null) {
                    report(relate.getDownloadFinishReportList(), ad);
                }
                if (listener != null) {
                    listener.completed(task);
                }
                if (relate != null) {
                    report(relate.getDownloadStartInstallReportList(), ad);
                }
                install(appContext, new File(task.getTargetFilePath()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    private static void report(List<String> list, AdBean.Ad ad) {
        if (list != null) {
            RequestAd.report(list, RequestAd.Action.DOWNLOAD, ad.getChannel());
        }
    }

    /**
     * 打开系统安装界面，7.0及以上通过FileProvider授权读取
     */
    private static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, "com.sylevel.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context starts the activity outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface progress {
        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void completed(BaseDownloadTask task);
    }
}
