/*
 * Each id lives in its own file under eltator/ids on external storage, named by the package plus
 * agentid or siteid, so different apps keep separate ids. The getters read the file and the del
 * methods remove it.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

/**
 * The ad-placement (agent) and channel-site ids kept on the device's storage, so they outlive a
 * reinstall of the game.
 */
public class FileManagerUtils {

    private static final String AGENT_ID = "agentid";
    private static final String SITE_ID = "siteid";

    private static File idFile(Context context, String name) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/eltator/ids/"
                + context.getPackageName() + "_" + name);
    }

    /** The saved value, "" when none is saved. */
    private static String read(Context context, String name) {
        File file = idFile(context, name);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Makes one read of up to the file's length and trims surrounding whitespace, so a
            // trailing newline is dropped.
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            return n <= 0 ? "" : new String(buf, 0, n, "utf-8").trim();
        } catch (Exception e) {
            // A read error of any kind returns "", the same as a missing file.
            return "";
        }
    }

    public static String getLocalAgentId(Context context) {
        return read(context, AGENT_ID);
    }

    public static String getLocalSiteId(Context context) {
        return read(context, SITE_ID);
    }

    public static void delLocalAgentId(Context context) {
        idFile(context, AGENT_ID).delete();
    }

    public static void delLocalSiteId(Context context) {
        idFile(context, SITE_ID).delete();
    }
}
