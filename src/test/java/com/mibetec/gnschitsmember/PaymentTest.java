/*
 * Robolectric tests of paying dues. The gateway path saves a pending receipt and posts the order
 * to the payment page, and an empty amount is refused. The per-row PaytmPGService path reports an
 * unpaid answer or a network failure with a toast. On success it marks the receipt Paid and lowers
 * the grand total by the amount paid.
 */
package com.mibetec.gnschitsmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.gnschitsmember.models.PaymentGatwayDetailList;
import com.mibetec.gnschitsmember.models.Utilities;
import com.mibetec.gnschitsmember.models.WebServices;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** The platform's WebView, keeping what the page was asked to post (Robolectric loads no page). */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Filled by postUrl because the shadow loads no page; tests read them back through
         * Shadow.extract.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Member ravi's dues, group wise, on his first group A1/07. */
    private static Outstanding_Activity firstGroupOfRavi() {
        // Group-wise on ravi's first group leaves one dues row, and the amount field is prefilled
        // with that row's total, 10250, without grouping commas.
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        ((Spinner) dues.findViewById(R.id.outstanding_spr)).setSelection(1);
        Screens.settle();
        assertEquals(2, ((TableLayout) dues.findViewById(R.id.outstanding_Tbllyt)).getChildCount());
        assertEquals("10250", text(dues, R.id.amount_edittext));
        return dues;
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void gatewayPaymentSavesTheOrderAndPostsItToThePaymentPage() throws Exception {
        Outstanding_Activity dues = firstGroupOfRavi();
        ((EditText) dues.findViewById(R.id.amount_edittext)).setText("5050");
        // With 5050 typed, the sheet shows a charge of 101, which is 2 percent of 5050 and matches
        // the GateWayCharges of "2" saved at login, and a total of 5050 + 101 = 5151.
        dues.findViewById(R.id.ccAvenue_btn).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("5050", text(sheet, R.id.amount_edittext));
        assertEquals("101", text(sheet, R.id.gatway_charge_edittext));
        assertEquals("5151", text(sheet, R.id.total_charge_edittext));
        sheet.findViewById(R.id.okButton).performClick();
        // OK inserts the receipt before the next screen starts, so the test waits for the started
        // Intent.
        Intent next = Screens.waitForNextActivity(dues);
        assertEquals(PayMentGateWay.class.getName(), next.getComponent().getClassName());
        assertTrue(dues.isFinishing());

        // The saved TRId is the receipt serial, used to find this order among the member's gateway
        // receipts.
        String trid = Utilities.loadPref(dues, "TRId", null);
        // PrID 101 is ravi's AgentId from the login reply.
        JSONObject request = new JSONObject().put("GatewayReceiptsRequest", new JSONObject().put("PrID", 101));
        PaymentGatwayDetailList receipt = null;
        for (PaymentGatwayDetailList row : WebServices.getPamemtDetails(request, dues)) {
            if (row.getRectSr().equals(trid)) {
                receipt = row;
            }
        }
        assertEquals("A1/07", receipt.getChitRef());
        assertEquals("5151", receipt.getRectAmt());
        // The amount stored includes the gateway charge, and the receipt stays Pending until the
        // gateway reports back.
        assertEquals("Pending", receipt.getStatus());

        PayMentGateWay gateway = Robolectric.buildActivity(PayMentGateWay.class, next).setup().get();
        // PayMentGateWay sets the WebView itself as its content view, so it is the first child of
        // android.R.id.content.
        WebView page = (WebView) ((ViewGroup) gateway.findViewById(android.R.id.content)).getChildAt(0);
        PostRecordingWebView posted = Shadow.extract(page);
        assertEquals(PayMentGateWay.PAYMENT_URL, posted.postedUrl);
        // The expected body follows the builder's order, with the space and @ percent-encoded and
        // the return URLs encoded by Uri.encode.
        assertEquals("txnid=" + trid + "&amount=5151&firstname=Ravi%20Kumar&email=ravi%40mail.example"
                + "&phone=9876543210&surl=" + android.net.Uri.encode(WebServices.SUCCESS_URL)
                + "&furl=" + android.net.Uri.encode(WebServices.FAILED_URL), posted.postedData);

        // Loading the payment page keeps the screen open; a success URL with a query appended
        // still matches by prefix and finishes it.
        posted.getWebViewClient().onPageStarted(page, PayMentGateWay.PAYMENT_URL, null);
        assertTrue(!gateway.isFinishing());
        posted.getWebViewClient().onPageStarted(page, WebServices.SUCCESS_URL + "?txnid=" + trid, null);
        assertTrue(gateway.isFinishing());
    }

    @Test
    public void gatewayPaymentWithoutAmountAsksForOne() {
        Outstanding_Activity dues = firstGroupOfRavi();
        EditText amount = dues.findViewById(R.id.amount_edittext);
        amount.setText("");
        dues.findViewById(R.id.ccAvenue_btn).performClick();

        assertEquals("Please anter amount", amount.getError().toString());
        // No sheet was opened, since mBottomSheetDialog is still null.
        assertNull(dues.mBottomSheetDialog);
    }

    /** Member suresh pays the given amount on his one row through Paytm; returns his row total before. */
    private static int payRowThroughPaytm(Outstanding_Activity dues, String amount) {
        TableLayout table = dues.findViewById(R.id.outstanding_Tbllyt);
        // The row total is read with its commas removed so it parses as an int.
        int total = Integer.parseInt(((TextView) table.getChildAt(1).findViewById(R.id.outsrtanding_TotalDue_Txtvew))
                .getText().toString().replace(",", ""));
        // The row's pay_amt button opens an edit dialog that shows this same total.
        table.getChildAt(1).findViewById(R.id.pay_amt).performClick();

        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Total Amt : " + total, text(edit, R.id.actual_amt));
        ((EditText) edit.findViewById(R.id.edit_amt)).setText(amount);
        edit.findViewById(R.id.ok).performClick();
        return total;
    }

    @Test
    public void paytmAnswersUnpaidWithItsFailureToast() {
        Outstanding_Activity dues = Screens.openDues("suresh", "suresh@123");
        // Without answerNextPaid the payment comes back unpaid, as the expected failure toast
        // shows.
        payRowThroughPaytm(dues, "1000");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paytmReceiptCallThatFailsSaysSoAndFreesTheScreen() {
        Outstanding_Activity dues = Screens.openDues("suresh", "suresh@123");
        System.setProperty("http.proxyHost", "127.0.0.1"); // a proxy that nothing answers: the network fails
        System.setProperty("http.proxyPort", "9");
        try {
            payRowThroughPaytm(dues, "1000");
            Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        // After the network failure the latest dialog must be dismissed, so the screen is usable
        // again.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paytmPaidMarksTheReceiptPaidAndLowersTheDues() throws Exception {
        Outstanding_Activity dues = Screens.openDues("suresh", "suresh@123");
        // Makes the next payment answer as paid.
        PaytmPGService.answerNextPaid();
        int before = payRowThroughPaytm(dues, "1000");
        // Waits until the success dialog, the one holding order_success, is the latest dialog.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_success) != null);

        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Payment Success", text(success, R.id.order_success));
        String trid = text(success, R.id.order_id).replace("ORDER ID : ", "");
        // PrID 103 selects suresh's receipts, and the newest of them must be this order.
        JSONObject request = new JSONObject().put("GatewayReceiptsRequest", new JSONObject().put("PrID", 103));
        List<PaymentGatwayDetailList> receipts = WebServices.getPamemtDetails(request, dues);
        PaymentGatwayDetailList last = receipts.get(receipts.size() - 1);
        assertEquals(trid, last.getRectSr());
        assertEquals("Paid", last.getStatus());

        success.findViewById(R.id.ok).performClick();
        // The total must drop by exactly the 1000 paid, formatted as the screen formats it.
        String lowered = "Grand Total: " + Utilities.getFormatedDecimalNumber(before - 1000);
        Screens.waitFor(() -> text(dues, R.id.outstanding_grand_total_Txtvew).equals(lowered));
    }
}
