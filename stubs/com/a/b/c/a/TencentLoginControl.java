/*
 * Stand-in for the game shell's QQ / WeChat sign-in glue (package com.a.b.c.a, made per game by
 * the channel packer), which cannot be had here. It keeps the activity it was started with and
 * hands a QQ sign-in result that carries "login_result" (the login extension JSON) to
 * TWSDK.onWXQQLoginResult, as the glue does.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TencentLoginControl {

    private static TencentLoginControl instance;
    private Activity activity;

    public static TencentLoginControl getInstance() {
        if (instance == null) {
            instance = new TencentLoginControl();
        }
        return instance;
    }

    public void initQqAndQxLogin(Activity activity) {
        this.activity = activity;
    }

    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("login_result")) {
            TWSDK.getInstance().onWXQQLoginResult(data.getStringExtra("login_result"), TwBaseInfo.gTencentMtype);
        }
    }
}
