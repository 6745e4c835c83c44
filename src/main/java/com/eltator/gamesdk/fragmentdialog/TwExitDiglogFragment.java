/*
 * Builds a non-cancelable AlertDialog whose positive button hands result code 1 to the listener
 * held in exitListener. Nothing happens there when no listener was given.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The exit confirmation: "退出游戏" tells the listener (exitSuccess(1)); "取消" only closes it.
 */
public class TwExitDiglogFragment extends DialogFragment {

    private TwExitListener exitListener;

    public interface TwExitListener {
        void exitSuccess(int resultCode);
    }

    /**
     * This constructor leaves exitListener null. A fragment the system recreates comes back
     * through the no-argument constructor, so it has no listener either.
     */
    public TwExitDiglogFragment() {
    }

    public TwExitDiglogFragment(TwExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and touches outside the dialog do not dismiss it, so the user has to press
        // one of the two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitListener != null) {
                            exitListener.exitSuccess(1);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
