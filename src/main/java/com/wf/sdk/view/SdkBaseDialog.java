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
 * Abstract base for non-cancelable SDK dialogs. In onCreate it inflates the subclass's layout into
 * rootView, prepares a loading ProgressDialog, and only then calls initView, so subclasses can
 * rely on both. It also offers a network check that toasts when offline, and a screenshot helper
 * that writes the dialog window to a PNG in the public DCIM folder and registers it with the media
 * store.
 */
public abstract class SdkBaseDialog extends Dialog {

  protected Context mContext;
  protected View rootView; // 布局View
  protected ProgressDialog progressDialog;
  private String errorMsg;

  /**
   * Fills MediaStore image columns for the PNG file; the three date columns all get the same
   * millisecond value passed in.
   */
  private ContentValues getImageContentValues(Context context,
      File file, long timeMillis) {
    ContentValues values = new ContentValues();
    values.put("title", file.getName());
    values.put("_display_name", file.getName());
    values.put("mime_type", "image/png");
    values.put("datetaken", Long.valueOf(timeMillis));
    values.put("date_modified", Long.valueOf(timeMillis));
    values.put("date_added", Long.valueOf(timeMillis));
    values.put("orientation", Integer.valueOf(0));
    values.put("_data", file.getAbsolutePath());
    values.put("_size", Long.valueOf(file.length()));
    return values;
  }

  /**
   * Called from onCreate, before initView, to choose the layout inflated into rootView.
   */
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

  /**
   * Runs last in init, after rootView and progressDialog exist, so implementations can look up
   * views from rootView.
   */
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
   * Order matters: content must be set before initView, because subclasses search rootView for
   * their views.
   */
  private void init() {
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
    setContentView(rootView);

    getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    getWindow().setAttributes(p);     //设置生效
    // Only created here, with the string resource account_string_loading as its message; showing
    // it is up to subclasses.
    progressDialog = new ProgressDialog(mContext);
    progressDialog.setMessage(mContext.getString(WFUniR.getStringId(mContext,
        "account_string_loading")));
    initView();
  }

  /**
   * Inserts a media store row and broadcasts a scan request so the new file appears in gallery
   * apps.
   */
  private void saveImageToPhoto(Context context, File file) {
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = getImageContentValues(context,
        file, System.currentTimeMillis());
    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values);
    Intent intent = new Intent(
        "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    intent.setData(Uri.fromFile(file));
    context.sendBroadcast(intent);
  }

  /**
   * Captures the whole decor view through its drawing cache and saves it as a PNG; it returns
   * quietly when external storage is unavailable.
   */
  public void saveCurrentImage() {
    Bitmap bitmap = null;
    Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
    View windowRootView = getWindow().getDecorView().getRootView();
    windowRootView.setDrawingCacheEnabled(true);
    windowRootView.buildDrawingCache();
    bitmap = windowRootView.getDrawingCache();
    String storageState = Environment.getExternalStorageState();
    FileOutputStream outputStream = null;
    // "mounted" is the value of Environment.MEDIA_MOUNTED, so removable or absent storage stops
    // the save before any file is created.
    if (!storageState.equals("mounted")) {
      return;
    }
    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    if (dcimDir == null) {
      return;
    }
    // The current millisecond time keeps names distinct, for example sdk_login_1700000000000.png.
    File imageFile = new File(dcimDir, "sdk_login_" + System.currentTimeMillis() + ".png");
    try {
      if (!imageFile.exists()) {
        imageFile.createNewFile();
      }
      outputStream = new FileOutputStream(imageFile);
      // PNG is lossless, so the quality value 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      outputStream.flush();
      outputStream.close();
      if (imageFile.exists()) {
        saveImageToPhoto(mContext, imageFile);
      }
      // The finally block still runs after this return, so the stream is closed on both the
      // success and failure paths.
      return;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      // other failures are ignored; the stream is closed below
    } finally {
      WFCloseUtils.close(outputStream);
    }
  }

  protected void showNetWrokErrToast() {
    // The network error message is loaded from resources on first use and reused afterwards.
    if (errorMsg == null){
      errorMsg = mContext.getString(WFUniR.getStringId(mContext,
          "account_string_network_anomaly"));
    }
    Toast.makeText(mContext,errorMsg,Toast.LENGTH_SHORT).show();
  }
}
