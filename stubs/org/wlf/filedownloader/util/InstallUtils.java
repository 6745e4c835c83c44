/*
 * Part of the file downloader stand-in (org.wlf.filedownloader): the SDK maker's install helper,
 * which the published library does not have. It opens the package installer on a downloaded APK,
 * handing it over through the app's FileProvider (authority <package>.fileproviderFD) from Android 7 on.
 */
package org.wlf.filedownloader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallUtils {

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    /** Lets the package installer, another app, read the file. */
    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
    }

    public static void installAPK(Context context, String filePath, String authorities, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, authorities, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }
}
