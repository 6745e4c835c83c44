/*
 * Keeps account data in the private preferences file "sp_account" through static get and set
 * pairs, each write committed synchronously. Named wrappers fix the key and default for email,
 * phone, user name, password, tokens, uid, account type, auth control and terms version. The auth
 * status pair instead goes through WFSPUtil. setUidAndToken keeps a JSON array of uid and token
 * pairs in two stores, this file and WFAccountSaveUtils. It merges the new pair into each copy
 * separately.
 */
package com.wf.sdk.utils.fileutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wf.sdk.utils.WFLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 此类描述的是：帐号相关数据存储操作类
 *
 *
 */
public class WFASPUtil {

	/**
	 * Every method here except the auth status pair reads and writes this one file.
	 */
	private static final String PREFERENCES_NAME = "sp_account";

	public static final String ISREDROCK = "isRedRock";

	// 账号存储信息
	public static final String WFAccount_User_List_Key = "account_user_list";// 用户列表
	public static final String WFAccount_User_Name_Key = "account_user_name";// 账号用户名
	public static final String WFAccount_User_Password_Key = "account_user_password";// 账号密码
	public static final String WFAccount_Login_Token = "account_login_token";// 账号登录Token
	public static final String WFAccount_Login_Uid = "account_login_uid";// 账号登录Uid
	public static final String WFAccount_User_Token_Key = "account_user_token";// 账号用户Token
	public static final String WFAccount_User_Email_Key = "account_user_email";// 账号用户绑定邮箱
	public static final String WFAccount_User_Phone_Key = "account_user_phone";// 账号用户绑定手机号
	public static final String WFAccount_TYPE = "account_Type";
	public static final String WFAccount_IS_SWITCH = "is_switch"; // 是否点击过切换账号
	public static final String WFAccount_user_auth_status = "user_auth_status";
	public static final String WFAccount_User_USER_ID = "USER_ID";

	public static final String WFAccount_user_auth_control = "user_auth_control";
	public static final String TERMS_VERSION = "terms_version"; //用户协议版本
	public static final String UID_Token = "uid_token"; // 历史上uid和token
	
		

	/**
	 * A single static editor that each write method reassigns to a new edit session before putting
	 * its value.
	 */
	private static SharedPreferences.Editor mEditor;

	/**
	 * 保存int类型的值
	 *
	 * @param key
	 *            与SharedPreferences所对应的对象中的key值对应
	 * @param value
	 *            与SharedPreferences所对应的对象中的value值对应
	 */
	public static void setInt(Context context, String key, int value) {
		mEditor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putInt(key, value);
		// commit writes synchronously and blocks the caller until the file is written.
		mEditor.commit();
	}

	/**
	 * 获取保存的int 类型的值
	 *
	 * @param key
	 *            要查询的key值
	 * @param defValue
	 *            没有查到key值时的默认值
	 * @return 对应的int值
	 */
	public static int getInt(Context context, String key, int defValue) {
		int value = defValue;
		SharedPreferences prefer = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		value = prefer.getInt(key, defValue);
		return value;
	}

	/**
	 * 保存String类型的值，null 保存为空字符串
	 */
	public static void setString(Context context, String key, String value) {
		mEditor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		if (null == value) {
			// Null is stored as an empty string, so a later getString returns "" rather than its
			// default for this key.
			mEditor.putString(key, "");
		} else {
			mEditor.putString(key, value);
		}
		mEditor.commit();
	}

	/**
	 * 得到存储值
	 *
	 * @param defValue
	 *            默认值(初始值)
	 */
	public static String getString(Context context, String key,
								   String defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The default is returned only when the key was never written or has been removed.
		return sharedPreferences.getString(key, defValue);
	}

//================================================================================================
	/**
	 * 保存boolean类型的值，如是否点击过切换账号
	 */
	public static void setBoolean(Context context, String key, Boolean value){
		mEditor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		  // putBoolean takes a primitive, so a null Boolean value throws NullPointerException on
		  // unboxing.
		  mEditor.putBoolean(key, value);
		mEditor.commit();
	}
	public static boolean getBoolean(Context context, String key, Boolean defValue) {
		// defValue is unboxed here, so passing null throws NullPointerException before the
		// preferences are read.
		boolean value = defValue;
		SharedPreferences prefer = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);

		value = prefer.getBoolean(key, defValue);
		return value;
	}
//=================================================================================================

	/**
	 * 移除某个key值已经对应的值
	 *
	 * @param context
	 * @param key
	 * @return true 移除成功 false:移除失败
	 */
	public static boolean remove(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Returns the result of a synchronous commit of just this removal.
		return settings.edit().remove(key).commit();
	}

	// 保存邮箱
	public static void setEmail(Context context, String email) {

		setString(context, WFAccount_User_Email_Key, email);
	}
	// 获取邮箱
	public static String getEmail(Context context) {
		return getString(context, WFAccount_User_Email_Key, "");
	}

	// 保存手机号
	public static void setPhone(Context context, String phone) {

		setString(context, WFAccount_User_Phone_Key, phone);
	}
	// 获取手机号
	public static String getPhone(Context context) {
		return getString(context, WFAccount_User_Phone_Key, "");
	}

	// 保存用户名
	public static void setUsername(Context context, String username) {

		setString(context, WFAccount_User_Name_Key, username);
	}

	// 获取用户名
	public static String getUsername(Context context) {
		return getString(context, WFAccount_User_Name_Key, "");
	}

	// 保存用户密码
	public static void setPassword(Context context, String password) {

		setString(context, WFAccount_User_Password_Key, password);
	}

	// 获取用户密码
	public static String getPassword(Context context) {
		return getString(context, WFAccount_User_Password_Key, "");
	}

	// 保存登录Token
	public static void setLoginToken(Context context, String loginToken) {

		setString(context, WFAccount_Login_Token, loginToken);
	}

	// 获取登录Token
	public static String getLoginToken(Context context) {
		return getString(context, WFAccount_Login_Token, "");
	}

	// 保存登录Uid
	public static void setLoginUid(Context context, String loginUid) {

		setString(context, WFAccount_Login_Uid, loginUid);
	}

	// 获取登录Uid
	public static String getLoginUid(Context context) {
		return getString(context, WFAccount_Login_Uid, "");
	}

	// 保存用户Token
	public static void setToken(Context context, String token) {

		setString(context, WFAccount_User_Token_Key, token);
	}

	// 获取用户Token
	public static String getToken(Context context) {
		return getString(context, WFAccount_User_Token_Key, "");
	}

	/**
	 * The int is stored under the account type key; getAccountType reads 0 when nothing was saved.
	 */
	public static void setAccountType(Context context,int isTourist) {

		setInt(context, WFAccount_TYPE, isTourist);
	}

	// 获取账号类型
	public static int getAccountType(Context context) {
		return getInt(context, WFAccount_TYPE, 0);
	}

	public static void setUserAuthControl(Context context, String status){
		setString(context ,WFAccount_user_auth_control ,status);
	}
	public static String getUserAuthControl(Context context){
		// Reads "0" when no control status has been saved.
		return getString(context, WFAccount_user_auth_control, "0");
	}

	public static void setTermsVersion(Context context, int termsVersion){
		setInt(context ,TERMS_VERSION ,termsVersion);
	}
	public static int getTermsVersion(Context context){
		return getInt(context, TERMS_VERSION, 0);
	}

	public static void setUserAuthStatus(Context context, String status){
		// Written through WFSPUtil under "user_auth_status", the key that WFAntiAddictionUtil
		// checks to decide whether reporting starts.
		WFSPUtil.setString(context ,WFAccount_user_auth_status ,status);
	}
	public static String getUserAuthStatus(Context context){
		// Defaults to "0" here, while WFAntiAddictionUtil.initTask reads the same key with default
		// "1".
		return WFSPUtil.getString(context, WFAccount_user_auth_status, "0");
	}
	@SuppressLint("NewApi")
	public static void setUidAndToken(Context context,String uid,String token) throws JSONException {
		// 从缓存中取json
		String spUidToken = getString(context, UID_Token, "");
		// The two copies are read, merged and saved independently, so one can hold entries the
		// other lacks.
		String sdUidToken = WFAccountSaveUtils.getString(context, UID_Token, "");

		JSONArray spJsonArray = setUid_Token(uid,token,spUidToken);
		JSONArray sdJsonArray = setUid_Token(uid,token,sdUidToken);
		WFLogUtil.iT("jsonArray", "spJsonArray size:" + spJsonArray.length());
		WFLogUtil.iT("jsonArray", "sdJsonArray size:" + sdJsonArray.length());
		// 保存
		setString(context, UID_Token, spJsonArray.toString());
		WFAccountSaveUtils.setString(context, UID_Token, sdJsonArray.toString());
	}

	/**
	 * Merges one pair into the serialized array str. Empty input gives a new one-element array. If
	 * the exact text "uid":"<uid>" is missing, the pair is appended. Otherwise each entry whose
	 * uid matches but whose token differs swaps places with the last entry and takes the new
	 * token. Example: A:t1, B:t2 with A and t3 becomes B:t2, A:t3; an equal token leaves the array
	 * unchanged.
	 */
	private static JSONArray setUid_Token(String uid,String token,String str) throws JSONException {
		JSONArray jsonArray;
		if (TextUtils.isEmpty(str)){
			jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("token", token);
			jsonArray.put(jsonObject);
		} else {
			// Matches the compact text that JSONArray.toString writes, with no spaces around the
			// colon.
			if (!str.contains("\"uid\":\"" + uid + "\"")) {
				jsonArray = new JSONArray(str);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("uid", uid);
				jsonObject.put("token", token);
				jsonArray.put(jsonObject);
			}else {
				jsonArray = new JSONArray(str);
				WFLogUtil.iT("jsonArray","jsonArray1 size:"+jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					//有相同的uid
					if (uid.equals(jsonObject.getString("uid"))&& !token.equals(jsonObject.getString("token"))){
						//将最新的token放到末尾
						jsonArray.put(i, jsonArray.getJSONObject(jsonArray.length() - 1));
						// jsonObject is the same instance read at i, so these puts change that
						// entry before it is placed in the last slot.
						jsonObject.put("uid", uid);
						jsonObject.put("token", token);
						jsonArray.put(jsonArray.length() - 1, jsonObject);
					}
				}
			}
		}
		return jsonArray;
	}
}
