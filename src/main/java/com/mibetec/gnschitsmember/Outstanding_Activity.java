/*
 * Shows the logged-in user's outstanding dues, either all of them or one group's, and lets them
 * pay. onCreate reads the stored login profile, resolves the device location and loads the group
 * list. The top spinner then picks updateAllTable or updateGroupTable. Both fetch rows on a worker
 * thread and hand them back through handler to updateDuesTableView on the main thread. Paying runs
 * two ways: the pay button computes a gateway charge and, after a confirm sheet, registers a
 * receipt in paymentIDService before opening PayMentGateWay; tapping a row's amount runs a
 * Retrofit receipt insert, a checksum request and a Paytm SDK transaction, then reports the result
 * back.
 */
package com.mibetec.gnschitsmember;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.mibetec.gnschitsmember.models.AppLocationService;
import com.mibetec.gnschitsmember.models.AutoFIllInform;
import com.mibetec.gnschitsmember.models.LocationAddress;
import com.mibetec.gnschitsmember.models.MemberRecInsertModel;
import com.mibetec.gnschitsmember.models.Outstanding;
import com.mibetec.gnschitsmember.models.Utilities;
import com.mibetec.gnschitsmember.models.WebServices;
import com.mibetec.gnschitsmember.networkcall.ApiClient;
import com.mibetec.gnschitsmember.networkcall.ApiInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls BaseActivity's displayActionBarr and setupHeader in onCreate before any view lookup; every
 * other member shares state through the fields below.
 */
public class Outstanding_Activity extends BaseActivity {

    SharedPreferences id, emails, passwords, name, image;

    TextView outstanding_grandTotal_TextView,
            oustanding_SubName_TextView,
            noData_TextView;

    /**
     * Currnt_location is filled either directly in currentLocation or later by GeocoderHandler,
     * and stays null if neither finds an address; paymentIDService sends it as the collection
     * location. due_amount, penalty, others and Paid_amount are overwritten by every table row, so
     * after a rebuild they hold the last row's values.
     */
    String paid_due_amount, others, due_amount, penalty, Paid_amount, Paid_others, Paid_penalty,
            FIRST_NAME, PHONE_NUMBER, EMAIL_ADDRESS, amount, i, Currnt_location;
    /**
     * totaldues is reset to 0 and re-summed on every table rebuild, so it never carries over
     * between loads.
     */
    int totaldues, ID;

    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it from
     * the worker threads run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Replaced as a whole by each worker thread's fetch and read back by updateDuesTableView after
     * the handler post.
     */
    private List<Outstanding> outStandList = new ArrayList<>();
    // -> for outStanding table list

    private Spinner outstanding_Spinner;
    Spinner outstandingSeleted_Spinner;
    private ProgressDialog dialog;
    TableLayout oustanding_TableLayout, TableLayout_Seleted;
    LinearLayout LinearLayout_Selected, pay_layout;

    AppLocationService appLocationService;  // -> Gps details

    /**
     * Filled by the auto-fill request in onCreate; it backs the group spinner and the name lookup
     * in getSelectedInfo.
     */
    protected List<AutoFIllInform> autofillitems = new ArrayList<>();

    /**
     * Set on each group spinner selection; updateServiceDuesTableView and paymentIDService read
     * its Enl_ID, so both depend on a group having been picked.
     */
    protected AutoFIllInform selectedAutoFillData;

    private AutoFIllInform presentItemData;

    private List<AutoFIllInform> autoFillInformations = new ArrayList<>();
    private List<String> informationValues = new ArrayList<>();

    private Button payU_btn,ok;

    private LinearLayout ccAvenue_layout;

    JSONObject responce;
    /**
     * gway is the gateway charge percentage as text from the login profile and is parsed as an int
     * when the pay button computes the charge. trid receives the receipt id returned by the
     * Retrofit receipt insert.
     */
    private String gway,
            trid;
    private SharedPreferences userid;
    private String total_amnt, paidAmount;

    /**
     * GatwayCharge and Rect_TotAmt are computed by the pay button. add_new_dialog displays them
     * and paymentIDService sends them, so the button must run first.
     */
    private int GatwayCharge;
    private int Rect_TotAmt;

    private EditText amount_edittext,edit_amt;

    /**
     * Screen width in pixels, read once in onCreate and used to size both popups to 95% of it.
     */
    private int screen_Width;

    Dialog mBottomSheetDialog;

    private ApiInterface apiService;
    private ImageView correct_btn;

    private TextView pay_amt,order_id,actual_amt;

    private Dialog edit_dialog,success_dialog;

    private ProgressDialog db_dialog,response_dialog;

    /**
     * Each Retrofit call of the row payment chain is kept in a field, and starting a new payment
     * replaces the previous reference.
     */
    private Call<MemberRecInsertModel> db_call;
    private Call<JsonObject> checksum_db,response_call;

    private TextView order_success;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outsatnding);
        getSupportActionBar().setTitle("Outstanding details");
        displayActionBarr();
        setupHeader();

        // One indeterminate, non-cancelable progress dialog shared by the table loads; each load
        // shows it and its posted result dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        DisplayMetrics metrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screen_Width =metrics.widthPixels;

        // Retrofit service for the row payment chain; the table loads and paymentIDService use
        // WebServices on plain threads instead.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);


        oustanding_SubName_TextView = (TextView) findViewById(R.id.oustanding_SubName_txtvwe);
        outstanding_Spinner = (Spinner) findViewById(R.id.outstanding_spr);
        noData_TextView = (TextView) findViewById(R.id.noData_txtvew);

        outstandingSeleted_Spinner = (Spinner) findViewById(R.id.outStandingSelecte_spinner);
        oustanding_TableLayout = (TableLayout) findViewById(R.id.outstanding_Tbllyt);
        LinearLayout_Selected = (LinearLayout) findViewById(R.id.selectedLinearLayout);
        pay_layout = (LinearLayout) findViewById(R.id.pay_layout);

        outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
        TableLayout_Seleted = (TableLayout) findViewById(R.id.SelectedTblLayout);

        // Profile fields used later by paymentIDService. If the stored login text is not valid
        // JSON, the catch leaves them and gway null.
        try {
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            PHONE_NUMBER = loginobj.getString("PhoneNo");
            FIRST_NAME = loginobj.getString("AgntName");
            EMAIL_ADDRESS = loginobj.getString("Email");
            gway = loginobj.getString("GateWayCharges");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        appLocationService = new AppLocationService(
                Outstanding_Activity.this);
        // Resolved early so Currnt_location is usually set before a receipt is created; if no
        // provider yields a location, the settings alert is shown instead.
        currentLocation();

        // -> calling Gps location

        String[] items = new String[]{"All", "Group Wise"};
        // Position 0 is All and 1 is Group Wise; updateSelectedSpinner tests these positions, so
        // reordering the array changes which loader runs.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        outstanding_Spinner.setAdapter(adapter);

        // Every mode change reloads the view through updateSelectedSpinner, which also switches
        // which panels are visible.
        outstanding_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                updateSelectedSpinner();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

        ccAvenue_layout = (LinearLayout) findViewById(R.id.ccAvenue_layout);
        payU_btn = (Button) findViewById(R.id.ccAvenue_btn);
        amount_edittext = (EditText) findViewById(R.id.amount_edittext);

        // Shown before the worker starts; the worker dismisses it as soon as it begins, before the
        // requests complete.
        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        try {
            // The request is built from a freshly parsed copy of the stored login object, so the
            // saved preference is not altered. It adds CollAgntId and Type taken from AgentId and
            // Agenttype, and an empty Prefix.
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            loginobj.put("CollAgntId", loginobj.getInt("AgentId"));
            loginobj.put("Type", loginobj.getInt("Agenttype"));
            loginobj.put("Prefix", "");
            json.put("ChitRefAutoFillRequest", loginobj);
            new Thread() {
                @Override
                public void run() {
                    dialog.dismiss();
                     String baseUrl =  Utilities.loadPref(getApplicationContext(), "baseUrl", "");
                     String url = "http://m.members.example/MemberServices.svc/ChitRefAutoFillMyBidInformation";

                    // autofillitems comes from the helper call. The separate post below is only
                    // tested for null, choosing between the connectivity toast and filling the
                    // spinners.
                    autofillitems = WebServices.getAutoFIllInformationData(json, Outstanding_Activity.this);
                    final String res = WebServices.postRequest(baseUrl + url, json, Outstanding_Activity.this);
                    // Results are handed to the main thread because updateSelectedSpinner changes
                    // views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (res == null) {
                                Toast.makeText(Outstanding_Activity.this.getApplicationContext(),  "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            } else {
                                if(autofillitems != null) {
                                    updateSelectedSpinner();
                                }
                            }
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills Currnt_location from one location provider, turning coordinates into address text.
     */
    private void currentLocation() {

        Location gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        // The network location is preferred; the GPS location is resolved asynchronously as a fallback
        if (networkLocation != null) {
            double latitude = networkLocation.getLatitude();
            double longitude = networkLocation.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            Geocoder geocoder;
            List<Address> addresses;

            geocoder = new Geocoder(this.getBaseContext(), Locale.getDefault());
            try {
                // Only the first geocoder match is used. Its first four address lines are joined
                // with commas and end with a period; any geocoder exception is printed and leaves
                // the previous value.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Currnt_location = address.getAddressLine(0) + "," + address.getAddressLine(1) + "," + address.getAddressLine(2) + "," + address.getAddressLine(3) + ".";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (gpsLocation != null) {
            try {
                double latitude = gpsLocation.getLatitude();
                double longitude = gpsLocation.getLongitude();
                LocationAddress locationAddress = new LocationAddress();
                // The address arrives later as a message to GeocoderHandler; until then
                // Currnt_location keeps whatever it held.
                locationAddress.getAddressFromLocation(latitude, longitude,
                        getApplicationContext(), new GeocoderHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showSettingsAlert();
        }
    }


    /**
     * Registers a receipt for the pay-button flow, then hands off to PayMentGateWay. It needs
     * selectedAutoFillData, GatwayCharge and Rect_TotAmt from the earlier steps, and the request
     * always carries PayMode 0 and zero penalties and others.
     */
    private void paymentIDService() {

        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        try {

            // The profile is re-read here, so the contact fields saved below reflect the current
            // stored login.
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            PHONE_NUMBER = loginobj.getString("PhoneNo");
            FIRST_NAME = loginobj.getString("AgntName");
            EMAIL_ADDRESS = loginobj.getString("Email");

            JSONObject json1 = new JSONObject();

            json1.put("PayMode", 0);
            json1.put("Enl_ID", selectedAutoFillData.getEnl_ID());
            // Rect_Amt is sent as the raw input text, while GatewayChrgs and Rect_TotAmt are the
            // ints computed at the button press.
            json1.put("Rect_Amt", amount_edittext.getText().toString());
            json1.put("GateWayper", loginobj.getString("GateWayCharges"));
            json1.put("GatewayChrgs", GatwayCharge);
            json1.put("Rect_TotAmt", Rect_TotAmt);
            json1.put("CollectionLoacation", Currnt_location);
            json1.put("Penalties", 0);
            json1.put("Others", 0);

            json.put("ReceiptRequest", json1);
            new Thread() {
                @Override
                public void run() {
                    String url = WebServices.INSERT_DATA_FOR_TRID_URL;
                    final String res = WebServices.postRequest(url, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (res == null) {
                                Toast.makeText(Outstanding_Activity.this.getApplicationContext(),
                                        "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    JSONObject jResult = new JSONObject(res);
                                    // Only a response holding MemberReceiptInsertResult moves on;
                                    // any other JSON just leaves the screen with the progress
                                    // dialog dismissed.
                                    if (jResult.has("MemberReceiptInsertResult")) {
                                        JSONObject jsonObject = jResult.getJSONObject("MemberReceiptInsertResult");
                                        int trid = jsonObject.getInt("TRId");
                                        // The gateway screen is started and this activity finished
                                        // before the receipt id, total and contact fields are
                                        // written to preferences under the keys below.
                                        Intent register = new Intent(Outstanding_Activity.this, PayMentGateWay.class);
                                        startActivity(register);
                                        finish();
                                        Utilities.savePref(Outstanding_Activity.this.getApplicationContext(),"TRId", String.valueOf(trid));
                                        Utilities.savePref(Outstanding_Activity.this.getApplicationContext(),"Amount", String.valueOf(Rect_TotAmt));
                                        Utilities.savePref(Outstanding_Activity.this.getApplicationContext(),"FIRST_NAME", FIRST_NAME);
                                        Utilities.savePref(Outstanding_Activity.this.getApplicationContext(),"PHONE_NUMBER", PHONE_NUMBER);
                                        Utilities.savePref(Outstanding_Activity.this.getApplicationContext(),"EMAIL_ADDRESS", EMAIL_ADDRESS);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches by the mode spinner's position. All loads every due and hides the pay layout and
     * group panel. Group Wise rebinds the group spinner, shows the group panel and payment layout,
     * and leaves loading to that spinner's selection.
     */
    protected void updateSelectedSpinner() {
        if (outstanding_Spinner.getSelectedItemPosition() == 0) {
            updateAllTable();
            pay_layout.setVisibility(View.GONE);
            TableLayout_Seleted.setVisibility(View.GONE);
            LinearLayout_Selected.setVisibility(View.GONE);
        }
        if (outstanding_Spinner.getSelectedItemPosition() == 1) {
            updateGroupTable();
            ccAvenue_layout.setVisibility(View.VISIBLE);
            pay_layout.setVisibility(View.GONE);
            TableLayout_Seleted.setVisibility(View.GONE);
            LinearLayout_Selected.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebuilds the group spinner from autofillitems on each call, replacing the adapter and
     * listener.
     */
    public void updateGroupTable() {

        ArrayAdapter<AutoFIllInform> adapter2 = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_item, autofillitems);
        outstandingSeleted_Spinner.setAdapter(adapter2);
        outstandingSeleted_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The full record is found by the spinner item's text. When it matches, SubName is
                // shown and that enrollment's dues are loaded; with no match the screen is left
                // unchanged.
                selectedAutoFillData = getSelectedInfo(outstandingSeleted_Spinner.getSelectedItem().toString());

                if (selectedAutoFillData != null) {
                    oustanding_SubName_TextView.setText(selectedAutoFillData.getSubName());
                    updateServiceDuesTableView();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }


    /**
     * Loads outstanding rows for the selected group's enrollment only, using the same
     * thread-and-post pattern as updateAllTable.
     */
    protected void updateServiceDuesTableView() {

        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        try {
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            // PrID takes the stored AgentId before the next line overwrites AgentId with 0, so
            // these two puts must stay in this order.
            loginobj.put("PrID", loginobj.getInt("AgentId"));
            loginobj.put("AgentId", 0);
            loginobj.put("GrpId", 0);
            // EnlID narrows the query to the selected enrollment; updateAllTable sends 0 here
            // instead.
            loginobj.put("EnlID", selectedAutoFillData.getEnl_ID());
            loginobj.put("Mode", 0);


            json.put("CollectionAgentWiseOutstandingDetailsRequest", loginobj);
            new Thread() {
                @Override
                public void run() {
                    // outStandList comes from the helper call; res is a second post used only for
                    // the null test below.
                    outStandList = WebServices.getOutstandList(json, Outstanding_Activity.this);
                    String baseUrl =  Utilities.loadPref(getApplicationContext(), "baseUrl", "");
                    String url = "http://m.members.example/MemberServices.svc/CollectionAgentOutstandingInformation";
                    final String res = WebServices.postRequest(baseUrl + url, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // On a failed post, all table areas are hidden and outStandList is not
                            // rendered.
                            if (res == null) {
                                Toast.makeText(Outstanding_Activity.this.getApplicationContext(),
                                        "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                TableLayout_Seleted.setVisibility(View.GONE);
                                LinearLayout_Selected.setVisibility(View.GONE);
                                oustanding_TableLayout.setVisibility(View.GONE);
                            } else {
                                updateDuesTableView();
                            }
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear search over autofillitems for the first entry whose GrpRef equals the given text. It
     * returns null when nothing matches, which the caller treats as no selection.
     */
    private AutoFIllInform getSelectedInfo(String name) {
        for (AutoFIllInform value : autofillitems) {
            if (name.equals(value.getGrpRef())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same request as updateServiceDuesTableView but with EnlID 0, loading every outstanding row.
     * success_popup also calls it, so the table is refetched after a paid row.
     */
    protected void updateAllTable() {

        dialog.show();
        noData_TextView.setVisibility(View.GONE);
        final JSONObject json = new JSONObject();
        try {
            JSONObject loginobj = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            loginobj.put("PrID", loginobj.getInt("AgentId"));
            loginobj.put("AgentId", 0);
            loginobj.put("GrpId", 0);
            loginobj.put("EnlID", 0);
            loginobj.put("Mode", 0);


            json.put("CollectionAgentWiseOutstandingDetailsRequest", loginobj);
            new Thread() {
                @Override
                public void run() {
                    outStandList = WebServices.getOutstandList(json, Outstanding_Activity.this);  // -> getting Outstanding details in list

                    String baseUrl =  Utilities.loadPref(getApplicationContext(), "baseUrl", "");
                    String url = "http://m.members.example/MemberServices.svc/CollectionAgentOutstandingInformation";
                    final String res = WebServices.postRequest(baseUrl + url, json, Outstanding_Activity.this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (res == null) {
                                Toast.makeText(Outstanding_Activity.this.getApplicationContext(),
                                        "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                TableLayout_Seleted.setVisibility(View.GONE);
                                LinearLayout_Selected.setVisibility(View.GONE);
                                oustanding_TableLayout.setVisibility(View.GONE);
                            } else {
                                // The table is made visible before it is filled, because a
                                // previous failed load may have hidden it.
                                oustanding_TableLayout.setVisibility(View.VISIBLE);
                                updateDuesTableView();
                            }
                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Besides building the row, it writes the row's due, penalty, others and total into shared
     * fields and amount_edittext. After updateDuesTableView, the pay button therefore starts from
     * the last row's total.
     */
    private View getOutstandRow(final Outstanding agentt) {   // -> for inflating outStanding table
        View outstandingRowView = getLayoutInflater().inflate(R.layout.outstanding_item_row, null);
        ((TextView) outstandingRowView.findViewById(R.id.outsrtanding_Groupref_Txtvew)).setText(" " + agentt.getGrpRef());
        ((TextView) outstandingRowView.findViewById(R.id.outsrtanding_PendInst_Txtvew)).setText(" " + agentt.getPendInst());
        TextView txtvw_due = (TextView) outstandingRowView.findViewById(R.id.outsrtanding_Due_Txtvew);
        txtvw_due.setText(" " + agentt.getDue());
        due_amount = String.valueOf(agentt.getDue());
        // The number is shown with a leading space, then parsed back; parseDouble ignores the
        // surrounding whitespace. The format groups digits in threes with no decimals, so 123456
        // displays as 123,456.
        double due = Double.parseDouble(txtvw_due.getText().toString());
        DecimalFormat formatter = new DecimalFormat("#,##,###");
        String due_format = formatter.format(due);
        txtvw_due.setText(due_format);

        TextView txtvw_penality = (TextView) outstandingRowView.findViewById(R.id.outsrtanding_Penality_Txtvew);
        txtvw_penality.setText(" " + agentt.getPenality());
        penalty = String.valueOf(agentt.getPenality());
        double penality = Double.parseDouble(txtvw_penality.getText().toString());
        DecimalFormat formatter_penality = new DecimalFormat("#,##,###");
        String penality_format = formatter_penality.format(penality);
        txtvw_penality.setText(penality_format);


        ((TextView) outstandingRowView.findViewById(R.id.outsrtanding_Others_Txtvew)).setText(" " + agentt.getOthers());
        others = String.valueOf(agentt.getOthers());

        TextView txtvw_total = (TextView) outstandingRowView.findViewById(R.id.outsrtanding_TotalDue_Txtvew);
        txtvw_total.setText(" " + agentt.getTotal());
        double total = Double.parseDouble(txtvw_total.getText().toString());
        DecimalFormat formatter_total = new DecimalFormat("#,##,###");
        String total_format = formatter_total.format(total);
        txtvw_total.setText(total_format);
        // The field ends up holding this row's total; with several rows, the last one rendered
        // wins.
        amount_edittext.setText(String.valueOf(agentt.getTotal()));
        Paid_amount = amount_edittext.getText().toString();

        pay_amt = (TextView) outstandingRowView.findViewById(R.id.pay_amt);
        // Tapping the row's amount starts the popup payment with this row's own total and
        // enrollment, not the shared fields.
        pay_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_amt(agentt.getTotal(),agentt.getEnl_ID());
            }
        });
        return outstandingRowView;
    }

    /**
     * Popup that shows the row's total and takes an amount to pay. OK passes the typed text
     * straight to pushdata_to_DB and closes the popup.
     */
    private void edit_amt(final int amount, final int enl_id) {
        edit_dialog = new Dialog(Outstanding_Activity.this);
        edit_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        edit_dialog.setContentView(R.layout.edit_popup);
        edit_dialog.setCancelable(false);
        edit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(edit_dialog.getWindow().getAttributes());
        // 95% of the screen width, e.g. 1080 px gives 1026 px; the height wraps its content.
        lp.width = (int) (screen_Width * (0.95));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        edit_dialog.getWindow().setAttributes(lp);

        actual_amt = edit_dialog.findViewById(R.id.actual_amt);
        actual_amt.setText("Total Amt : " +  amount);
        edit_amt = edit_dialog.findViewById(R.id.edit_amt);
        ok = edit_dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushdata_to_DB(edit_amt.getText().toString(),enl_id);
                edit_dialog.dismiss();
            }
        });

        edit_dialog.show();
    }

    /**
     * First step of the row payment chain. It inserts a receipt with PayMode 12, no gateway
     * charge, and the typed amount as both receipt and total. On success it passes the returned
     * TRId to processPaytm. Retrofit runs these callbacks on the main thread, so dialogs and
     * toasts are used directly.
     */
    private void pushdata_to_DB(final String edittext_Amt, final int enl_id) {

        db_dialog = new ProgressDialog(Outstanding_Activity.this);
        db_dialog.setMessage("Loading...");
        db_dialog.setCancelable(false);
        db_dialog.setCanceledOnTouchOutside(false);

        if (!db_dialog.isShowing()) {
            db_dialog.show();
        }

        JsonObject jsonObject1 = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();


        jsonObject2.addProperty("PayMode", "12");
        jsonObject2.addProperty("Enl_ID", enl_id);
        jsonObject2.addProperty("Rect_Amt", edittext_Amt);
        jsonObject2.addProperty("GateWayper", "0");
        jsonObject2.addProperty("GatewayChrgs", "0");
        jsonObject2.addProperty("Rect_TotAmt", edittext_Amt);
        jsonObject2.addProperty("Penalties", "0");
        jsonObject2.addProperty("Others", "0");
        jsonObject2.addProperty("PaymentRef", "");
        jsonObject2.addProperty("PaymentStatus", "");
        jsonObject2.addProperty("PymtStatus", "");
        jsonObject2.addProperty("CollectionLoacation", "");
        jsonObject2.addProperty("RespCode", "");

        jsonObject1.add("ReceiptRequest", jsonObject2);

        db_call = apiService.dbdata(jsonObject1);

        db_call.enqueue(new Callback<MemberRecInsertModel>() {

            @Override
            public void onResponse(Call<MemberRecInsertModel> call, Response<MemberRecInsertModel> response) {

                if (db_dialog.isShowing()) {
                    db_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    trid = response.body().getMemberReceiptInsertResult().getTRId();
                    // Continues only on a successful HTTP status; any other status shows the
                    // failure toast and ends the chain.
                    processPaytm(trid,edittext_Amt,enl_id);
                } else {
                    Toast.makeText(Outstanding_Activity.this, "Payment Faild! Something went wrong. Try Again!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<MemberRecInsertModel> call, Throwable t) {
                if (db_dialog.isShowing()) {
                    db_dialog.dismiss();
                }
                Toast.makeText(Outstanding_Activity.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    // The Paytm order id is the receipt id prefixed with "12"
    private void processPaytm(final String trid, final String edittext_Amt, final int enl_id) {

        // Asks the server to compute a checksum over the order parameters. The same order id and
        // amount are then passed unchanged to processToPay, so the gateway receives the values
        // that were hashed; e.g. trid 345 gives order id 12345.
        String CallBack_URL = "https://securegw-stage.paytm.in/" + "theia/paytmCallback?ORDER_ID=" + "12" + trid;

        JsonObject jsonObject1 = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();

        jsonObject1.addProperty("MerchantID", "YOUR_PAYTM_MID");
        jsonObject1.addProperty("CHANNEL_ID", "WAP");
        jsonObject1.addProperty("WEBSITE", "APPSTAGING");
        jsonObject1.addProperty("CUST_ID", "cust123");
        jsonObject1.addProperty("ORDER_ID", "12" + trid);
        jsonObject1.addProperty("INDUSTRY_TYPE_ID", "Retail");
        jsonObject1.addProperty("TXN_AMOUNT", edittext_Amt);
        jsonObject1.addProperty("CallBackUrl", CallBack_URL);

        jsonObject2.add("CheckSumRequest", jsonObject1);

        checksum_db = apiService.getChecksumHash(jsonObject2);

        checksum_db.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // The checksum is read from GenerateChecksumResult.Checksumvalue in the
                    // response body.
                    String checkSum = response.body().getAsJsonObject("GenerateChecksumResult").get("Checksumvalue").getAsString();
                    processToPay(checkSum, "12" + trid, edittext_Amt,enl_id,trid);
                } else {
                    Toast.makeText(Outstanding_Activity.this, "Payment Faild! Something went wrong. Try Again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(Outstanding_Activity.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Final step: it opens the SDK's staging checkout with the checksummed parameters. A reported
     * success posts a ReceiptResponse linking the gateway's ids and message to trid and Enl_Id.
     * The success popup appears only once the server accepts that response.
     */
    private void processToPay(final String checkSum, String orderID, final String edittext_Amt, final int enl_id, final String trid) {

        PaytmPGService Service = PaytmPGService.getStagingService();

        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderID);
        paramMap.put("CUST_ID", "cust123");
        paramMap.put("CHANNEL_ID", "WAP");

        paramMap.put("TXN_AMOUNT", edittext_Amt);

        paramMap.put("WEBSITE", "APPSTAGING");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        // Built from orderID the same way processPaytm builds CallBackUrl, keeping it identical to
        // the value sent for hashing.
        paramMap.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+ orderID);
        paramMap.put("CHECKSUMHASH", checkSum);
        PaytmOrder order = new PaytmOrder(paramMap);
        Service.initialize(order, null);


        Service.startPaymentTransaction(this,true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(final Bundle inResponse) {
                // Success needs both RESPCODE 01 and STATUS TXN_SUCCESS; any other combination
                // falls to the branches below.
                if (inResponse.getString("RESPCODE").equals("01")  && inResponse.getString("STATUS").equals("TXN_SUCCESS") ) {

                    JsonObject jsonObject1 = new JsonObject();
                    JsonObject jsonObject2 = new JsonObject();

                    jsonObject1.addProperty("TRId", trid);
                    jsonObject1.addProperty("Enl_Id", enl_id);
                    jsonObject1.addProperty("TXNID", inResponse.getString("BANKTXNID"));
                    jsonObject1.addProperty("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                    jsonObject1.addProperty("RESPMSG", inResponse.getString("RESPMSG"));
                    jsonObject1.addProperty("RESPCODE", inResponse.getString("RESPCODE"));
                    jsonObject1.addProperty("ORDERID", inResponse.getString("ORDERID"));

                    jsonObject2.add("ReceiptResponse", jsonObject1);

                    // Records the gateway's result against the receipt created in pushdata_to_DB.
                    response_call = apiService.response(jsonObject2);

                    response_call.enqueue(new Callback<JsonObject>() {

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            // A failed or empty server response leaves the user with no popup and
                            // no message.
                            if (response.isSuccessful() && response.body() != null) {

                                success_popup(inResponse.getString("ORDERID"),trid);

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {


                        }
                    });

                } else if ("227".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {
                    Toast.makeText(Outstanding_Activity.this, "Your payment has been declined by your bank. Please contact your bank for any queries. If money has been deducted from your account, " +
                            "your bank will inform us within 48 hrs and we will refund the same.", Toast.LENGTH_SHORT).show();

                } else if ("235".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Cancel Transaction. Wallet balance Insufficient", Toast.LENGTH_SHORT).show();

                } else if ("295".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Cancel Transaction. Your payment failed as the UPI ID entered is incorrect. Please try again by entering a valid VPA or use a different method to complete the payment.", Toast.LENGTH_SHORT).show();

                } else if ("334".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Cancel Transaction. Error at Paytm", Toast.LENGTH_SHORT).show();

                } else if ("400".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Transaction status not confirmed yet.!. Order id: " + inResponse.getString("ORDERID"), Toast.LENGTH_SHORT).show();

                } else if ("401".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Your payment has been declined by your bank. Please contact your bank for any queries. " +
                            "If money has been deducted from your account, your bank will inform us within 48 hrs and we will refund the same", Toast.LENGTH_SHORT).show();

                } else if ("402".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Looks like the payment is not complete. Please wait while we confirm the status with your bank.!. Order id: " + inResponse.getString("ORDERID"), Toast.LENGTH_SHORT).show();

                } else if ("810".equals(inResponse.getString("RESPCODE")) && "TXN_FAILURE".equals(inResponse.getString("STATUS"))) {

                    Toast.makeText(Outstanding_Activity.this, "Transaction Failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Outstanding_Activity.this, "Payment Faild! Something went wrong. Try Again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

            }

            @Override
            public void onBackPressedCancelTransaction() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

            }
        });
    }

    /**
     * Shows the receipt id, not the gateway order id, as ORDER ID. OK closes the popup and reloads
     * the All table, so the paid dues are refetched.
     */
    private void success_popup(final String orderID, final String trid) {
        success_dialog = new Dialog(Outstanding_Activity.this);
        success_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        success_dialog.setContentView(R.layout.success_popup);
        success_dialog.setCancelable(false);
        success_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(success_dialog.getWindow().getAttributes());
        lp.width = (int) (screen_Width * (0.95));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        success_dialog.getWindow().setAttributes(lp);


        correct_btn = success_dialog.findViewById(R.id.correct_btn);
        // Sized to 95% of the screen width, like the edit popup.
        correct_btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_correct_button));
        order_success = success_dialog.findViewById(R.id.order_success);
        order_success.setText("Payment Success");
        order_id = success_dialog.findViewById(R.id.order_id);
        order_id.setText("ORDER ID : " + trid);

        ok = success_dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                success_dialog.dismiss();
                updateAllTable();
            }
        });

        success_dialog.show();
    }

    /**
     * Rebuilds the table from outStandList: header row first, then one row per entry while summing
     * totals. A null or empty list shows the no-data text and a zero grand total. Each call also
     * rebinds the pay button, replacing any earlier listener.
     */
    protected void updateDuesTableView() {
        // -> for adding table heading and row;
        oustanding_TableLayout.removeAllViews();
        totaldues = 0;
        View inflatedLayout = getLayoutInflater().inflate(R.layout.outstanding_title_row, null);
        oustanding_TableLayout.addView(inflatedLayout);

        if (outStandList != null && outStandList.size() > 0) {
            for (Outstanding agentt : outStandList) {
                oustanding_TableLayout.addView(getOutstandRow(agentt));
                outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
                // The label is rewritten on every pass, so only the final sum remains; e.g. totals
                // 500 and 1200 show 500, then 1,700.
                totaldues = totaldues + (agentt.getTotal());
                outstanding_grandTotal_TextView.setText("" + totaldues);
                double grand_total = Double.parseDouble(outstanding_grandTotal_TextView.getText().toString());
                DecimalFormat formatter = new DecimalFormat("#,##,###");
                String total_grand = formatter.format(grand_total);
                outstanding_grandTotal_TextView.setText("Grand Total: " + total_grand);
            }
        } else {
            noData_TextView.setVisibility(View.VISIBLE);
            outstanding_grandTotal_TextView = (TextView) findViewById(R.id.outstanding_grand_total_Txtvew);
            outstanding_grandTotal_TextView.setText("Grand Total: " + 0);
        }

        payU_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (doValidation()) {
                        // Integer math truncates: 1000 at gway 2 gives a charge of 20 and a total
                        // of 1020, and 149 gives 298/100 = 2. Multiplying before dividing keeps
                        // small amounts from rounding to zero early.
                        GatwayCharge = Integer.parseInt(amount_edittext.getText().toString()) * Integer.parseInt(gway) / 100;
                        Rect_TotAmt = Integer.parseInt(amount_edittext.getText().toString()) + GatwayCharge;
                        // A zero total, such as an entered amount of 0, opens no confirmation
                        // sheet.
                        if (Rect_TotAmt != 0) {
                            add_new_dialog();
                        }

                    }
            }
        });


    }

    /**
     * Confirmation sheet showing the amount, charge and total computed by the pay button; OK
     * starts paymentIDService. The local amount_edittext shadows the field, which is why the input
     * is read through this.
     */
    private void add_new_dialog() {
        View mView = LayoutInflater.from(Outstanding_Activity.this).inflate(R.layout.diolo_sheet, null);
        mBottomSheetDialog = new Dialog(Outstanding_Activity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        mBottomSheetDialog.show();
        TextView amount_edittext = (TextView) mView.findViewById(R.id.amount_edittext);
        amount_edittext.setText(this.amount_edittext.getText().toString());
        TextView gatway_charge_edittext = (TextView) mView.findViewById(R.id.gatway_charge_edittext);
        gatway_charge_edittext.setText(String.valueOf(GatwayCharge));
        TextView total_charge_edittext = (TextView) mView.findViewById(R.id.total_charge_edittext);
        total_charge_edittext.setText(String.valueOf(Rect_TotAmt));
        Button okButton = (Button) mView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentIDService();
            }
        });
    }

    /**
     * Shown only when currentLocation has no location from either provider. Settings opens the
     * system location settings; Cancel just closes the alert.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Outstanding_Activity.this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Rejects only empty input, marking the field with an error. It is the sole check before the
     * pay button parses the amount.
     */
    private boolean doValidation() {
        if (amount_edittext.getText().length() == 0) {
            amount_edittext.setError("Please anter amount");
            return false;
        }
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.main_logout);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home just closes this screen. Logout stores null under Login, then opens the login screen
     * with CLEAR_TOP and an EXIT extra, and finishes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.main_logout) {
            Utilities.savePref(getApplicationContext(), "Login", null);
            Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
            Intent loginIntent = new Intent(getApplicationContext(), MemberLogin_Activity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.putExtra("EXIT", true);
            startActivity(loginIntent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Receives the address lookup started in currentLocation. A what of 1 carries the text under
     * address; any other what sets Currnt_location to null. It is created on the main thread, so
     * it runs there.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String result;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");
                    break;
                default:
                    result = null;
            }
            Currnt_location = result;
        }
    }

}
