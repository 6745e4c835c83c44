/*
 * Response model holding a list of ListsBean entries, each a set of eight host strings. ListsBean
 * bases equality and hashing on the same joined text, so entries compare by content.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class BackupDomainBean extends BaseData {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String apisdk;
        private String pay;
        private String gdtapi;
        private String www;
        private String msdk;
        private String api_sdk;
        private String payapi;
        private String userlg;

        public String getApisdk() {
            return apisdk;
        }

        public String getPay() {
            return pay;
        }

        public String getGdtapi() {
            return gdtapi;
        }

        public String getWww() {
            return www;
        }

        public String getMsdk() {
            return msdk;
        }

        public String getApi_sdk() {
            return api_sdk;
        }

        public String getPayapi() {
            return payapi;
        }

        public String getUserlg() {
            return userlg;
        }

        /** Same hosts, same entry: BaseService merges the server's list into the stored one by this. */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ListsBean)) {
                return false;
            }
            // Equal when every field's text matches in order. A null field prints as null, so two
            // entries with null in the same place still match.
            return toString().equals(o.toString());
        }

        @Override
        public int hashCode() {
            // Uses the same text as equals, so equal entries hash alike and a HashSet or HashMap
            // keeps just one of them.
            return toString().hashCode();
        }

        @Override
        public String toString() {
            // Fields joined by commas in declaration order, e.g. null,p,null,... when only pay is
            // set.
            return apisdk + "," + pay + "," + gdtapi + "," + www + "," + msdk + "," + api_sdk + "," + payapi + "," + userlg;
        }
    }
}
