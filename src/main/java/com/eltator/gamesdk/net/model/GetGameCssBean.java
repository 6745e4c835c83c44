/*
 * Response model that adds a nested data payload to the fields inherited from BaseData; the
 * payload is mostly URLs and short string settings, plus one unread counter.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class GetGameCssBean extends BaseData implements Serializable {

    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer GetGameCssBean; it
     * implements Serializable itself because the enclosing class being Serializable does not cover
     * the types of its fields.
     */
    public static class DataBean implements Serializable{

        /**
         * These five strings are stored exactly as given, with no parsing or checking.
         */
        private String cssType;
        private String kft;
        private String kfq;
        private String onkf;
        private String pyq;

        /**
         * Addresses are kept as raw strings; nothing here validates them or rejects empty values.
         */
        private String game_url;
        private String download_url;

        private String livechat_url;
        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        private int onkf_unread;

        public int getOnkf_unread() {
            return onkf_unread;
        }

        public void setOnkf_unread(int onkf_unread) {
            this.onkf_unread = onkf_unread;
        }

        public String getLivechat_url() {
            return livechat_url;
        }

        public void setLivechat_url(String livechat_url) {
            this.livechat_url = livechat_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getCssType() {
            return cssType;
        }

        public void setCssType(String cssType) {
            this.cssType = cssType;
        }

        public String getKft() {
            return kft;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public String getKfq() {
            return kfq;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public String getOnkf() {
            return onkf;
        }

        public void setOnkf(String onkf) {
            this.onkf = onkf;
        }

        public String getPyq() {
            return pyq;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }
    }
}
