/*
 * Response model whose data field is a list of LoginInfo entries.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
