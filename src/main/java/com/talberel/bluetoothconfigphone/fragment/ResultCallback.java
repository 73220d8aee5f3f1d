package com.talberel.bluetoothconfigphone.fragment;

/**
 * 结果回调
 */
public interface ResultCallback{
    /**结果处理
     * @param result 返回str值
     */
    void onResult(String result);
}
