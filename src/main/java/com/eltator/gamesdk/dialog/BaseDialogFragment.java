/*
 * Base for the SDK's dialogs without a title bar. Subclasses name a layout resource and set up its
 * views in initView. A helper sends a view-opened report when an action is given.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

/**
 * 弹窗基类：按 getLayoutId() 的名称加载布局，然后 initView
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity mContext;

    /**
     * A resource name, not an id: onCreateView resolves it under "layout" through
     * TwUtils.addRInfo.
     */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null until the fragment is attached, so subclasses may use it in initView but not
        // before.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo("layout", getLayoutId()), container, false);
        // Runs each time the dialog's view is rebuilt, before the view is attached to the window.
        initView(view);
        return view;
    }

    /**
     * 界面打开上报
     */
    protected void addViewInflateFinishReport(View view, String action) {
        addViewInflateFinishReport(view, action, null);
    }

    protected void addViewInflateFinishReport(View view, String action, JSONObject paramsJsObj) {
        // A null action skips the report entirely; a null params object is still passed on.
        if (action != null) {
            LogReportUtils.getDefault().onIntervalReport(action, paramsJsObj);
        }
    }
}
