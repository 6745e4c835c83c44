/*
 * Closes a Closeable quietly: null is ignored, and an IOException from close is printed rather
 * than thrown.
 */
package com.wf.sdk.utils.fileutil;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class WFCloseUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
