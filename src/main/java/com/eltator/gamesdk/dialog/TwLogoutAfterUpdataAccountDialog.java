/*
 * One-button prompt that cannot be cancelled, showing custom text and calling a logout listener
 * when its button is tapped.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;

import com.eltator.gamesdk.dialog.callback.LogOutListern;

/**
 * 账号信息修改后提示重新登录
 */
public class TwLogoutAfterUpdataAccountDialog extends TwCommomDialog {

    public TwLogoutAfterUpdataAccountDialog() {
        setShowOneBtn(true);
        // The dialog stays open until its button is tapped.
        setDiaCancelable(false);
    }

    public void setLogOutListern(final LogOutListern logOutListern) {
        setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first; a null listener only closes the dialog.
                dismiss();
                if (logOutListern != null) {
                    logOutListern.logOut();
                }
            }
        });
    }

    public void setBackLoginNotifyText(String text) {
        setContent(text);
    }
}
