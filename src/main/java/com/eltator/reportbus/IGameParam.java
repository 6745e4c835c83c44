/*
 * ReportBus.params asks for this map afresh for every report and copies its entries; a null
 * implementation or null map adds nothing.
 */
package com.eltator.reportbus;

import java.util.HashMap;

/**
 * 游戏公共参数，随每条事件与心跳上报
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
