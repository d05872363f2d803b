/*
 * Opens a WebView that form-posts the saved transaction id, amount and member contact details to
 * PAYMENT_URL. It closes itself as soon as the page starts loading either return URL. Every order
 * value comes from preferences and falls back to an empty string when unset.
 */
package com.mibetec.gnschitsmember;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetec.gnschitsmember.models.Utilities;
import com.mibetec.gnschitsmember.models.WebServices;

// -> posts the order saved by Outstanding_Activity to the gateway's payment page
public class PayMentGateWay extends BaseActivity {

    public static final String PAYMENT_URL = "https://secure.payu.in/_payment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // startsWith lets the gateway append a query such as ?txnid=... to a return URL
                // and still close the screen; any other page keeps it open.
                if (url.startsWith(WebServices.SUCCESS_URL) || url.startsWith(WebServices.FAILED_URL)) {
                    finish();
                }
            }
        });

        // Uri.Builder percent-encodes each value, so "Ravi Kumar" goes as Ravi%20Kumar and @ as
        // %40; getEncodedQuery yields the form body without a leading "?".
        String postData = new Uri.Builder()
                .appendQueryParameter("txnid", Utilities.loadPref(getApplicationContext(), "TRId", ""))
                .appendQueryParameter("amount", Utilities.loadPref(getApplicationContext(), "Amount", ""))
                .appendQueryParameter("firstname", Utilities.loadPref(getApplicationContext(), "FIRST_NAME", ""))
                .appendQueryParameter("email", Utilities.loadPref(getApplicationContext(), "EMAIL_ADDRESS", ""))
                .appendQueryParameter("phone", Utilities.loadPref(getApplicationContext(), "PHONE_NUMBER", ""))
                .appendQueryParameter("surl", WebServices.SUCCESS_URL)
                .appendQueryParameter("furl", WebServices.FAILED_URL)
                .build().getEncodedQuery();
        // postUrl sends these bytes as the POST body; the encoded query is plain ASCII, so the
        // default charset does not change it.
        webView.postUrl(PAYMENT_URL, postData.getBytes());
    }
}
