/*
 * Hands out request builders: get() and post() return blank builders, while each postX method
 * returns a PostFormBuilder already aimed at one BaseService endpoint. Those endpoints are mutable
 * static fields read at call time, so a builder made after a domain switch uses the new host.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

public class TwHttpUtils {
    public static TwHttpUtils mInstance;
    public static final int BASEURLYPE = 1;
    public static final int BASE_PAY_URLTYPE = 2;
    public static final int DATAS_URLTYPE = 3;

    /**
     * Lazy singleton; the second null check inside the lock stops two threads that both saw null
     * from each building an instance.
     */
    public static TwHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (TwHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new TwHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder  postURL_GETTOKEN() {
        return new PostFormBuilder(BaseService.URL_GETTOKEN);
    }
    public PostFormBuilder  postURL_ORDER_URL() {
        return new PostFormBuilder(BaseService.ORDER_URL);
    }

    public PostFormBuilder   postBASE_URL(){
        return new PostFormBuilder(BaseService.BASE_URL);
    }
    public PostFormBuilder   postBASE_PAY_URL(){
        return new PostFormBuilder(BaseService.BASE_PAY_URL);
    }
    public PostFormBuilder   postDATAS_URL(){
        return new PostFormBuilder(BaseService.DATAS_URL);
    }


}
