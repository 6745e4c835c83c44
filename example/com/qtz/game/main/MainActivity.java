package com.qtz.game.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;

/**
 * The game's activity, started by SplashActivity: the host's part only. It prints each SDK callback
 * (and shows it on screen), starts the SDK, forwards its lifecycle to WFSDK and offers the game's
 * calls as plain buttons.
 */
public class MainActivity extends Activity {

    /** The callbacks received so far, one a line. */
    public TextView log;

    private final WFISDKListener listener = new WFISDKListener() {
        public void onInitResult(WFInitResult result) {
            print("onInitResult");
        }

        public void onLoginResult(WFLoginResult result) {
            print("onLoginResult uid=" + result.getUid() + " channel=" + result.getChannel());
        }

        public void onPayResult(WFPayResult result) {
            print("onPayResult productId=" + result.getProductID() + " productName=" + result.getProductName());
        }

        public void onResult(int code, String msg) {
            print("onResult " + code + " " + msg);
        }

        public void onLogout() {
            print("onLogout");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "登录", new View.OnClickListener() {
            public void onClick(View v) {
                WFUser.getInstance().login();
            }
        });
        addButton(layout, "提交角色", new View.OnClickListener() {
            public void onClick(View v) {
                WFUserRoleInfo role = new WFUserRoleInfo();
                role.setRoleID("10001");
                role.setRoleName("勇者");
                role.setRoleLevel("1");
                role.setServerID(1);
                role.setServerName("一区");
                role.setRoleCTime(System.currentTimeMillis() / 1000);
                WFUser.getInstance().setEvent(315, "enterGame", role);
            }
        });
        addButton(layout, "支付", new View.OnClickListener() {
            public void onClick(View v) {
                WFPayParams params = new WFPayParams();
                params.setWfProductId("gold_60");
                params.setCpProductName("60金币");
                params.setCpPrice(600);
                params.setCpExtension("order-" + System.currentTimeMillis());
                WFPay.getInstance().pay(params);
            }
        });
        addButton(layout, "注销", new View.OnClickListener() {
            public void onClick(View v) {
                WFUser.getInstance().logout();
            }
        });
        addButton(layout, "退出", new View.OnClickListener() {
            public void onClick(View v) {
                WFSDK.getInstance().exitGame(new WFExitIAPListener() {
                    public void showExit() {
                        print("showExit");
                        finish();
                    }

                    public void onCancle() {
                        print("onCancle");
                    }
                });
            }
        });
        log = new TextView(this);
        layout.addView(log);
        setContentView(layout);

        WFSDK.getInstance().setSDKListener(listener);
        WFSDK.getInstance().initSDK(this);
        WFSDK.getInstance().onCreate();
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener l) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(l);
        layout.addView(button);
    }

    private void print(String line) {
        System.out.println("[game] " + line);
        log.append(line + "\n");
    }

    @Override
    protected void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WFSDK.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        WFSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
