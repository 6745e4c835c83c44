/*
 * Called once when the real-name form closes; EltaTorOnlineUser calls onFinish if verification
 * succeeded and onCancel otherwise.
 */
package com.wf.sdk.itfaces;

/**
 * 实名认证窗口关闭回调
 */
public interface BindIdCardDialogCloseListener {
    void onCancel();

    void onFinish();
}
