package com.eltator.gamesdk.dialog;

/**
 * The cashier shown when state.php do=pay answers platform "1" (TwControlCenter.newPay): the same
 * order, pay methods and results as TwPayDialog.
 */
public class TwPayNewDialog extends TwPayDialog {
}
