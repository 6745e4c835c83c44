/*
 * Shared confirm/cancel dialog kept as a single, lazily created instance. Callers chain setters on
 * getDefault() and then call show. initView reads the stored title, content, listeners and
 * one-button flag when the view is built, so the setters must run before show. Those values stay
 * on the instance after dismiss and carry over into the next use unless they are set again.
 * onStart sizes the window from the shorter screen side, and show and dismiss use fragment
 * transactions that tolerate state loss.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomDialog extends BaseCustomDialogFragment{


    /**
     * Created in getDefault; every caller shares this one object together with its listeners and
     * texts.
     */
    private static TwCommomDialog defaultInstance;

    private TextView eltator_tv_dialog_title;
    private TextView eltator_tv_dialog_content;
    private TextView eltator_tv_dialog_lift;
    private TextView eltator_tv_dialog_right;

    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener eltator_Click_titleListern;

    private String title;
    private String content;

    private boolean isShowOneBtn = false;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The display metrics are read before this check, so getActivity() must be non-null even
        // when the dialog has no window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Both branches end up using the shorter side: on a 1920x1080 screen, held either way, the
        // window is 702 by 648 pixels, that is 0.65 and 0.6 of 1080.
        if (dm.widthPixels > dm.heightPixels) { // 横屏
            getDialog().getWindow().setLayout((int)(dm.heightPixels * 0.65), (int)(dm.heightPixels * 0.6));
        } else { // 竖屏
            getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.65), (int)(dm.widthPixels * 0.6));
        }
    }

    public static TwCommomDialog getDefault(){
        if (defaultInstance == null){
            synchronized (TwCommomDialog.class){
                if (defaultInstance == null){
                    defaultInstance = new TwCommomDialog();
                }
            }
        }
        return defaultInstance;
    }

    public TwCommomDialog setDiaCancelable(boolean cancelable){
        super.setCancelable(cancelable);
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn){
        isShowOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public TwCommomDialog setContent(String content){
        this.content = content;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener liftClickListener){
        this.liftClickListener = liftClickListener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener rightClickListener){
        this.rightClickListener = rightClickListener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom";
    }

    public TwCommomDialog setClickTitleListern(View.OnClickListener eltator_Click_titleListern) {
        this.eltator_Click_titleListern=eltator_Click_titleListern;
        return this;
    }

    @Override
    public void initView(View view) {
        eltator_tv_dialog_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)){
            eltator_tv_dialog_title.setText(title);
        }
        if(eltator_Click_titleListern!=null){
            eltator_tv_dialog_title.setOnClickListener(eltator_Click_titleListern);
        }
        eltator_tv_dialog_content = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        // Content is set even when it is null; long text scrolls inside the view.
        eltator_tv_dialog_content.setText(content);
        eltator_tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        eltator_tv_dialog_lift = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        // These fixed labels replace any layout text; when no listener was given, each button just
        // dismisses the dialog.
        eltator_tv_dialog_lift.setText("确定");
        if (liftClickListener != null){
            eltator_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            eltator_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(); // 点击确定的默认事件为关闭dialog
                }
            });
        }
        eltator_tv_dialog_right = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        eltator_tv_dialog_right.setText("取消");
        if (rightClickListener != null){
            eltator_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            eltator_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(); // 点击取消的默认事件为关闭dialog
                }
            });
        }
        // One-button mode only hides the right button; its listener is still attached.
        if (isShowOneBtn){
            eltator_tv_dialog_right.setVisibility(View.GONE);
        }
        // The constant comes first in each equals, so a null channel id does not throw and gets
        // the title colour like any other id.
        if(!"1".equals(TwBaseInfo.gChannelId)&&!"68".equals(TwBaseInfo.gChannelId)) {
            //设置默认背景色
            if(eltator_tv_dialog_title!=null){
                eltator_tv_dialog_title.setBackgroundColor(0xff3389ec);
            }

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early when this instance is already added or another fragment already holds the
        // tag, so repeated getDefault().show calls do not stack.
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        // FragmentManager.isDestroyed only exists from API 17, so older versions skip that check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !manager.isDestroyed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
                // Running the pending transactions at once marks the fragment as added before show
                // returns, which the guard above needs for a quick second call.
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * 允许在状态保存后关闭
     */
    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss, so closing after the activity has saved its state does
        // not throw.
        super.dismissAllowingStateLoss();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
