package com.wf.sdk.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * Base for SDK dialogs. Subclasses supply a layout id and wire their views in initView. initView
 * runs only after rootView has been inflated and set as content.
 */
public abstract class SdkBaseDialog extends Dialog {

  protected Context mContext;
  protected View rootView; // 布局View
  protected ProgressDialog progressDialog;
  private String errorMsg;

  /**
   * MediaStore column values for a saved image. The same timestamp is used for the taken, modified
   * and added dates.
   */
  private ContentValues getImageContentValues(Context paramContext,
      File paramFile, long paramLong) {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("title", paramFile.getName());
    localContentValues.put("_display_name", paramFile.getName());
    localContentValues.put("mime_type", "image/png");
    localContentValues.put("datetaken", Long.valueOf(paramLong));
    localContentValues.put("date_modified", Long.valueOf(paramLong));
    localContentValues.put("date_added", Long.valueOf(paramLong));
    localContentValues.put("orientation", Integer.valueOf(0));
    localContentValues.put("_data", paramFile.getAbsolutePath());
    localContentValues.put("_size", Long.valueOf(paramFile.length()));
    return localContentValues;
  }

  protected abstract int getLayoutId();

  /**
   * 网络判断 true无网络 false有网络
   */
  protected boolean netWrokErrToast() {
    boolean isNetNull = !WFDeviceUtil.isNetWorkAvailable(mContext);
    if (isNetNull) {
      showNetWrokErrToast();
    }
    return isNetNull;
  }

  protected abstract void initView();

  public SdkBaseDialog(Context context) {
    super(context,
        WFUniR.getStyleId(context, "account_dialog_style"));
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  /**
   * The order matters: rootView and progressDialog must exist before initView, because subclasses
   * use them there.
   */
  private void init() {
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    // Inflating with a null parent means the root element's layout_* attributes in the XML are not
    // applied.
    rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
    setContentView(rootView);

    getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    getWindow().setAttributes(p);     //设置生效
    progressDialog = new ProgressDialog(mContext);
    progressDialog.setMessage(mContext.getString(WFUniR.getStringId(mContext,
        "account_string_loading")));
    initView();
  }

  /**
   * Registers the file in MediaStore and broadcasts a media scan so that the gallery picks it up.
   */
  private void saveImageToPhoto(Context paramContext, File paramFile) {
    ContentResolver localContentResolver = paramContext.getContentResolver();
    ContentValues localContentValues = getImageContentValues(paramContext,
        paramFile, System.currentTimeMillis());
    localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        localContentValues);
    Intent localIntent = new Intent(
        "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    localIntent.setData(Uri.fromFile(paramFile));
    paramContext.sendBroadcast(localIntent);
  }

  /**
   * Captures the window's root view through its drawing cache and writes it to public DCIM as
   * sdk_login_<millis>.png. It returns silently if external storage is not mounted or DCIM is
   * unavailable.
   */
  public void saveCurrentImage() {
    Bitmap localBitmap1 = null;
    Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
    View localView = getWindow().getDecorView().getRootView();
    localView.setDrawingCacheEnabled(true);
    localView.buildDrawingCache();
    localBitmap1 = localView.getDrawingCache();
    String str = Environment.getExternalStorageState();
    FileOutputStream localFileOutputStream = null;
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    if (!str.equals("mounted")) {
      return;
    }
    File localFile1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    if (localFile1 == null) {
      return;
    }
    File localFile2 = new File(localFile1, "sdk_login_" + System.currentTimeMillis() + ".png");
    try {
      if (!localFile2.exists()) {
        localFile2.createNewFile();
      }
      localFileOutputStream = new FileOutputStream(localFile2);
      // The quality argument of 100 has no effect for PNG, which is lossless.
      localBitmap1.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
      localFileOutputStream.flush();
      localFileOutputStream.close();
      if (localFile2.exists()) {
        saveImageToPhoto(mContext, localFile2);
      }
      return;
    } catch (FileNotFoundException localFileNotFoundException) {
      localFileNotFoundException.printStackTrace();
    } catch (IOException localIOException) {
      localIOException.printStackTrace();
    } catch (Exception localException) {
      // other failures are ignored; the stream is closed below
    } finally {
      // Runs on every path, so the stream is released even when a step above throws.
      WFCloseUtils.close(localFileOutputStream);
    }
  }

  protected void showNetWrokErrToast() {
    // The message is loaded once and reused for later toasts.
    if (errorMsg == null){
      errorMsg = mContext.getString(WFUniR.getStringId(mContext,
          "account_string_network_anomaly"));
    }
    Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
  }
}
