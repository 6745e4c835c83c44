/*
 * Shared prompt dialog: getDefault hands out one lazily created instance, kept for every later
 * call.
 */
package com.eltator.gamesdk.dialog;

/**
 * 默认提示弹窗：与 TwCommomDialog 相同的接口，单独的实例
 */
public class ShowDefaultDialog extends TwCommomDialog {

    private static ShowDefaultDialog defaultInstance;

    public static ShowDefaultDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (ShowDefaultDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShowDefaultDialog();
                }
            }
        }
        return defaultInstance;
    }
}
