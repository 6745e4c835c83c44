/*
 * Keeps the given ParamsBean and copies its url, params and mParameters into the TwHttpRequest
 * fields.
 */
package com.eltator.gamesdk.net.http;

import java.util.List;

public class PostFormRequest extends TwHttpRequest {

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        this.params = paramsBean.getParams();
        this.mParameters = paramsBean.getmParameters();
    }
}
