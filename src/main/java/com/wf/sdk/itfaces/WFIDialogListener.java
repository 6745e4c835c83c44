/*
 * One callback for each button of a two-button prompt.
 */
package com.wf.sdk.itfaces;

/**
 * 提示框按钮回调
 */
public interface WFIDialogListener {
    void clickConfirm();

    void clickCancel();
}
