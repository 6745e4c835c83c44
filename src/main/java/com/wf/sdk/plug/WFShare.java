/*
 * Sends share requests to a share plugin from WFPluginFactory, which init() obtains as plugin 4
 * and share() loads by class name if none is set yet. share stores the caller's callback in the
 * singleton, so that onShareSuccess and onShareFail, called later, can pass the result to it. The
 * share itself runs on the activity's UI thread. When no plugin can be obtained, share reports
 * success at once and shows a toast. supportShare only reads a flag from the SDK params.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFIShare;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

public class WFShare {

    public static WFShare getInstance() {
        if(instance == null) {
            instance = new WFShare();
        }
        return instance;
    }

    private static WFShare instance;
    private  WFShare(){}

    private final String TAG =getClass().getSimpleName();
    private WFIShare iShare;
    /**
     * Callback from the latest share call; each call replaces it, so onShareSuccess and
     * onShareFail reach only the most recent caller.
     */
    private ShareCallback shareCallback;
    //初始化插件
    private void init(Activity activity) {
        iShare = (WFIShare) WFPluginFactory.getInstance().loadObject("com.wf.sdk.ShareWFAllSDK", activity);
    }

    public void init() {
        iShare= (WFIShare) WFPluginFactory.getInstance().initPlugin(4);
    }
    public void onShareFail() {
        if (shareCallback != null) {
            // A failed share is reported through onCancel, since the callback has no separate
            // failure method.
            shareCallback.onCancel() ;
        } else {
            WFLogUtil.iT(TAG, "shareCallback is null");
        }
    }

    public void onShareSuccess(){
        if (shareCallback != null) {
            shareCallback.onSuccess() ;
        } else {
            WFLogUtil.iT(TAG, "shareCallback is null");
        }
    }

    public void share(final Activity activity, final WFShareParams params, final ShareCallback shareCallback) {
        WFLogUtil.iT(TAG, "share called");
        // A call flagged as a double click is dropped, and no callback fires for it.
        if (WFCommonUtil.isDoubleClick()) {
            WFLogUtil.iT(TAG, "isDoubleClick=true");
        }else {
            if(iShare== null){
                init(activity);
            }

            this.shareCallback=shareCallback;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // iShare is checked again here because the lazy load above can leave it null.
                    // In that case success is reported before the toast is shown.
                    if (iShare== null) {
                        shareCallback.onSuccess();
                        Toast.makeText(activity, "模拟功能实现,分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        iShare.share(activity, params, shareCallback);
                    }
                }
            });
        }

    }




    public int supportShare(){
        return WFSDK.getInstance().getSDKParams().getInt("supportShare");
    }

    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }
}
