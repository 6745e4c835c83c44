package com.eltator.game.sdk.order;

import android.content.Context;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TWOrderUtils {

    /**
     * The sign of pay/getOrderID: lower-case MD5 of the sent order fields, each as name=value with
     * no separator, then the app key: "userID=1productID=p1money=600.0roleID=r1serverID=s1extension=eKEY".
     * money is the price in fen as sent (price * 100); extension is the raw one (sent URL-encoded).
     */
    public static String generateSign(Context context, TwUser user, TWPayParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append("userID=").append(user == null ? 0 : user.getUserID())
                .append("productID=").append(params.getProductId())
                .append("money=").append(params.getPrice() * 100)
                .append("roleID=").append(params.getRoleId())
                .append("serverID=").append(params.getServerId())
                .append("extension=").append(params.getExtension())
                .append(TwBaseInfo.gAppKey);
        return TWEncryptUtils.md5(sb.toString()).toLowerCase();
    }
}
