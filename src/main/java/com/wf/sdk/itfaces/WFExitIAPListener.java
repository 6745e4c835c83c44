/*
 * Exit callback with one method to show the exit prompt and one for cancelling it.
 */
package com.wf.sdk.itfaces;

/**
 * 退出游戏回调
 */
public interface WFExitIAPListener {
    void showExit();

    void onCancle();
}
