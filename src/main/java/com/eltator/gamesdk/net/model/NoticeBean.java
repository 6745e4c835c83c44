/*
 * Response model whose data is a list of DataBean entries, each holding only a title string.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
