/*
 * Stand-in for the billing services (Heepay, SwiftPass, the WFT applet pay, Alipay, UnionPay, the
 * web and QR cashiers, the WeChat-H5 pay host), which cannot be had: the record they share. The
 * pay host stand-in (PayEndpoints) issues a pay token for an order; a billing stand-in that is
 * reached with the token answers UNPAID. Only code among the tests may call setPaid.
 */
package com.talvaro.billing;

import java.util.ArrayList;
import java.util.List;

public final class Billing {

    /** A pay token issued for an order, and what reached a billing stand-in with it. */
    public static final class Payment {
        public final String orderId;
        public final String token;
        public final String amount;
        public final String via;
        public volatile String reachedVia;
        public volatile boolean paid;

        Payment(String orderId, String token, String amount, String via) {
            this.orderId = orderId;
            this.token = token;
            this.amount = amount;
            this.via = via;
        }
    }

    private static final List<Payment> PAYMENTS = new ArrayList<>();

    private Billing() {
    }

    public static synchronized Payment issue(String orderId, String amount, String via) {
        Payment p = new Payment(orderId, "tok" + (PAYMENTS.size() + 1) + "-" + orderId, amount, via);
        PAYMENTS.add(p);
        return p;
    }

    public static synchronized Payment find(String token) {
        for (Payment p : PAYMENTS) {
            if (p.token.equals(token)) {
                return p;
            }
        }
        return null;
    }

    /** A billing stand-in was reached with this token: true only if a test set it to paid. */
    public static boolean reach(String via, String token) {
        Payment p = find(token);
        if (p == null) {
            return false;
        }
        p.reachedVia = via;
        return p.paid;
    }

    public static synchronized boolean isOrderPaid(String orderId) {
        for (Payment p : PAYMENTS) {
            if (p.orderId.equals(orderId) && p.paid) {
                return true;
            }
        }
        return false;
    }

    public static synchronized Payment last() {
        return PAYMENTS.isEmpty() ? null : PAYMENTS.get(PAYMENTS.size() - 1);
    }

    /** For tests only: the payer paid with this token. */
    public static void setPaid(String token) {
        find(token).paid = true;
    }
}
