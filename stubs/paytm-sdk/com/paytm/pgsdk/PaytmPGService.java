// Stand-in for the Paytm payment SDK, which no package registry serves. It takes no payment: every
// transaction answers unpaid (STATUS TXN_FAILURE, RESPCODE 810) for the order it was given, except
// the one right after a test's own call of answerNextPaid(), which answers TXN_SUCCESS, RESPCODE 01.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private static boolean answerPaid;
    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** For tests only: the next transaction answers paid. */
    public static void answerNextPaid() {
        answerPaid = true;
    }

    /**
     * The certificate argument is ignored here, unlike the SDK, which uses it when it sets up the
     * connection.
     */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Both flags are ignored, and the callback runs before this method returns, unlike the SDK,
     * which opens a payment page and answers later.
     */
    public void startPaymentTransaction(Context context, boolean optionA, boolean optionB,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("BANKTXNID", answerPaid ? "BANK" + order.params.get("ORDER_ID") : "");
        response.putString("STATUS", answerPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", answerPaid ? "01" : "810");
        response.putString("RESPMSG", answerPaid ? "Txn Success" : "Txn Failed");
        answerPaid = false;
        callback.onTransactionResponse(response);
    }
}
