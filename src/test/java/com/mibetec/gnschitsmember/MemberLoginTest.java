/*
 * Robolectric tests of the login screen, driven through Screens. A good login stores the server's
 * login JSON and opens the dues screen with the member's name. Wrong, empty or offline attempts
 * stay on the login screen and show the matching error.
 */
package com.mibetec.gnschitsmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;


import com.mibetec.gnschitsmember.models.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {

    @Test
    public void memberLogsInAndSeesTheDuesScreenWithTheirName() throws Exception {
        // openDues waits for the started Intent and builds that screen, so the preference is
        // already saved when it is read.
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");

        JSONObject saved = new JSONObject(Utilities.loadPref(RuntimeEnvironment.getApplication(), "Login", ""));
        assertEquals(101, saved.getInt("AgentId"));
        assertEquals("2", saved.getString("GateWayCharges"));
        assertEquals("Outstanding details", dues.getSupportActionBar().getTitle());
        // Comes from BaseActivity.setupHeader reading AgntName out of the saved JSON.
        assertEquals("Ravi Kumar", dues.getSupportActionBar().getSubtitle());
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreenWithAToast() {
        MemberLogin_Activity login = Screens.login("ravi", "wrong");
        // The reply arrives through a worker thread, so the main looper is pumped until the toast
        // appears.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldGetsAnErrorAndNoRequest() {
        // Validation fails before any thread starts, so the error is set at once and no toast ever
        // follows.
        MemberLogin_Activity login = Screens.login("", "ravi@123");
        assertEquals("Please enter user name", ((EditText) login.findViewById(R.id.user_name)).getError().toString());

        login = Screens.login("ravi", "");
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkAsksToCheckTheConnection() {
        // The test expects the connection toast, which is the branch MemberLogin_Activity takes
        // when postRequest returns null.
        Screens.goOffline();
        Screens.login("ravi", "ravi@123");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
