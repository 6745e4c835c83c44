/*
 * Full-screen dialog that shows an operations page in a WFBaseWebView. On creation it reads a JSON
 * entry stored under the given id through WFSPUtil, takes its activityUrl, adds app, channel,
 * user, role, server, area and language query parameters, and loads the result. Missing role or
 * server ids stop the setup with a toast, and a missing or unparsable entry loads a built-in error
 * page instead. The close button only dismisses the dialog.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WFOperatingDialog extends Dialog {


    private WFBaseWebView webView;
    private ImageButton close;
    private static final String TAG = WFOperatingDialog.class.getSimpleName();
    private Context context;
    /**
     * Storage key passed to WFSPUtil to look up the activity entry, not a view id.
     */
    private String id;
    String roleId = "";
    String serverId = "";
    String fromArea = "";
    /**
     * Inline page loaded when the stored entry cannot be parsed.
     */
    private String errorHtml;

    public WFOperatingDialog(Activity activity, String id, String roleId,String serverId,String fromArea) {
        super(activity, WFUniR.getStyleId( "SDK_Theme_Dialog_Custom"));
        context = activity;
        this.id=id;
        this.roleId=roleId;
        this.serverId=serverId;
        this.fromArea=fromArea;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = WFUniR.getLayoutId("wf_operations_dialog");
        // With no layout resource, nothing is bound and no page is loaded.
        if (layoutId == 0) {
            Log.e("test","wf_operations_dialog资源为空，请检查资源");
        }else{
            setContentView(layoutId);
            // Sizes the window to the full display, for example 1080 by 2340 on a screen of that
            // size.
            Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = d.getWidth();
            lp.height = d.getHeight();
            WFLogUtil.iT("width ",lp.width);
            WFLogUtil.iT("height ",lp.height);
            getWindow().setAttributes(lp);
            close = (ImageButton) findViewById(WFUniR.getViewID( "iv_operation_close"));
            webView = (WFBaseWebView) findViewById(WFUniR.getViewID( "web_operation"));
            close.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

            WFLogUtil.iT(TAG, "roleId:" + roleId);
            WFLogUtil.iT(TAG, "serverID:" + serverId);
            WFLogUtil.iT(TAG, "fromArea:" + fromArea);

            // This early return leaves the web view blank, but the close listener above is already
            // attached, so the dialog can still be dismissed.
            if(TextUtils.isEmpty(roleId)  || TextUtils.isEmpty(serverId)){
                String str=context.getString(WFUniR.getStringId(context,"sdk_abnormal_event"));
                Toast.makeText(context,str+"",Toast.LENGTH_SHORT).show();
                return;
            }

            errorHtml = "<html>" +
                    "<body>" +
                    "<h1>Page not find！</h1>" +
                    "</body>" +
                    "</html>";

            // The stored value must be a JSON object holding activityUrl. A missing or malformed
            // entry throws JSONException, which is printed, and the error page is shown.
            String info = WFSPUtil.getString(context, id, "");

            try {
                JSONObject object = new JSONObject(info);
                object.optString("activityId");
                // optString returns "" when the key is absent, so a stored object without
                // activityUrl still loads a URL that begins directly with "?appId=".
                String activityUrl=object.optString("activityUrl");
                object.optString("activityName");
                object.optString("styleId");

                String url=getUrl(activityUrl);
                webView.loadUrl(url);
            } catch (JSONException e) {
                e.printStackTrace();
                webView.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
            }
        }

    }

    /**
     * Appends the query string with "?", so the stored activityUrl is expected to have no query of
     * its own. Each value goes through WFUtils.toURLEncoded, and the order is fixed: appId,
     * subAppId, channelId, userId, roleId, serverId, fromArea, language.
     */
    private String getUrl(String url){
        String lan= WFDeviceUtil.getlanCountry(context);
        WFLogUtil.iT("","country:"+lan);
        // Turns a locale like zh_CN into zh-CN; replace changes every underscore, not just the
        // first.
        if(lan.contains("_")){
            lan=lan.replace("_","-");
        }
        StringBuilder sb=new StringBuilder(url);
        sb.append("?")
                .append("appId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getSefSDKAppID() + ""))
                .append("&")
                .append("subAppId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getSubSDKAppId() + ""))
                .append("&")
                .append("channelId").append("=").append(WFUtils.toURLEncoded(WFSDK.getInstance().getCurrChannel() + ""))
                .append("&")
                .append("userId").append("=").append(WFUtils.toURLEncoded(WFUser.getUserId()))
                .append("&")
                .append("roleId").append("=").append(WFUtils.toURLEncoded(roleId))
                .append("&")
                .append("serverId").append("=").append(WFUtils.toURLEncoded(serverId))
                .append("&")
                .append("fromArea").append("=").append(WFUtils.toURLEncoded(TextUtils.isEmpty(fromArea) ? "" : fromArea))
                .append("&")
                .append("language").append("=").append(WFUtils.toURLEncoded(lan));

        WFLogUtil.iT(TAG, "sb:" + sb.toString());

        return sb.toString();

    }
}
