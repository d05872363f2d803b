/*
 * Robolectric tests of Outstanding_Activity, the dues screen opened after login. They check the
 * all-groups table and grand total, the empty and offline cases, the group-wise spinner, and
 * logout and up navigation. They also check how the collection location is taken from the network
 * or GPS provider and geocoded into Currnt_location, or else how a SETTINGS dialog offers the
 * location settings. A Geocoder shadow lets each test fix the address that comes back.
 */
package com.mibetec.gnschitsmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.gnschitsmember.models.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OutstandingTest {

    /**
     * Row 0 is the title row, so enrolments start at row 1.
     */
    private static String cell(TableLayout table, int row, int id) {
        return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String grandTotal(Outstanding_Activity dues) {
        return ((TextView) dues.findViewById(R.id.outstanding_grand_total_Txtvew)).getText().toString();
    }

    @Test
    public void allShowsOneRowPerEnrolmentAndTheGrandTotal() {
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        TableLayout table = dues.findViewById(R.id.outstanding_Tbllyt);

        // Four children means only one title row, with each enrolment added after it.
        assertEquals(4, table.getChildCount()); // the title row and three enrolments
        assertEquals(" A1/07", cell(table, 1, R.id.outsrtanding_Groupref_Txtvew));
        assertEquals(" 2", cell(table, 1, R.id.outsrtanding_PendInst_Txtvew));
        assertEquals("10,000", cell(table, 1, R.id.outsrtanding_Due_Txtvew));
        assertEquals("200", cell(table, 1, R.id.outsrtanding_Penality_Txtvew));
        assertEquals(" 50", cell(table, 1, R.id.outsrtanding_Others_Txtvew));
        // 10,250 is due 10,000 plus penalty 200 plus others 50; the leading spaces in some cells
        // are part of the expected text.
        assertEquals("10,250", cell(table, 1, R.id.outsrtanding_TotalDue_Txtvew));
        assertEquals(" C5/12", cell(table, 3, R.id.outsrtanding_Groupref_Txtvew));
        assertEquals("1,235,600", cell(table, 3, R.id.outsrtanding_TotalDue_Txtvew));
        // 1,248,350 less row 1's 10,250 and row 3's 1,235,600 leaves 2,500 as row 2's total.
        assertEquals("Grand Total: 1,248,350", grandTotal(dues));
        assertEquals(View.GONE, dues.findViewById(R.id.noData_txtvew).getVisibility());
    }

    @Test
    public void memberWithoutEnrolmentsSeesNoDataAndZero() {
        // latha has no enrolments, so only the title row remains and the no-data text shows.
        Outstanding_Activity dues = Screens.openDues("latha", "latha@123");

        assertEquals(View.VISIBLE, dues.findViewById(R.id.noData_txtvew).getVisibility());
        assertEquals("Grand Total: 0", grandTotal(dues));
        assertEquals(1, ((TableLayout) dues.findViewById(R.id.outstanding_Tbllyt)).getChildCount());
    }

    @Test
    public void serverOutOfReachHidesTheTablesWithAToast() {
        // The login must succeed online; the network goes away only before the dues screen is
        // built, so just its own calls fail.
        Intent next = Screens.waitForNextActivity(Screens.login("ravi", "ravi@123"));
        Screens.goOffline();
        Outstanding_Activity dues = Robolectric.buildActivity(Outstanding_Activity.class, next).setup().get();
        // The failing calls answer through worker threads, so the test waits for the table to
        // hide.
        Screens.waitFor(() -> dues.oustanding_TableLayout.getVisibility() == View.GONE);

        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dues.findViewById(R.id.selectedLinearLayout).getVisibility());
    }

    @Test
    public void groupWiseShowsThePickedGroupOnly() {
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        ((Spinner) dues.findViewById(R.id.outstanding_spr)).setSelection(1);
        // Picking position 1 of outstanding_spr fills this spinner with the member's groups;
        // settle waits for that load.
        Spinner groups = dues.findViewById(R.id.outStandingSelecte_spinner);
        Screens.settle();

        // Three groups for ravi, matching the three rows of the all view; each item shows its
        // GrpRef through toString.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals("B2/03", groups.getAdapter().getItem(1).toString());
        groups.setSelection(2);
        Screens.settle();
        TableLayout table = dues.findViewById(R.id.outstanding_Tbllyt);
        // Only the title row and the picked group's row remain, so the grand total equals that
        // row's 1,235,600.
        assertEquals(2, table.getChildCount());
        assertEquals(" C5/12", cell(table, 1, R.id.outsrtanding_Groupref_Txtvew));

        assertEquals("Ravi K (nominee)", ((TextView) dues.findViewById(R.id.oustanding_SubName_txtvwe)).getText().toString());
        assertEquals("Grand Total: 1,235,600", grandTotal(dues));
        // Once a group is picked, ccAvenue_layout is visible; PaymentTest presses its ccAvenue_btn
        // from this state.
        assertEquals(View.VISIBLE, dues.findViewById(R.id.ccAvenue_layout).getVisibility());
    }

    @Test
    public void groupWisePickedBeforeTheGroupsHaveLoadedListsThemOnceLoaded() {
        Intent next = Screens.waitForNextActivity(Screens.login("ravi", "ravi@123"));
        // Only create has run, so the screen's group request is still in flight when the selection
        // is forced below.
        ActivityController<Outstanding_Activity> screen = Robolectric.buildActivity(Outstanding_Activity.class, next).create();
        Outstanding_Activity dues = screen.get();
        ((Spinner) dues.findViewById(R.id.outstanding_spr)).setSelection(1);
        dues.updateSelectedSpinner(); // as the spinner's listener does, while the groups are still loading
        screen.start().resume().visible();
        Screens.settle();

        // The group spinner is filled once the late load finishes, so the early pick is not lost.
        assertEquals(3, ((Spinner) dues.findViewById(R.id.outStandingSelecte_spinner)).getAdapter().getCount());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreenAndUpCloses() {
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        shadowOf(dues).clickMenuItem(R.id.main_logout);

        // After logout the Login preference must be gone, so no stale member is read by the next
        // screen.
        assertNull(Utilities.loadPref(dues, "Login", null));
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberLogin_Activity.class.getName(), shadowOf(dues).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dues.isFinishing());

        Outstanding_Activity other = Screens.openDues("latha", "latha@123");
        // android.R.id.home is the action bar's up arrow; pressing it must finish the dues screen
        // too.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }

    /**
     * Fixed coordinates; the shadow geocoder ignores them, so only the address lines chosen by the
     * test matter.
     */
    private static Location location(String provider) {
        Location location = new Location(provider);
        location.setLatitude(13.08);
        location.setLongitude(80.27);
        return location;
    }

    /** The platform's geocoder, answering with the address that a test gives. */
    @Implements(Geocoder.class)
    public static class GivenAddressGeocoder {
        /**
         * Static so a test can set it before the screen asks for an address.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /**
     * Lines take indexes 0 to n-1, so getMaxAddressLineIndex is n-1 and LocationAddress joins them
     * all.
     */
    private static void geocoderAnswers(String... lines) {
        Address address = new Address(Locale.getDefault());
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        GivenAddressGeocoder.answer = Arrays.asList(address);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    @Config(shadows = GivenAddressGeocoder.class)
    public void networkLocationIsGeocodedIntoTheCollectionLocation() {
        // The network provider is enabled and both providers have a fix; the network one must win,
        // with no settings dialog.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER));
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER));
        geocoderAnswers("1 Main Road", "Mylapore", "Chennai", "India");
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");

        // Read straight after openDues, with no waitFor; settle already waited for every app
        // thread, the geocoding one included.
        assertEquals("1 Main Road,Mylapore,Chennai,India.", dues.Currnt_location);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog
                && "SETTINGS".equals(shadowOf(dialog).getTitle())));
    }

    @Test
    @Config(shadows = GivenAddressGeocoder.class)
    public void gpsOnlyLocationIsGeocodedOnAThread() {
        // Here only the GPS provider has a last fix.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER));
        geocoderAnswers("2 Beach Road", "Chennai");
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        // The address is written later from the geocoding thread, so the test waits for it.
        Screens.waitFor(() -> dues.Currnt_location != null);

        assertEquals("2 Beach Road,Chennai.", dues.Currnt_location);
    }

    @Test
    public void noLocationAsksToOpenTheLocationSettings() {
        Outstanding_Activity dues = Screens.openDues("ravi", "ravi@123");
        // No provider has a fix here, so the screen must show an AlertDialog titled SETTINGS.
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && "SETTINGS".equals(shadowOf(dialog).getTitle()))
                .findFirst().get();

        assertNull(dues.Currnt_location);
        // The negative button only dismisses; the dialog is then shown again so the positive
        // button can be tried.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> !alert.isShowing());
        assertNull(shadowOf(dues).getNextStartedActivity());

        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !alert.isShowing());
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dues).getNextStartedActivity().getAction());
    }
}
