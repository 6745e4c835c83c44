package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.model.ExtensionBean;

/**
 * Callbacks the game implements to receive init, login, logout, pay, extension and exit results
 * from the SDK.
 */
public interface TwSDKCallBack {

    /**
     * sdk初始化状态
     *
     * @param code 状态代码
     */
    void onInitResult(int code);


    /**
     * sdk登录成功返回登录数据
     *
     * @param user 返回数据实体类
     */
    void onLoginResult(TwUser user);


    /**
     * sdk注销状态
     *
     * @param code 状态代码
     */
    void onLogoutResult(int code);


    /**
     * sdk支付状态
     *
     * @param code 状态代码
     */
    void onPayResult(int code);

    /**
     * 拓展回调函数
     */
    void onExtension(ExtensionBean extension);


    /**
     * 游戏退出
     *
     * @param isMustExitGame 是否必须强制关闭游戏
     */
    void onExitResult(boolean isMustExitGame);


}
