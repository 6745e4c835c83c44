/*
 * Read-only response model adding token_id, agent_id and agent_bill_id to BaseData's ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class HeepayInfo extends BaseData {
    private String token_id;
    private String agent_id;
    private String agent_bill_id;

    public String getToken_id() {
        return token_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }
}
