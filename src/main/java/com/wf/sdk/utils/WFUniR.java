/*
 * Looks up Android resource IDs by name and type through Resources.getIdentifier, always in the
 * host app's package name, so SDK resources must be packaged under that package. Overloads that
 * take a Context use it directly and quietly return 0 when a name is missing. Overloads without
 * one use the context held by WFSDK and log an error on 0, so WFSDK must already hold a context
 * before they are called.
 */
package com.wf.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.wf.sdk.WFSDK;

public class WFUniR {
	/**
	 * Resource type names in the form getIdentifier expects.
	 */
	private static final String DRAWABLE = "drawable";
	private static final String STRING = "string";
	private static final String DIMEN = "dimen";
	private static final String RAW = "raw";
	private static final String COLOR = "color";
	private static final String LAYOUT = "layout";
	private static final String ID = "id";
	private static final String STYLE = "style";

	/**
	 * 根据名字获取动画的ID
	 * 
	 * @param context
	 * @param animName
	 * @return
	 */
	public static int getAnimId(Context context, String animName) {
		// Returns 0 when no anim resource has this name.
		return context.getResources().getIdentifier(animName, "anim",
				context.getPackageName());
	}

	/**
	 * 根据名字获取颜色的ID
	 * 
	 * @param context
	 * @param colorName
	 * @return
	 */
	public static int getColorId(Context context, String colorName) {
		return context.getResources().getIdentifier(colorName, COLOR,
				context.getPackageName());
	}

	public static int getColorId(String colorName) {
		return getResourcesIdByName(COLOR, colorName);
	}

	public static int getDimenId(String dimenName) {
		return getResourcesIdByName(DIMEN, dimenName);
	}

	/**
	 * 根据名字获取图片的ID
	 * 
	 * @param context
	 * @param drawableName
	 * @return
	 */
	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, DRAWABLE,
				context.getPackageName());
	}

	public static int getDrawableId(String drawableName) {
		return getResourcesIdByName(DRAWABLE, drawableName);
	}

	/**
	 * 根据名字获取布局文件的ID
	 * 
	 * @param context
	 * @param layoutName
	 * @return
	 */
	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, LAYOUT,
				context.getPackageName());
	}

	public static int getLayoutId(String layoutName) {
		return getResourcesIdByName(LAYOUT, layoutName);
	}

	public static int getRawId(String rawName) {
		return getResourcesIdByName(RAW, rawName);
	}

	private static int getResourcesIdByName(String rType, String resourceName) {
		// If WFSDK holds no context yet, the next call fails with a NullPointerException.
		Context context = WFSDK.getInstance().getContext();
		int resourceId = context.getResources().getIdentifier(resourceName,
				rType, context.getPackageName());
		// 0 is never a valid resource ID, so it marks a missing name. The log line, under tag
		// "SDK", carries the type and name, e.g. "drawable.icon", and the 0 is still returned to
		// the caller.
		if (resourceId == 0) {
			Log.e("SDK", "找不到" + rType + "." + resourceName);
		}

		return resourceId;
	}

	/**
	 * 根据名字获取字符串的ID
	 * 
	 * @param context
	 * @param stringName
	 * @return
	 */
	public static int getStringId(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName, STRING,
				context.getPackageName());
	}

	public static int getStringId(String stringName) {
		return getResourcesIdByName(STRING, stringName);
	}

	/**
	 * 根据名字获取样式的ID
	 * 
	 * @param context
	 * @param styleName
	 * @return
	 */
	public static int getStyleId(Context context, String styleName) {
		return context.getResources().getIdentifier(styleName, STYLE,
				context.getPackageName());
	}

	public static int getStyleId(String styleName) {
		return getResourcesIdByName(STYLE, styleName);
	}

	public static int getStyleableId(Context context, String StyleableName) {
		// Uses the "styleable" type literal, which has no constant above.
		return context.getResources().getIdentifier(StyleableName, "styleable",
				context.getPackageName());
	}

	/**
	 * 根据名字获取控件的ID
	 * 
	 * @param context
	 * @param IDName
	 * @return
	 */
	public static int getViewID(Context context, String IDName) {
		return context.getResources().getIdentifier(IDName, ID,
				context.getPackageName());
	}

	public static int getViewID(String idName) {
		return getResourcesIdByName(ID, idName);
	}
}
