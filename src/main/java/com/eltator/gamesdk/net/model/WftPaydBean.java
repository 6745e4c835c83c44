/*
 * Response model whose data is a nested DataBean of three strings: appletAppId, appletId and
 * appletTokenId.
 */
package com.eltator.gamesdk.net.model;

public class WftPaydBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so a JSON parser can create it without an outer WftPaydBean instance.
     */
    public static class DataBean {
        private String appletAppId;
        private String appletId;
        private String appletTokenId;

        public String getAppletAppId() {
            return appletAppId;
        }

        public String getAppletId() {
            return appletId;
        }

        public String getAppletTokenId() {
            return appletTokenId;
        }
    }
}
