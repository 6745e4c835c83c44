/*
 * Response model adding one int state to BaseData's ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
