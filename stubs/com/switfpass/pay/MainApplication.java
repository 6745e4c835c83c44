/* Stand-in for the SwiftPass billing SDK (cannot be had): its trade type names. */
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
