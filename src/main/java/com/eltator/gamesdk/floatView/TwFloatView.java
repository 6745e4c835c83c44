package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwAPI;
import com.eltator.mobile.eventbus.AccountChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * The account button floating over the game after login: it opens the account center. It sits
 * at the left edge of the game's window. While it shows, a changed account (AccountChangeEvent,
 * after a password change) logs out.
 */
public class TwFloatView {

    private static TwFloatView instance;
    private Button floatButton;
    private Activity activity;

    private TwFloatView() {
    }

    public static TwFloatView getInstance() {
        if (instance == null) {
            instance = new TwFloatView();
        }
        return instance;
    }

    public void startFloatView(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        onDestroyFloatView();
        this.activity = activity;
        EventBus.getDefault().register(this);
        floatButton = new Button(activity);
        floatButton.setText("账号");
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwAPI.getInstance().accountCenter(activity);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton, dockedParams());
    }

    private FrameLayout.LayoutParams dockedParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /** Hides the button while the game is paused. */
    public void ondismiss() {
        if (floatButton != null) {
            floatButton.setVisibility(View.GONE);
        }
    }

    public void resumePop() {
        if (floatButton != null) {
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    /** Docks the button at the edge again, e.g. after a rotation. */
    public void floatViewToGo() {
        if (floatButton != null) {
            floatButton.setLayoutParams(dockedParams());
        }
    }

    public void onEventMainThread(AccountChangeEvent event) {
        TwAPI.getInstance().logout(activity);
    }

    public void onDestroyFloatView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }
}
