/*
 * Shows a non-cancelable notice built from an AntiOauthContent and a message passed through the
 * arguments bundle; each button appears only when the content gives it a label. The static show()
 * posts creation to the UI thread and sets the shared isShowing flag, and onDismiss clears it, so
 * show() adds nothing while a notice is up. initView registers with EventBus and onDestroy
 * unregisters; a successful AntiOauthEvent, posted by TwAuthenticationDialog after verification,
 * closes the notice. Clicks open the verification form, close the notice, log out through TwAPI,
 * or end the process.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.action.ReportAction;
import com.eltator.mobile.eventbus.AntiOauthEvent;
import de.greenrobot.event.EventBus;

/**
 * 防沉迷提示
 */
public class TwAntiOauthNoticeDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Argument keys: show() writes both and initView reads them back; the button key holds the
     * serialized AntiOauthContent, the message key a plain string.
     */
    private static final String ARG_ANTI_OAUTH_BUTTON = "ARG_ANTI_OAUTH_BUTTON";
    private static final String ARG_ANTI_OAUTH_MSG = "ARG_ANTI_OAUTH_MSG";

    private AntiOauthContent antiOauthContent;
    private Button eltator_btn_authenticate;
    private Button eltator_btn_authenticate_dismiss;
    private Button eltator_btn_authenticate_logout;
    private Button eltator_btn_authenticate_exit;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_txt_authentication_content;
    private TextView eltator_tv_top_title;
    /**
     * Static, so one value is shared by every instance: it is set after show() succeeds and
     * cleared in onDismiss, and show() does nothing while it is true.
     */
    public static boolean isShowing = false;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_antioauthnotice";
    }


    @Override
    public void initView(View view) {
        // Back presses and outside touches do not close the notice, so it closes only through its
        // buttons, the close icon or a successful AntiOauthEvent.
        setCancelable(false);
        // This registration is paired with the unregister in onDestroy; while registered,
        // onEventMainThread receives each posted AntiOauthEvent.
        EventBus.getDefault().register(this);
        eltator_btn_authenticate =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));

        eltator_btn_authenticate_dismiss =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));

        eltator_btn_authenticate_logout =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_logout"));

        eltator_btn_authenticate_exit =
                (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_exit"));

        eltator_iv_close_dia =
                (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));

        eltator_txt_authentication_content =
                (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        if (eltator_txt_authentication_content != null) {
            // Lets a long message scroll inside the text view's fixed size.
            eltator_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }


        eltator_btn_authenticate.setOnClickListener(this);
        eltator_btn_authenticate_logout.setOnClickListener(this);
        eltator_btn_authenticate_exit.setOnClickListener(this);
        eltator_btn_authenticate_dismiss.setOnClickListener(this);
        eltator_iv_close_dia.setOnClickListener(this);


        // For every channel id other than "1" and "68", the title and buttons take the color
        // 0xff3389ec; those two channels keep the layout's own styling.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) {
            if (eltator_tv_top_title != null) {
                // View.setBackground exists only from API 16, the first level above
                // ICE_CREAM_SANDWICH_MR1, so older devices take the color call instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    eltator_tv_top_title.setBackground(null);
                } else {
                    eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                }
                eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            }
            eltator_btn_authenticate.setBackgroundColor(0xff3389ec);
            eltator_btn_authenticate_exit.setBackgroundColor(0xff3389ec);
            eltator_btn_authenticate_dismiss.setTextColor(0xff3389ec);

            eltator_btn_authenticate_logout.setTextColor(0xff3389ec);

        }
        // With no arguments or no content, the message and button labels stay as inflated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            antiOauthContent = (AntiOauthContent) bundle.getSerializable(ARG_ANTI_OAUTH_BUTTON);
            if (antiOauthContent != null) {
                String msg = bundle.getString(ARG_ANTI_OAUTH_MSG);
                // A null or empty message keeps the layout's default text.
                if (!TextUtils.isEmpty(msg)) {
                    eltator_txt_authentication_content.setText(msg);
                }
                // Each optional button is labelled from its content field and hidden when that
                // field is empty.
                if (!TextUtils.isEmpty(antiOauthContent.getNameFcm())) {
                    eltator_btn_authenticate.setText(antiOauthContent.getNameFcm());
                } else {
                    eltator_btn_authenticate.setVisibility(View.GONE);

                }

                if (!TextUtils.isEmpty(antiOauthContent.getAppLogout())) {
                    eltator_btn_authenticate_exit.setText(antiOauthContent.getAppLogout());
                    eltator_btn_authenticate_exit.setVisibility(View.VISIBLE);
                } else {
                    eltator_btn_authenticate_exit.setVisibility(View.GONE);
                }

                // When the logout label is the only one of the four labels set, that button gets
                // the rounded drawable and white text. Example: nameFcm "", appLogout "", userBack
                // "", userLogout "Log out" gives one rounded white-text button.
                if (!TextUtils.isEmpty(antiOauthContent.getUserLogout())) {
                    if (TextUtils.isEmpty(antiOauthContent.getNameFcm()) && TextUtils.isEmpty(antiOauthContent.getAppLogout()) && TextUtils.isEmpty(antiOauthContent.getUserBack())) {
                        Drawable drawable = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable", "eltator_shape_all_round"));
                        eltator_btn_authenticate_logout.setBackground(drawable);
                        eltator_btn_authenticate_logout.setTextColor(Color.WHITE);
                    }
                    eltator_btn_authenticate_logout.setVisibility(View.VISIBLE);
                    eltator_btn_authenticate_logout.setText(antiOauthContent.getUserLogout());
                } else {
                    eltator_btn_authenticate_logout.setVisibility(View.GONE);
                }

                // An empty userBack hides both the close icon and the dismiss button, and because
                // the dialog is not cancelable, the notice can then close only through another
                // button or a success event.
                if (TextUtils.isEmpty(antiOauthContent.getUserBack())) {
                    eltator_iv_close_dia.setVisibility(View.GONE);
                    eltator_btn_authenticate_dismiss.setVisibility(View.GONE);
                } else {
                    // Same single-button rule as for logout; the dismiss button otherwise keeps
                    // its inflated visibility.
                    if (TextUtils.isEmpty(antiOauthContent.getNameFcm()) && TextUtils.isEmpty(antiOauthContent.getAppLogout()) && TextUtils.isEmpty(antiOauthContent.getUserLogout())) {
                        Drawable drawable = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable", "eltator_shape_all_round"));
                        eltator_btn_authenticate_dismiss.setBackground(drawable);
                        eltator_btn_authenticate_dismiss.setTextColor(Color.WHITE);
                    }
                    eltator_btn_authenticate_dismiss.setText(antiOauthContent.getUserBack());
                }
            }
        }
        addViewInflateFinishReport(view, "130");
    }


    /**
     * Returns without showing anything for a null or finishing activity, null content, or a notice
     * already showing; msg may be null and then keeps the default text.
     */
    public static void show(final Activity activity, final AntiOauthContent antiOauthContent, final String msg) {

        if (activity == null || activity.isFinishing() || antiOauthContent == null || isShowing)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again here: a second show posted before this one ran adds no second notice.
                if (isShowing) {
                    return;
                }
                try {
                    TwAntiOauthNoticeDialog antiOauthNoticeDialog = new TwAntiOauthNoticeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ARG_ANTI_OAUTH_BUTTON, antiOauthContent);
                    bundle.putString(ARG_ANTI_OAUTH_MSG, msg);
                    antiOauthNoticeDialog.setArguments(bundle);
                    antiOauthNoticeDialog.show(activity.getFragmentManager(), "antiOauthNoticeDialog");
                    // The flag is set only after show() returns; if show() throws, the exception
                    // is printed and the flag stays false, so a later call can try again.
                    isShowing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The verification form opens on top without closing this notice; the notice closes when
        // that form posts a successful AntiOauthEvent.
        if (v == eltator_btn_authenticate) {
            TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
            twAuthenticationDialog.setReportAction(ReportAction.SDK_VIEW_OPEN_REALNAME);
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
        } else if (v == eltator_btn_authenticate_dismiss || v == eltator_iv_close_dia) {
            dismiss();
        } else if (v == eltator_btn_authenticate_logout) {
            // Logs out first, then closes the notice.
            TwAPI.getInstance().logout(getActivity());
            dismiss();
        } else if (v == eltator_btn_authenticate_exit) {
            dismiss();
            // Ends the whole process right after the dismiss request.
            System.exit(0);
        }
    }

    /**
     * EventBus delivers to this method on the main thread; null or failed events are ignored.
     */
    public void onEventMainThread(AntiOauthEvent event) {
        if (event != null && event.isSuccess()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here lets the next show() add a new notice.
        isShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
