/*
 * Modal prompt built from a layout with a message and two buttons. Each button calls one of the
 * listener's methods and then dismisses, so the listener must not be null.
 */
package com.sylevel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylevel.R;

/**
 * 提示框：setSureTitle设置文字的按钮执行doCancel()，"取消"按钮执行doConfirm()，之后都关闭
 */
public class CustomDialog extends Dialog {
    private TextView tvMessage;
    private TextView tvSure;

    public CustomDialog(Context context, final CustomDialogClicklistener listener) {
        // The style and layout are applied before findViewById, which only finds views once the
        // content view is set.
        super(context, R.style.CustomDialog);
        setContentView(R.layout.custom_dialog);
        tvMessage = findViewById(R.id.tv_message);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doCancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doConfirm();
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        // Can be called before or after show, since the views exist from construction.
        tvMessage.setText(message);
    }

    public void setSureTitle(String title) {
        tvSure.setText(title);
    }

    public interface CustomDialogClicklistener {
        void doConfirm();

        void doCancel();
    }
}
