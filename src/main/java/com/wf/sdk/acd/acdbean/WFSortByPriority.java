package com.wf.sdk.acd.acdbean;

import java.util.Comparator;

public class WFSortByPriority implements Comparator<WFACDBean> {

	@Override
	public int compare(WFACDBean wfacdBeanA, WFACDBean wfacdBeanB) {
		// Ascending by priority. Equal priorities give 0, so they keep their config order.
		return  Integer.compare(wfacdBeanA.getPriority(), wfacdBeanB.getPriority());
	}

}
