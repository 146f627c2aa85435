/*
 * A dialog that offers an app update from a VersionBean and downloads the new package through
 * DownProgressApk when the user accepts. For a mandatory update the cancel row is hidden and the
 * dialog stays open to show download progress; otherwise it closes as soon as the download starts.
 * show and dismiss share the static HomePageActivity.isShowUpdateDialog flag as a guard, so a
 * second dialog cannot appear while one is showing.
 */
package com.sylevel.viewController.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.sylevel.R;
import com.sylevel.bean.VersionBean;
import com.sylevel.viewController.ad.DownProgressApk;

public class UpdatePopWindows extends Dialog {
    private View mPanel;
    private Context context;
    /**
     * versionBean and its getAppVersionInfo must be non-null, since they are read here and again
     * on the update tap.
     */
    public UpdatePopWindows(final Context context, final boolean isMandatoryUpdate, final VersionBean versionBean) {
        super(context,R.style.CustomDialog);
        this.context=context;
        mPanel = getLayoutInflater().inflate(R.layout.update_pop, null);
        TextView tv_cancel = mPanel.findViewById(R.id.tv_cancel);
        TextView tv_update = mPanel.findViewById(R.id.tv_update);
        final LinearLayout ll_update = mPanel.findViewById(R.id.ll_upadte);
        final LinearLayout ll_startupdate= mPanel.findViewById(R.id.ll_startupdate);
        LinearLayout ll_cancel=mPanel.findViewById(R.id.ll_cancel);
        TextView tv_version = mPanel.findViewById(R.id.tv_version);
        TextView tv_updatecontent = mPanel.findViewById(R.id.tv_updatecontent);
        final ProgressBar progressBar=mPanel.findViewById(R.id.progesss1);
        final TextView tv_progress=mPanel.findViewById(R.id.tv_progress);
        // 强制更新时隐藏取消按钮
        if(isMandatoryUpdate){
            ll_cancel.setVisibility(View.GONE);
        }else {
            ll_cancel.setVisibility(View.VISIBLE);
        }
        tv_version.setText("V"+versionBean.getAppVersionInfo().getAppName() + "  稳定版");
        tv_updatecontent.setText(versionBean.getAppVersionInfo().getUpdateLog());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (UpdatePopWindows.this.isShowing()) {
                    UpdatePopWindows.this.dismiss();
                }
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A non-mandatory dialog closes before the download starts, so its progress views
                // are never updated. The mandatory one stays open and becomes the progress
                // display.
                if(!isMandatoryUpdate) {
                    UpdatePopWindows.this.dismiss();
                }
                DownProgressApk.downLoadApk(context,null, versionBean.getAppVersionInfo().getAppUrl(),null,null, new DownProgressApk.progress() {
                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if(isMandatoryUpdate) {
                            ll_update.setVisibility(View.VISIBLE);
                            ll_startupdate.setVisibility(View.GONE);
                            // The percentage is computed in long because soFarBytes*100 can pass
                            // the int limit; for example 30,000,000*100 = 3,000,000,000. For
                            // 5,000,000 of 20,000,000 bytes it gives 25. On each callback the rows
                            // also swap from the start buttons to the progress row.
                            progressBar.setProgress((int) (soFarBytes*100L / totalBytes));
                            tv_progress.setText(soFarBytes*100L / totalBytes+"%");
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // Completion fills the bar even when the dialog was already dismissed.
                        progressBar.setProgress(100);
                    }
                });
            }
        });


        setContentView(mPanel);
    }

    @Override
    public void show() {
        // Shows only when the flag is true and clears it first, so repeated show calls put up at
        // most one dialog until dismiss resets the flag.
        if(HomePageActivity.isShowUpdateDialog) {
            HomePageActivity.isShowUpdateDialog = false;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Resets the flag before dismissing so the next update dialog may show. Both the cancel
        // button and the non-mandatory update tap come through here.
        HomePageActivity.isShowUpdateDialog=true;
        super.dismiss();
    }
}
