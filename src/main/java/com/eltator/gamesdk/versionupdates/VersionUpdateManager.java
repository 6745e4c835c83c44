/*
 * Posts the app's version code to the update address. On a good reply, onNext shows a dialog only
 * when update is 1, a url is present and the activity is not finishing. Confirming starts
 * TwDownLoadService with the url and the type "apk". The dialog gets a dismiss button only when
 * force is not 1, and it cannot be cancelled otherwise, so a forced update leaves only the update
 * button.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.eltator.gamesdk.Service.TwDownLoadService;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * Asks update.php whether a newer package of the game exists; if so, offers it and downloads it
 * with TwDownLoadService. A forced update cannot be refused.
 */
public class VersionUpdateManager {

    private static VersionUpdateManager instance;

    /** The answer of update.php: update = 1 when a newer package is at url; force = 1 forces it. */
    public static class UpdateInfo extends BaseData {
        /**
         * These private fields are read directly by the enclosing manager, which Java allows for a
         * nested class.
         */
        private int update;
        private int force;
        private String url;
        private String content;
    }

    public static VersionUpdateManager getDefault() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    public void checkVersion(final Activity activity) {
        TwHttpUtils.getInstance().post()
                .url(BaseService.UPDATE_YRL)
                .addParams("versionCode", String.valueOf(CommonFunctionUtils.getVersionCode(activity)))
                .build()
                .execute(new CallBackAdapter<UpdateInfo>(UpdateInfo.class) {
                    @Override
                    protected void onNext(UpdateInfo info) {
                        // Showing a dialog on a finishing activity can fail with a bad window
                        // token, so that case is skipped.
                        if (info.update == 1 && !TextUtils.isEmpty(info.url) && !activity.isFinishing()) {
                            showUpdateDialog(activity, info);
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        // setCancelable(false) blocks back and outside taps, so only the buttons close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(info.content) ? "请更新到最新版本" : info.content)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service reads these extras by key; "downloadTaskId" carries the url
                        // itself.
                        activity.startService(new Intent(activity, TwDownLoadService.class)
                                .putExtra("downloadTaskId", info.url)
                                .putExtra("downloadTaskType", "apk"));
                    }
                });
        if (info.force != 1) {
            // A null listener just dismisses the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
