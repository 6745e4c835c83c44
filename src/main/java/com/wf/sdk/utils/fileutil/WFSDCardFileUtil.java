/*
 * True only when external storage is mounted read-write; a read-only mount reports
 * MEDIA_MOUNTED_READ_ONLY and returns false.
 */
package com.wf.sdk.utils.fileutil;

import android.os.Environment;

/**
 * SD卡工具
 */
public class WFSDCardFileUtil {

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
