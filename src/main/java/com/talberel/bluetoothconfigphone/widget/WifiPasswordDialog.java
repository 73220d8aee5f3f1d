/*
 * A modal dialog that shows a network name and a password field. It forwards the Cancel and OK
 * buttons to a WifiDialogListener. The dialog never dismisses itself; the listener decides.
 */
package com.talberel.bluetoothconfigphone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;

/**
 *无线密码输入对话框
 */
public final class WifiPasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * wifi名称
     */
    private TextView nameView;
    /**
     * 密码输入框
     */
    private EditText passwordInput;
    /**
     * 取消按钮
     */
    private Button cancelButton;
    /**
     * 确定按钮
     */
    private Button sureButton;
    /**
     * 回调监听
     */
    private WifiDialogListener listener;

    /**
     * The listener may be null; then both buttons do nothing.
     */
    public WifiPasswordDialog(Context context, String name, WifiDialogListener listener) {
        super(context, R.style.wifiDialog);
        this.listener = listener;
        setContentView(R.layout.wifi_dialog);
        nameView = (TextView) findViewById(R.id.wifi_name);
        passwordInput = (EditText) findViewById(R.id.wifi_pd);
        cancelButton = (Button) findViewById(R.id.wifi_cancel);
        sureButton = (Button) findViewById(R.id.wifi_sure);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nameView.setText(name);
        // Back and outside touches are ignored, so the dialog closes only through the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onClick(View v) {
        // Buttons are matched by reference to the views found in the constructor.
        if(v == cancelButton) {
            if(listener != null){
                listener.onCancel();
            }
        } else if(v == sureButton) {
            if(listener != null){
                // The password is trimmed, so input of only spaces arrives as "", which the
                // confirm listeners reject as empty.
                listener.onConfirm(passwordInput.getText().toString().trim());
            }
        }
    }
}
