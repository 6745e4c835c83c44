/*
 * Not a BaseData subclass. It is the nested data of RetPayTypeBean, holding payTypeSelect and a
 * list of PayTypeBean entries, each with a text, a tag and an int id.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class RetPayTypeDataBean {
    private String payTypeSelect;
    private List<PayTypeBean> payType;

    public String getPayTypeSelect() {
        return payTypeSelect;
    }

    public List<PayTypeBean> getPayType() {
        return payType;
    }

    public static class PayTypeBean {
        private String payTypeText;
        private String payTypeTag;
        private int payTypeId;

        public String getPayTypeText() {
            return payTypeText;
        }

        public String getPayTypeTag() {
            return payTypeTag;
        }
    }
}
