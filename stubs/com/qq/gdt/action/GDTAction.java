/*
 * Stand-in for Tencent's GDT user-action SDK, which cannot be had here: it records each action
 * it is given (with its parameters) and the set it was initialised with.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    /** Each logged action, as "NAME" or "NAME {params}", in order. */
    public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    public static String userActionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        GDTAction.userActionSetId = userActionSetId;
    }

    public static void logAction(String action) {
        actions.add(action);
    }

    public static void logAction(String action, JSONObject params) {
        actions.add(action + " " + params);
    }
}
