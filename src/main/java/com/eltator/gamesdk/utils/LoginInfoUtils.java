/*
 * Keeps the remembered login accounts as a JSON array in logininfo.ini under the app's files
 * directory. The last-used account, password and save flag are kept separately in shared
 * preferences via TwUtils. Each stored element is a one-key object mapping an account name to its
 * password. Adding, deleting and checking an account each read the whole file, change the list in
 * memory and rewrite the whole file, so nothing is cached between calls. getLastLoginInfo prefers
 * the preference values and falls back to the newest list entry.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {

    /**
     * 从应用私有目录获取登录信息
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        // The permission check runs before reading, but its result is not used here.
        CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance().getApplication());
        String ACCOUNT_DIR_PATH = TWSDK.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/eltator/logininfo";
        File mDirFile = new File(ACCOUNT_DIR_PATH);
        String ACCOUNT_FILE_PATH = TWSDK.getInstance().getApplication().getFilesDir().getAbsolutePath()
                + "/eltator/logininfo/logininfo.ini";
        File mFileFile = new File(ACCOUNT_FILE_PATH);
        String content = "";
        if (!mDirFile.exists()) {
            // The directory is created up front so a later write can succeed. A missing file still
            // fails the read below.
            mDirFile.mkdirs();
        }
        try {
            BufferedReader br = new BufferedReader(
                    new FileReader(mFileFile));//构造一个BufferedReader类来读取文件
            StringBuffer sb = new StringBuffer();
            String readline;
            // readLine strips line breaks, so lines are joined with no separator. This is harmless
            // for the single-line JSON that addStrToSDCard writes.
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            content = sb.toString();
            br.close(); //最后一定要将读取流关闭
        } catch (Exception e) {
            Log.e("eltator", "" + e.getMessage());
            Log.e("eltator", ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }
        return !TextUtils.isEmpty(content) ? getLoginInfo(content) : new ArrayList<LoginInfo>();
    }

    /**
     * 获取登录的账号和密码存入应用私有目录
     */
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        // account and password must be non-null. When the account, password and save flag all
        // match the stored preferences, the method returns without rewriting the file.
        if (account.equals(TwUtils.getStringKeyForValue(context, "eltator_account"))
                && password.equals(TwUtils.getStringKeyForValue(context, "eltator_password"))
                && isSave == TwUtils.getStringKeyForBoolValue(context, "eltator_issave")) {
            return;
        }
        TwUtils.setSharePreferences(context, "eltator_account", account);
        TwUtils.setSharePreferences(context, "eltator_password", password);
        TwUtils.setSharePreferences(context, "eltator_issave", isSave);
        List<LoginInfo> firstInfoList;
        String listStr = getStrFormSDCard();
        // getStrFormSDCard returns "" rather than null on failure. Parsing "" fails inside
        // getLoginInfo, which then yields an empty list.
        if (listStr != null) {
            firstInfoList = getLoginInfo(listStr);
        } else {
            firstInfoList = new ArrayList<>();
        }
        List<LoginInfo> mapList = new ArrayList<>();
        LoginInfo info = new LoginInfo();
        info.setU(account);
        info.setS(isSave);
        // When the user chose not to save, an empty password is stored, so the file keeps only
        // passwords the user asked to keep.
        if (isSave) {
            info.setP(password);
        } else {
            info.setP("");
        }
        mapList.add(info);
        // Any existing entry for the account is removed and the new one is appended at the end.
        // For example, adding a to [a, b] gives [b, a], and getLastLoginInfo then falls back to a.
        for (int i = 0; i < firstInfoList.size(); i++) {
            if (firstInfoList.get(i).getU().equals(account)) {
                firstInfoList.remove(i);
            }
        }
        firstInfoList.addAll(mapList);
        String jsonStr = listToJSon(firstInfoList);
        addStrToSDCard(jsonStr);
    }


    /**
     * 删除登录账号信息
     */
    public static void delAccountFormSDCard(String account) {
        Log.i("eltator", "account : " + account);
        List<LoginInfo> infoList = null;
        String listStr = getStrFormSDCard();
        // A missing or empty file leaves infoList null, and the method returns without writing
        // anything.
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
        }
        if (infoList == null) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                Log.i("eltator", "for account : " + account);
                // Clears the last-login preferences when they refer to this account. Only the
                // first matching entry is removed.
                deleLastAccount(account);
                infoList.remove(i);
                break;
            }
        }
        // The file is rewritten even when no entry matched.
        String jsonStr = listToJSon(infoList);
        addStrToSDCard(jsonStr);
    }


    /**
     * 是否有此账号信息
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        Log.i("eltator", "account : " + account);
        String listStr = getStrFormSDCard();
        if (!TextUtils.isEmpty(listStr)) {
            List<LoginInfo> infoList = getLoginInfo(listStr);
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getU().equals(account)) {
                    Log.i("eltator", "for account : " + account);
                    return true;
                }
            }
        }
        return false;
    }

    //  是否是最后登录的账号，如果是，删除最后登录的账号
    private static void deleLastAccount(String account) {
        // Only the remembered account and password are cleared. The eltator_issave flag is left as
        // it was.
        if (account.equals(TwUtils.getStringKeyForValue(TwBaseInfo.gContext, "eltator_account"))) {
            Log.i("eltator", "account.equals(ELTATOR_ACCOUNT)");
            TwUtils.setSharePreferences(TwBaseInfo.gContext, "eltator_account", "");
            TwUtils.setSharePreferences(TwBaseInfo.gContext, "eltator_password", "");
        }
    }

    // 从应用私有目录获取登录信息
    private static String getStrFormSDCard() {
        String ACCOUNT_FILE_PATH = TWSDK.getInstance().getApplication().getFilesDir().getAbsolutePath()
                + "/eltator/logininfo/logininfo.ini";
        String content = "";
        try {
            File mFileFile = new File(ACCOUNT_FILE_PATH);
            BufferedReader br = new BufferedReader(new FileReader(
                    mFileFile));//构造一个BufferedReader类来读取文件
            StringBuffer sb = new StringBuffer();
            String readline;
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            content = sb.toString();
            br.close(); //最后一定要将读取流关闭
        } catch (Exception e) {
            Log.e("eltator", "" + e.getMessage());
            Log.e("eltator", ACCOUNT_FILE_PATH + " is not exists");
        }
        // Always returns a string, never null; it is "" when the file is missing or unreadable.
        Log.i("eltator", "content length : " + content.length());
        return content;
    }

    //  添加信息到应用私有目录
    private static void addStrToSDCard(String jsonStr) {
        try {
            String ACCOUNT_DIR_PATH = TWSDK.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/eltator/logininfo";
            File mDirFile = new File(ACCOUNT_DIR_PATH);
            String ACCOUNT_FILE_PATH = TWSDK.getInstance().getApplication().getFilesDir().getAbsolutePath()
                    + "/eltator/logininfo/logininfo.ini";
            File mFileFile = new File(ACCOUNT_FILE_PATH);
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
            // The stream is opened without append, so the whole file is replaced with the new
            // array.
            FileOutputStream fos = new FileOutputStream(mFileFile);
            fos.write(jsonStr.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("eltator", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 获取登录信息
    private static List<LoginInfo> getLoginInfo(String jsonStr) {
        LoginInfo info;
        List<LoginInfo> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Every key of an object becomes its own entry, with the key as account and the
                // value as password. The save flag is not restored.
                JSONArray names = item.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        info = new LoginInfo();
                        String name = names.getString(j);
                        String value = item.getString(name);
                        info.setU(name);
                        info.setP(value);
                        datas.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("eltator", "" + e.getMessage());
            Log.e("eltator", "get infomap exception , e : " + e);
        }
        return datas;
    }

    // list 集合转 json字符串
    private static String listToJSon(List<LoginInfo> datas) {
        JSONObject object;
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            object = new JSONObject();
            try {
                // If put fails, an empty object is still added to the array, and it reads back as
                // no entries.
                object.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                Log.e("eltator", "" + e.getMessage());
                e.printStackTrace();
            }
            mJsonArray.put(object);
        }
        return mJsonArray.toString();
    }

    /**
     * 获取最后一个登录的账号
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo info = new LoginInfo();
        String userName = TwUtils.getStringKeyForValue(context, "eltator_account");
        String password = TwUtils.getStringKeyForValue(context, "eltator_password");
        boolean isSave = TwUtils.getStringKeyForBoolValue(context, "eltator_issave");
        // The preferences win when both the account and the password are non-empty, and the
        // password is returned only if the save flag is set. Otherwise the last list element is
        // used. With no list, an empty LoginInfo is returned.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            info.setU(userName);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }
        } else if (list != null && list.size() > 0) {
            info = list.get(list.size() - 1);
        }
        return info;
    }
}
