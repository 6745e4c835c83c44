/*
 * Resolves Android resource ids from dotted names such as "R.layout.main". Each name is split into
 * at most three parts: the middle part is the resource type and the last part is the resource
 * name. getIdentifier asks Resources by name, while getResource and getResouceArray read a static
 * field of the app's generated R inner class by reflection. getStyleableIntArray does the same for
 * R.styleable arrays but takes its package from TwBaseInfo.gContext, so that context must be set
 * first.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.lang.reflect.Field;

public class TWResourceHelper {

    public static int getIdentifier(Context context, String resourceName) {
       if (resourceName != null) {
            // The limit of 3 keeps extra dots in the last part, so "R.id.a.b" gives "R", "id" and
            // "a.b". A name with fewer than two dots yields fewer parts, and the method returns 0.
            String[] splits = resourceName.split("\\.", 3);

            if (splits.length == 3) {

                return context.getResources().getIdentifier(splits[2],
                        splits[1], context.getPackageName());
            }
        }

        return 0;

    }

    /**
     * 功能：通过资源名称获取资源ID
     */
    public static int getResource(Context ctx, String ResourceStr) {
        int ResourceId = 0;
        // Unlike getIdentifier, this method has no null check, so ResourceStr must not be null.
        String[] splits = ResourceStr.split("\\.", 3);
        if (splits.length==3) {
             Object obj = getResourceId(ctx, splits[2], splits[1]);
            Log.e("eltator", "(Integer) obj : "+ (Integer) obj);
            if (obj == null) {
                 ResourceId = 0;
            } else {
                 ResourceId = (Integer) obj;
            }
        }
        return ResourceId;

    }

    /**
     * 功能：通过资源名称获取资源ID数组
     */
    public static int[] getResouceArray(Context ctx, String ResourceStr) {
        int[] ResourceId = null;
        String[] splits = ResourceStr.split("\\.", 3);
        if (splits.length==3) {
             Object obj = getResourceId(ctx, splits[2], splits[1]);
            if (obj == null) {
                 ResourceId = new int[0];
            } else {
                 // The field must hold an int[], because a field of another type makes this cast
                 // throw.
                 ResourceId = (int[]) obj;
            }
        } else {
            ResourceId = new int[0];
        }
        return ResourceId;

    }

    /**
     * 功能：通过反射获取资源类下的资源ID
     */
    private static Object getResourceId(Context ctx, String name, String type) {
        Log.e("eltator", "name : "+ name+",type : "+type);
        Object obj = null;
        try {
             // Builds a class name such as "<package>.R$layout" from the package name. It
             // therefore finds only R classes whose package equals the application's package name.
             Class<?> cls =Class.forName(ctx.getPackageName() + ".R$" + type);
             Field f = cls.getField(name);
                 // The field is static, so the argument passed to get is ignored.
                 obj = f.get(cls);
        } catch (Exception e) {
            Log.e("eltator","缺少" + type + "文件!");
            e.printStackTrace();
             // Any lookup failure yields null, which callers turn into 0 or an empty array.
             obj = null;
        }
        return obj;

    }

    /**
     * 通过反射获取R.styleable下指定名称的资源id数组
     * @param styleableResousrces styleable字段名
     */
    public static int[] getStyleableIntArray(String styleableResousrces) {
        try {
            Class<?> cls = Class.forName(TwBaseInfo.gContext.getPackageName() + ".R$styleable");
            Field[] fields = cls.getFields();
            // Scans every public field and returns the first one with exactly this name. It
            // returns null when no field matches or when reflection fails.
            for (Field field : fields) {
                if (field.getName().equals(styleableResousrces)) {
                    int[] result = (int[]) field.get(null);
                    for(int i=0; i<result.length; i++) {
                        Log.e("eltator", "第"+i+"个id : "+result[i]);
                    }
                    return result;
                }
            }
        } catch (Throwable e) {
            Log.e("eltator", e.getMessage().toString());
            e.printStackTrace();
        }
        return null;
    }
}
