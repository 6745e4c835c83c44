/*
 * Keeps a single "返回" button over the current activity's window. createFloat adds it to the decor
 * view at the top start corner, hideLinkFloat makes it GONE, and destroyLinkFloat detaches it. A
 * tap sends the activity's task to the background.
 */
package com.eltator.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The "back" button shown over the game after it was opened by a deep link: it sends the game to
 * the background, back to the app that opened it.
 */
public class TwDeeplinkFloat {

    /**
     * Created lazily by getInstance and shared, so there is at most one button at a time.
     */
    private static TwDeeplinkFloat instance;
    private Button linkButton;

    private TwDeeplinkFloat() {
    }

    public static TwDeeplinkFloat getInstance() {
        if (instance == null) {
            instance = new TwDeeplinkFloat();
        }
        return instance;
    }

    public void createFloat(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removes any button from an earlier call first, so repeated calls never stack buttons on
        // one window.
        destroyLinkFloat();
        linkButton = new Button(activity);
        linkButton.setText("返回");
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true moves the task back even when this activity is not its root.
                activity.moveTaskToBack(true);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(linkButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void hideLinkFloat() {
        if (linkButton != null) {
            // Hiding keeps the button attached; destroyLinkFloat or the next createFloat removes
            // it.
            linkButton.setVisibility(View.GONE);
        }
    }

    public void destroyLinkFloat() {
        if (linkButton != null && linkButton.getParent() != null) {
            ((ViewGroup) linkButton.getParent()).removeView(linkButton);
        }
        // Cleared even when the button had no parent, so later hide and destroy calls do nothing.
        linkButton = null;
    }
}
