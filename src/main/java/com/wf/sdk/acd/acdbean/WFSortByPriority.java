package com.wf.sdk.acd.acdbean;

import java.util.Comparator;

public class WFSortByPriority implements Comparator<WFACDBean> {

	@Override
	public int compare(WFACDBean wfacdBeanA, WFACDBean wfacdBeanB) {
		// Ascending by priority. Equal priorities give -1, never 0.
		return  wfacdBeanA.getPriority()>wfacdBeanB.getPriority()?1:-1;
	}

}
