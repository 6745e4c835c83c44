/*
 * Shows a full-screen transparent pop with a "logging in" greeting and a switch-account button,
 * and times out if the button is not pressed. showPop displays it and starts a Timer that posts a
 * message every second to a main-thread Handler, which lowers duration and, once it drops below
 * zero, dismisses the pop and calls timeOutLogin. Pressing the button instead stops the timer,
 * calls swiAccount and dismisses. Every dismissal clears isShowing and stops the timer, so a tick
 * already queued when the pop closes does nothing.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 切换账号----登陆界面
 */

public class TwSwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {


    private Button eltator_btn_swi_account;
    private TextView eltator_tv_loading_text;
    private View mFloatLayout;
    private TwSwiAccountCallBack twSwiAccountCallBack;

    private String name = "";
    /**
     * Countdown in milliseconds, lowered by 1000 per tick; from 2000 the ticks at 0 s, 1 s and 2 s
     * leave 1000, 0 and -1000, so the timeout fires on the third tick, about two seconds after
     * showing.
     */
    private long duration = 2000;
    /**
     * Own flag, separate from PopupWindow.isShowing(); it starts true before the pop is shown,
     * showPop sets it again and dismiss clears it.
     */
    private boolean isShowing = true;

    public TwSwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private Activity context;

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack) {
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }


    /**
     * Cancels both the task and its timer and nulls them, so a second call, as dismiss makes after
     * the click and timeout paths, does nothing more.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("eltator","stopTimer:"+e.getMessage());
        }
    }
    // 每秒递减剩余时间，超时后关闭弹窗并回调超时登录
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            duration -= 1000;
            Log.i("startTimer","startTimer"+duration);
            // The test is strictly below zero, so the tick that reaches 0 does not time out yet. A
            // pop already dismissed does not time out.
            if(duration<0 && isShowing){
                stopTimer();
                if (context != null && isShowing){
                    dismiss();
                }
                if (null != twSwiAccountCallBack){
                    twSwiAccountCallBack.timeOutLogin();
                }
            }
        }
    };
    private Timer mTimer;
    private TimerTask mTask;

    private void initView() {
        //加载弹窗xml文件
        mFloatLayout = LayoutInflater.from(context).inflate(TwUtils.addRInfo("layout", "eltator_pop_swiaccountloading"), null, false);
        // The greeting name comes from the stored ELTATOR_ACCOUNT value, read once when the pop is
        // built.
        name = TwUtils.getStringKeyForValue(context, Constants.ELTATOR_ACCOUNT);
        eltator_btn_swi_account = (Button) mFloatLayout.findViewById(TwUtils.addRInfo("id", "eltator_btn_swi_account"));
        eltator_btn_swi_account.setVisibility(View.VISIBLE);
        eltator_btn_swi_account.setOnClickListener(this);
        eltator_tv_loading_text = (TextView) mFloatLayout.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
        eltator_tv_loading_text.setText("亲爱的" + name + "，登陆中");

        // Not focusable, so key events such as Back keep going to the activity while the pop
        // covers the screen.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPop() {
        // 显示 PopupWindow 窗口
        if (!isShowing()) {
            // Guarded by PopupWindow's own state, so a second showPop while visible neither
            // reshows nor starts another timer; the pop sits at top centre of the decor view, 10
            // dp down.
            showAtLocation(context.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 10));
            isShowing = true;
            startTimer();
        }
    }

    public void  startTimer(){
        // A new Timer each time; its thread cannot touch views, so the task only posts to
        // mHandler, and the first post is immediate.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }


    @Override
    public void onClick(View v) {
        // The timer stops before the callback so no timeout can follow a switch request.
        stopTimer();
        if (null != twSwiAccountCallBack) {
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }

    /**
     * Dismissed by any caller, the pop also ends its countdown, so it no longer times out.
     */
    @Override
    public void dismiss() {
        // The flag is cleared before super.dismiss so a tick handled afterwards sees the pop as
        // closed.
        isShowing = false;
        stopTimer();
        super.dismiss();
    }
}
