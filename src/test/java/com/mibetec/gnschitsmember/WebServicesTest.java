/*
 * Checks the member-facing WebServices calls, the receipt insert and payment-response flow, the
 * offline behaviour, MyProfile parsing and the Utilities helpers, all through a Robolectric
 * application Context. Member calls share one request shape built by memberRequest, and the
 * assertions expect particular server rows for members 101 and 103. The receipt test needs its
 * calls in order: insert, list, post the response, then list again.
 */
package com.mibetec.gnschitsmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mibetec.gnschitsmember.models.AutoFIllInform;
import com.mibetec.gnschitsmember.models.MyProfile;
import com.mibetec.gnschitsmember.models.Outstanding;
import com.mibetec.gnschitsmember.models.PaymentGatwayDetailList;
import com.mibetec.gnschitsmember.models.UpcomingGroups;
import com.mibetec.gnschitsmember.models.Utilities;
import com.mibetec.gnschitsmember.models.WebServices;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Robolectric runner supplies the Android Context that WebServices, the network checks and the
 * preferences need, so these tests run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the member id as PrID with EnlID fixed at 0; memberRequest(101) gives
     * {"Request":{"PrID":101,"EnlID":0}}.
     */
    private static JSONObject memberRequest(int memberId) throws Exception {
        return new JSONObject().put("Request", new JSONObject().put("PrID", memberId).put("EnlID", 0));
    }

    @Test
    public void listCallsGiveOneModelPerRowOfTheMember() throws Exception {
        JSONObject ravi = memberRequest(101);
        List<Outstanding> dues = WebServices.getOutstandList(ravi, context);
        assertEquals(3, dues.size());
        // Index 1 is the second outstanding row of member 101, so this relies on the server's row
        // order.
        assertEquals("B2/03", dues.get(1).getGrpRef());
        assertEquals(12, dues.get(1).getEnl_ID());
        assertEquals(2500, dues.get(1).getTotal());
        List<AutoFIllInform> groups = WebServices.getAutoFIllInformationData(ravi, context);
        // The toString of an AutoFIllInform row is its group reference, here "C5/12" for the third
        // row.
        assertEquals("C5/12", groups.get(2).toString());
        assertEquals("Ravi K (nominee)", groups.get(2).getSubName());
        assertEquals(3, WebServices.getMyChitsList(ravi, context).size());
        assertEquals(3, WebServices.getAuctionDataInformationData(ravi, context).size());

        List<UpcomingGroups> upcoming = WebServices.getUpCoimngGroupList(ravi, context);
        assertEquals(2, upcoming.size());
        assertEquals("E1", upcoming.get(1).getGroupName());
        assertEquals(150000, upcoming.get(1).getMax_Bid());
        assertEquals(1, WebServices.getContactUs(ravi, context).size());
        assertEquals(1, WebServices.getAuctionDetailRetriveList(ravi, context).size());
    }

    @Test
    public void receiptsListWhatWasStoredAndPaid() throws Exception {
        // Rect_Amt goes as the string "300" and Rect_TotAmt as the number 303; the listing later
        // reports "303", so the stored amount is the total.
        JSONObject receipt = new JSONObject().put("ReceiptRequest", new JSONObject()
                .put("Enl_ID", 31).put("Rect_Amt", "300").put("Rect_TotAmt", 303));
        // The TRId from MemberReceiptInsertResult links this receipt to its listing row and to the
        // payment response below.
        String trid = new JSONObject(WebServices.postRequest(WebServices.INSERT_DATA_FOR_TRID_URL, receipt, context))
                .getJSONObject("MemberReceiptInsertResult").getString("TRId");
        JSONObject suresh = memberRequest(103);
        // Counted before paying, so the +1 check at the end shows that one paid response adds
        // exactly one account row.
        int paidBefore = WebServices.getAccountsList(suresh, context).size();
        List<PaymentGatwayDetailList> receipts = WebServices.getPamemtDetails(suresh, context);
        // Assumes the receipt just inserted is listed last, and that enrolment 31 belongs to
        // member 103 under chit A1/09.
        PaymentGatwayDetailList last = receipts.get(receipts.size() - 1);
        assertEquals(trid, last.getRectSr());
        assertEquals("A1/09", last.getChitRef());
        assertEquals("303", last.getRectAmt());
        assertEquals("Pending", last.getStatus());

        // RESPCODE "01" is the code the Paytm stub sends for a successful transaction; posting it
        // for the TRId turns the receipt from Pending to Paid.
        WebServices.postRequest("http://m.members.example/ChitcareServices.svc/PaymentResponse", new JSONObject()
                .put("ReceiptResponse", new JSONObject().put("TRId", trid).put("RESPCODE", "01")), context);
        receipts = WebServices.getPamemtDetails(suresh, context);
        assertEquals("Paid", receipts.get(receipts.size() - 1).getStatus());
        assertEquals(paidBefore + 1, WebServices.getAccountsList(suresh, context).size());
    }

    @Test
    public void withoutNetworkEveryCallIsEmpty() throws Exception {
        // Both network checks are confirmed true before going offline, so the false results below
        // come from goOffline.
        assertTrue(WebServices.isNetworkAvailable(context));
        assertTrue(com.mibetec.gnschitsmember.networkcall.Utilities.isNetworkAvailable(context));
        Screens.goOffline();
        JSONObject ravi = memberRequest(101);

        assertFalse(WebServices.isNetworkAvailable(context));
        assertFalse(com.mibetec.gnschitsmember.networkcall.Utilities.isNetworkAvailable(context));
        // Offline, postRequest gives null while the list calls give empty lists, never null.
        assertNull(WebServices.postRequest(WebServices.MEMBER_LOGIN_URL, ravi, context));
        assertEquals(0, WebServices.getOutstandList(ravi, context).size());
        assertEquals(0, WebServices.getAutoFIllInformationData(ravi, context).size());
        assertEquals(0, WebServices.getPamemtDetails(ravi, context).size());
        assertEquals(0, WebServices.getUpCoimngGroupList(ravi, context).size());
    }

    @Test
    public void myProfileReadsItsSignature() throws Exception {
        JSONObject row = new JSONObject();
        // Every other key gets an empty string, so only fax and signature carry distinct values,
        // and a getter that read the wrong key would fail.
        for (String key : new String[]{"m_Address", "m_Name", "m_Pr_Cell", "m_Pr_Email", "m_Pr_OffPh1", "m_Pr_OffPh2",
                "m_Pr_Photo", "m_Pr_Resph1", "m_Pr_Resph2", "m_Pr_So"}) {
            row.put(key, "");
        }
        row.put("m_Pr_Fax", "044 2345 6789").put("m_Pr_Signature", "sign.png");
        MyProfile profile = new MyProfile(row);

        assertEquals("sign.png", profile.getM_Pr_Signature());
        assertEquals("044 2345 6789", profile.getM_Pr_Fax());
    }

    @Test
    public void utilitiesKeepPrefsAndFormatNumbers() {
        // The key is the app_name string because removePref takes the resource id, and both must
        // name the same entry.
        String key = context.getString(R.string.app_name);
        Utilities.savePref(context, key, "kept");
        assertEquals("kept", Utilities.loadPref(context, key, ""));
        Utilities.removePref(context, R.string.app_name);
        // After removal, loadPref falls back to the given default.
        assertEquals("gone", Utilities.loadPref(context, key, "gone"));

        // 1234.567 rounds to two decimals without grouping, while 1248350 gets comma thousands
        // separators and no decimals.
        assertEquals("1234.57", Utilities.getDecimalFormat(1234.567));
        assertEquals("1,248,350", Utilities.getFormatedDecimalNumber(1248350));
    }
}
