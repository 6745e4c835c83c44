package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the text of an uncaught exception (device info and stack trace) for the log report to
 * send on the next start, then hands the exception on to the handler that was installed before.
 */
public class TwCrashHandler implements Thread.UncaughtExceptionHandler {

    private static TwCrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private TwCrashHandler() {
    }

    public static TwCrashHandler getInstance() {
        if (instance == null) {
            instance = new TwCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            TwCrashHandlerInfoUtils.saveCrashHandlerInfo(mContext, join(collectDeviceInfo(mContext), ex), time);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * The app version and the Build fields.
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> infos = new LinkedHashMap<>();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            infos.put("versionName", pi.versionName == null ? "null" : pi.versionName);
            infos.put("versionCode", pi.versionCode + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                infos.put(field.getName(), value instanceof String[] ? String.join(",", (String[]) value) : String.valueOf(value));
            } catch (Exception e) {
                // not readable
            }
        }
        return infos;
    }

    /**
     * One "key=value" line per entry, then the stack trace of ex when there is one.
     */
    public static String join(Map<String, String> infos, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        if (infos != null) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
            }
        }
        if (ex != null) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            sb.append(writer.toString());
        }
        return sb.toString();
    }
}
