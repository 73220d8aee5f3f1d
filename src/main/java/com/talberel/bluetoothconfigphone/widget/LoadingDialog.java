/*
 * A modal wait dialog that shows a message beside an animated GIF. It cannot be closed with Back
 * or by touching outside it, so the caller must dismiss it.
 */
package com.talberel.bluetoothconfigphone.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.talberel.bluetoothconfigphone.R;

/**
 * 等待框
 */
public final class LoadingDialog extends Dialog {

    private TextView message;

    private GifView progress;

    public LoadingDialog(Context context, String str) {
        super(context, R.style.wifiDialog);
        setContentView(R.layout.progress_dialog);
        message = (TextView) findViewById(R.id.message);
        progress = (GifView) findViewById(R.id.progress);
        message.setText(str);
        // The GIF is loaded here, so the animation is ready before the dialog is shown.
        progress.setGifImage(R.drawable.progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
