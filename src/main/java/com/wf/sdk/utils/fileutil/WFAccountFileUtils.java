/*
 * Stores account fields as one JSON object in a file under the app's private files directory,
 * 3DES-encrypted through WFCryptoTools and then Base64-encoded. A singleton created on first use
 * holds the File. readFileByDir decrypts the whole file back to JSON text. writeFileByFileNameToSD
 * reads that text, puts one key and hands the result to writeByFileNameToSD, which encrypts it and
 * overwrites the file. writeSDDataToSP and writeSpDataToSdCard copy username, password, user list
 * and email between this file (through WFAccountSaveUtils) and shared preferences (through
 * WFASPUtil).
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WFAccountFileUtils
 */
public class WFAccountFileUtils {
    /**
     * Built on the first getInstance call and returned by every later call.
     */
    private static WFAccountFileUtils instance;

    /**
     * 加密密钥的第一段
     */
    public static String keyFirstPart = "fS5rftxC";


    private String TAG = "FileUtils";

    /**
     * The account file, or null when checkOrCreateFile failed; readFileByDir then returns "", and
     * writeFileByFileNameToSD tries to create it again.
     */
    private File file;

    /**
     * If the first attempt returns null, one more attempt is made; the field may still end up
     * null.
     */
    private WFAccountFileUtils() {
        file = checkOrCreateFile();
        if (file == null) {
            file = checkOrCreateFile();
        }
    }

    /**
     * Resolves <filesDir>/wfsdk/sdkAccount.sdk and creates the directory and an empty file when
     * they are absent. Any exception during these steps, including one from the WFSDK application
     * lookup, makes this return null instead of throwing.
     */
    private File checkOrCreateFile() {
        File file = null;
        File dirfile = null;
        try {
            String dir = WFSDK.getInstance().getApplication().getFilesDir().getAbsolutePath()
                    + File.separator + "wfsdk" + File.separator;
            dirfile = new File(dir);
            file = new File(dirfile, "sdkAccount.sdk");
            Log.i(TAG, "file:" + file.getAbsolutePath());
            Log.i(TAG, "file:" + file.getName());
            if (!dirfile.exists()) {
                Log.i(TAG, "创建文件夹:" + dirfile.mkdir());
                dirfile.mkdir();
            }
            if (!file.exists()) {
                Log.i(TAG, "创建文件:" + file.createNewFile());
                file.createNewFile();
            }
        } catch (Exception e) {
            file = null;
        }
        return file;
    }

    /***
     * 解密
     * @param str
     *
     */
    private  String decrypt(String str) throws Exception, UnsupportedEncodingException {
        byte[] strresult = WFCryptoTools.des3DecodeECB(android.util.Base64
                .decode(str.getBytes("UTF-8"), android.util.Base64.DEFAULT));
        return new String(strresult, "UTF-8");
    }

    /**
     * 加密
     * @param in
     *
     */
    private String encrypt(String in) throws Exception, UnsupportedEncodingException {
        byte[] strresult = WFCryptoTools.des3EncodeECB(in.getBytes("UTF-8"));
        return new String(android.util.Base64.encode(strresult, android.util.Base64.DEFAULT),
                "UTF-8");
    }


    public static WFAccountFileUtils getInstance() {
        if (instance == null) {
            instance = new WFAccountFileUtils();
        }
        return instance;
    }

    public Boolean checkFileExist(String dirPath) {
        return new File(dirPath).exists();
    }

    /**
     * Returns true whenever the path existed before delete was called, even if the delete itself
     * fails.
     */
    public Boolean deleteFileByDir(String dirPath) {
        Boolean flag = false;
        dirPath = new File(dirPath).getAbsolutePath();
        File file = new File(dirPath);
        if (file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /***
     * 读取账号文件并解密
     */
    public synchronized String  readFileByDir() {
        String content = "";
        if (file == null) {
            Log.i(TAG, "文件未创建，没有申请到write权限");
            return content;
        } else {
            FileInputStream is = null;
            try {
                if (file.exists()) {
                    Log.i(TAG, "文件已创建，file:" + file.getAbsolutePath());
                    is = new FileInputStream(file);
                    StringBuffer sb = new StringBuffer();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        // Each 1024-byte chunk is decoded on its own; this works because the
                        // stored Base64 text is single-byte ASCII.
                        String str = new String(buffer, 0, length);
                        sb.append(str);
                    }
                    content = sb.toString();
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
            	WFCloseUtils.close(is);
            }
            Log.i(TAG, "result:" + content);
            if (!TextUtils.isEmpty(content)) {
                try {
                    content = decrypt(content);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "result length:" + content.length());
            return content;
        }
    }
    
    /**
     * Reads any file as plain text with the default charset and does no decryption. Lines are
     * joined with no separator, so "ab\ncd" becomes "abcd". A missing file or a read error gives
     * "".
     */
    public String readFileByDir(String dirPath) {
    	 String content = "";
    	 dirPath = new File(dirPath).getAbsolutePath();
         if (new File(dirPath).exists()) {
             FileInputStream is = null;
             BufferedReader bufferedReader=null;
             try {
 				is = new FileInputStream(dirPath);
				StringBuffer sb = new StringBuffer();
	            bufferedReader =new BufferedReader(new InputStreamReader(is));
	            String str=new String();
	            while((str=bufferedReader.readLine())!=null){
	                sb.append(str);
	          }
	          content=sb.toString();
 			} catch (FileNotFoundException e) {
 			}catch (IOException e) {
 			}finally {
 				WFCloseUtils.close(bufferedReader);
	            WFCloseUtils.close(is);
         	}
         }
         return content;
    }
    
    /**
     * Replaces the whole file with the encrypted content. The context is used only on the
     * JSONException path, where the file is deleted and rebuilt from shared preferences. If file
     * is null, the resulting exception is caught and nothing is written.
     */
    public synchronized void writeByFileNameToSD(Context context, String content) {
        FileOutputStream fos = null;
        try {
            String contentEncrypt = encrypt(content);
            fos = new FileOutputStream(file.getAbsoluteFile());
            fos.write(contentEncrypt.getBytes());
        } catch (JSONException e) {
            Log.i(TAG, "json解析失败");
            if (deleteFileByDir(file.getAbsolutePath())) {
                writeSpDataToSdCard(context);
            }
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	WFCloseUtils.close(fos);
        }
    }

    /**
     * Runs only when external storage reports MEDIA_MOUNTED. It performs a read-modify-write under
     * this instance's lock; readFileByDir and writeByFileNameToSD lock the same instance, and the
     * lock is re-entrant. Example: the file holds {"a":"1"} and key "b" with value "2" is put, so
     * the file is rewritten as {"a":"1","b":"2"}.
     */
    public synchronized void writeFileByFileNameToSD(Context context, String key, String value) {
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            if (file == null || !file.exists()) {
                file = checkOrCreateFile();
                Log.i(TAG, "writeFileByFileNameToSD 创建文件:");
            }
            // An empty result, such as from a newly created file, leads to a fresh empty
            // JSONObject below.
            String content = readFileByDir();
            if (file != null && file.exists()) {
                try {
                    Log.i(TAG, "file.:" + file.getAbsolutePath());
                    JSONObject json;
                    if (TextUtils.isEmpty(content)) {
                        json = new JSONObject();
                    } else {
                        json = new JSONObject(content);
                    }
                    json.put(key, value);
                    writeByFileNameToSD(context, json.toString());
                } catch (JSONException e) {
                    Log.i(TAG, "json解析失败");
                    if (deleteFileByDir(file.getAbsolutePath())) {
                        writeSpDataToSdCard(context);
                        writeFileByFileNameToSD(context, key, value);
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each of the four fields, copies the file's value into shared preferences only when the
     * preference value is empty and the file value is non-empty. Each file-side getter decrypts
     * and parses the whole file again.
     */
    public synchronized void writeSDDataToSP(Context context){
        if(TextUtils.isEmpty(WFASPUtil.getUsername(context))){ //sp中获取不到数据，并且账号文件中有数据
            if (!TextUtils.isEmpty(WFAccountSaveUtils.getUsername(context))) {
                WFASPUtil.setUsername(context, WFAccountSaveUtils.getUsername(context));
            }
        }
        if(TextUtils.isEmpty(WFASPUtil.getPassword(context))){ //sp中获取不到数据，并且账号文件中有数据
            if (!TextUtils.isEmpty(WFAccountSaveUtils.getPassword(context))) {
                WFASPUtil.setPassword(context, WFAccountSaveUtils.getPassword(context));
            }
        }
        if(TextUtils.isEmpty(WFASPUtil.getString(context, "account_user_list", ""))){ //sp中获取不到数据，并且账号文件中有数据
            if (!TextUtils.isEmpty(WFAccountSaveUtils.getString(context, "account_user_list", ""))) {
                WFASPUtil.setString(context, "account_user_list", WFAccountSaveUtils.getString(context,"account_user_list", ""));
            }
        }
        if(TextUtils.isEmpty(WFASPUtil.getEmail(context))){ //sp中获取不到数据，并且账号文件中有数据
            if (!TextUtils.isEmpty(WFAccountSaveUtils.getEmail(context))) {
                WFASPUtil.setEmail(context, WFAccountSaveUtils.getEmail(context));
            }
        }
    }


    /**
     * Every non-empty preference value overwrites the matching file value, and empty ones leave
     * the file untouched. Each setter runs a full read, decrypt and rewrite of the file, and the
     * total elapsed milliseconds are logged at the end.
     */
    public synchronized void writeSpDataToSdCard(Context context){
        long time = System.currentTimeMillis();
        if(!TextUtils.isEmpty(WFASPUtil.getUsername(context))){ //sp中获取的数据写入到账号文件中
            WFAccountSaveUtils.setUsername(context, WFASPUtil.getUsername(context));
        }
        if(!TextUtils.isEmpty(WFASPUtil.getPassword(context))){ //sp中获取的数据写入到账号文件中
            WFAccountSaveUtils.setPassword(context, WFASPUtil.getPassword(context));
        }
        if(!TextUtils.isEmpty(WFASPUtil.getString(context, "account_user_list", ""))){ //sp中获取的数据写入到账号文件中
            WFAccountSaveUtils.setString(context, "account_user_list", WFASPUtil.getString(context, "account_user_list", ""));
        }
        if(!TextUtils.isEmpty(WFASPUtil.getEmail(context))){ //sp中获取的数据写入到账号文件中
            WFAccountSaveUtils.setEmail(context, WFASPUtil.getEmail(context));
        }
        WFLogUtil.iT(TAG, "writeSpDataToSdCardTime:"+(System.currentTimeMillis()-time));
    }



}
