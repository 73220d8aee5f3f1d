package com.talberel.bluetoothconfigphone.widget;

/**
 * 对话框回调
 */
public interface WifiDialogListener{
    /**
     * 取消
     */
    void onCancel();

    /**
     * 确定
     * @param result 用户结果
     */
    void onConfirm(String result);
}
