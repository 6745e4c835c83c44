package com.eltator.gamesdk.dialog;

/**
 * 自定义弹窗基类（TwCommomDialog）
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {
}
