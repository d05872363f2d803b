/*
 * Talks to the member web service over HTTP POST with JSON bodies and turns its replies into model
 * lists. Every fetch method follows one path. postRequest sends the caller's JSONObject to a fixed
 * endpoint and returns the body text or null; the text is parsed as a JSON object; the array
 * stored under the endpoint's method name plus Result is read; and each element is wrapped in a
 * model. All failures along that path are swallowed, so callers get a list that may be empty or
 * cut short, never an exception. The calls block on the network and so must run off the main
 * thread.
 */
package com.mibetec.gnschitsmember.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServices {
	private static final String TAG = "WebServices";
	/**
	 * These four are public and not final, so any class can reassign them at run time.
	 */
	public static String FAILED_URL = "http://m.members.example/PayumoneyPaymentSuccess.aspx";
	public static String PAYMENT_GATEWAY_DETAILS_URL = "http://m.members.example/ChitcareServices.svc/GetGatewayReceipts";
	public static String INSERT_DATA_FOR_TRID_URL = "http://m.members.example/ChitcareServices.svc/MemberReceiptInsert";
	public static String SUCCESS_URL = "http://m.members.example/PayumoneyPaymentSuccess.aspx";

	public static final String AUCTION_MAX_BIDAMOUNT_RETRIVE_URL = "http://m.members.example/ChitcareServices.svc/AuctionRoomMaxBidAmtRetrive";
	private static final String DOMAIN_NAME = "http://m.members.example/ChitcareServices.svc";
	private static final String DOMAIN_NAME2 = "http://m.members.example/";
	public static final String AUCTION_DETAILS_RETRIVE_URL = "http://m.members.example/ChitcareServices.svc/AuctionRoomDetailsRetrive";
	public static final String AUCTION_ROOM_ENTRIES_RETRIVE_URL = "http://m.members.example/ChitcareServices.svc/AuctionRoomEntriesRetrive";
	/**
	 * Endpoints from here on are DOMAIN_NAME plus a method path. The reply key read for each is
	 * that method name followed by Result, as UpcommingGroupsRetrive is read under
	 * UpcommingGroupsRetriveResult.
	 */
	public static final String MEMBER_LOGIN_URL = DOMAIN_NAME + "/MemberLogin";
	public static final String AUCTION_DETAIL_INSERT_URL = DOMAIN_NAME
			+ "/AuctionRoomDetailsInsert";
	public static final String AUCTION_DETAILS_AUTOFILL_INFORMATION_URL = DOMAIN_NAME
			+ "/ChitRefAutoFillInformation";
	public static final String AUTO_FILL_INFORMATION_URL = DOMAIN_NAME
			+ "/ChitRefAutoFillMyBidInformation";

	public static final String CHANGE_PASSWORD_URL = DOMAIN_NAME + "/ChangePWD";

	public static final String FORGET_PASSWORD_URL = DOMAIN_NAME + "/ForgetPWD";
	public static final String GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL = DOMAIN_NAME
			+ "/GetPersonInformationForMemberChits";
	public static final String GET_CONTACTUS_DETAILS_URL = DOMAIN_NAME
			+ "/GetContactUsDetails";
	public static final String UPCOMING_GROUPS_URL = DOMAIN_NAME
			+ "/UpcommingGroupsRetrive";
	// Get Outstand Details
	public static final String COLLECTION_AGENT_OUTSTAND_INFOR_URL = DOMAIN_NAME
			+ "/CollectionAgentOutstandingInformation";
	// Get Accounts Copy
	public static final String ACCOUNT_COPY_URL = DOMAIN_NAME
			+ "/GetAccountCopyForMob";
	public static final String PERSONS_NAME_ADDRESS_URL = DOMAIN_NAME
			+ "/GetPersonsNameAddress";

	/* *
	 * @param ctx
	 * @return true if there is internet connection or false
	 * @throws Exception
	 */
	/* Function to check network connectivity */
	public static boolean isNetworkAvailable(Context ctx) throws Exception {
		// getSystemService needs the network-state permission. An exception here propagates, and
		// postRequest then treats the network as unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which makes the result false.
		NetworkInfo NWinfo = connectivityManager.getActiveNetworkInfo();
		// A network reached by failover is reported as unavailable even if it is connected.
		if (NWinfo != null && NWinfo.isFailover()) {
			return false;
		}
		return NWinfo != null && NWinfo.isAvailable() && NWinfo.isConnected();
	}

	/*** POST Request */
	public static String postRequest(String url, JSONObject jsonObject,
			Context context) {

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		// Stays null on every early exit, so null means no network, an encoding failure or a
		// transport error; callers cannot tell these apart.
		String responseResult = null;
		String jsonString = jsonObject.toString();
		// The request body is not logged: it may carry passwords
		Log.i(TAG, "===> postRequest(" + url + ")");

		/* Check for internet connection */
		boolean isAvailable = false;
		try {
			// Any exception from the check leaves isAvailable false, so no request is sent and
			// null is returned.
			isAvailable = isNetworkAvailable(context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (isAvailable) {
			try {
				// StringEntity encodes with its default charset. The Content-type header set below
				// is sent instead of the entity's own type.
				post.setEntity(new StringEntity(jsonString));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return responseResult;
			}
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type", "application/json");

			try {
				// The HTTP status is not checked. Any reply body, including an error page, is
				// returned as the result, and the fetch methods then fail to parse it and return
				// an empty list.
				HttpResponse response = client.execute(post);
				try {
					responseResult = EntityUtils.toString(response.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				Log.i(TAG, "<=== postRequest response: " + url + ", "
						+ responseResult);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

		}
		return responseResult;
	}

	// Get Contact us details
	public static List<Contact_Us> getContactUs(JSONObject jsonObject,
			Context context) {
		List<Contact_Us> upcomingList = new ArrayList<Contact_Us>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					GET_CONTACTUS_DETAILS_URL, jsonObject, context);
			// If postRequest returned null, this constructor throws, and so does malformed text.
			// The empty catch below then returns whatever the list already holds.
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			// A reply without the Result key is not an error: the loop is skipped and the list is
			// empty.
			if (jsonPatientObject.has("GetContactUsDetailsResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("GetContactUsDetailsResult");
				// getJSONObject throws on a non-object element, which ends the loop through the
				// outer catch. With five elements and a bad third, only the first two are
				// returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					upcomingList
							.add(new Contact_Us(jsonArray.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return upcomingList;
	}

	// Get Upcoming List
	public static List<UpcomingGroups> getUpCoimngGroupList(
			JSONObject jsonObject, Context context) {

		List<UpcomingGroups> upcomingList = new ArrayList<UpcomingGroups>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					UPCOMING_GROUPS_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			// Same pattern as getContactUs, keyed on this endpoint's own result name.
			// UpcomingGroups swallows its own errors, so a bad field yields a partly filled entry,
			// not a shorter list.
			if (jsonPatientObject.has("UpcommingGroupsRetriveResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("UpcommingGroupsRetriveResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					upcomingList.add(new UpcomingGroups(jsonArray
							.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return upcomingList;
	}
	
	/* Get My Chits List */
	public static List<MyChits> getMyChitsList(JSONObject jsonObject,
			Context context) {

		List<MyChits> myChitsList = new ArrayList<MyChits>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					GET_PERSON_INFORMATION_FOR_MEMBER_CHITS_URL, jsonObject,
					context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			// The key must match the server's text exactly. A mismatch is not reported; it just
			// yields an empty list.
			if (jsonPatientObject
					.has("GetPersonInformationForMemberChitsResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("GetPersonInformationForMemberChitsResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					myChitsList.add(new MyChits(jsonArray.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return myChitsList;
	}

	// Get Out Standing Details
	public static List<Outstanding> getOutstandList(JSONObject jsonObject,
			Context context) {
		List<Outstanding> outstandList = new ArrayList<Outstanding>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					COLLECTION_AGENT_OUTSTAND_INFOR_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject
					.has("CollectionAgentOutstandingInformationResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("CollectionAgentOutstandingInformationResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Outstanding prints and absorbs its own JSONException, so a row with a
					// missing key is still added with default values.
					outstandList
							.add(new Outstanding(jsonArray.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return outstandList;
	}

	/* Get All Accounts to Display */
	public static List<AccountsCopy> getAccountsList(JSONObject jsonObject,
			Context context) {

		List<AccountsCopy> accountsList = new ArrayList<AccountsCopy>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					ACCOUNT_COPY_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject.has("GetAccountCopyForMobResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("GetAccountCopyForMobResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					accountsList.add(new AccountsCopy(jsonArray.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return accountsList;
	}
	
	/* Bid Details Retrive Information */
	public static List<AutoFIllInform> getAutoFIllInformationData(JSONObject jsonObject, Context context){
		List<AutoFIllInform> autofillinf = new ArrayList<AutoFIllInform>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					AUTO_FILL_INFORMATION_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject.has("ChitRefAutoFillMyBidInformationResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("ChitRefAutoFillMyBidInformationResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject returns null instead of throwing for a non-object element, so
					// null is passed to the model constructor.
					autofillinf.add(new AutoFIllInform(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return autofillinf;
	}
	
	public static List<PaymentGatwayDetailList> getPamemtDetails(JSONObject jsonObject, Context context){
		List<PaymentGatwayDetailList> accountsList = new ArrayList<PaymentGatwayDetailList>();
		String requestOutputContactsList;
		try {
			requestOutputContactsList = WebServices.postRequest(
					PAYMENT_GATEWAY_DETAILS_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject.has("GetGatewayReceiptsResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("GetGatewayReceiptsResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					// A null element makes PaymentGatwayDetailList throw NullPointerException,
					// which its own catch does not take. The outer catch then ends the loop,
					// keeping the earlier rows.
					accountsList.add(new PaymentGatwayDetailList(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return accountsList;
	}
	
	public static List<AuctionDetailsRetriveList> getAuctionDetailRetriveList(JSONObject jsonObject, Context context){
		List<AuctionDetailsRetriveList> autofillinf = new ArrayList<AuctionDetailsRetriveList>();
		String requestOutputContactsList;
		try {
			// Sends to the auction room entries endpoint; AUCTION_DETAILS_RETRIVE_URL is not used
			// here.
			requestOutputContactsList = WebServices.postRequest(
					AUCTION_ROOM_ENTRIES_RETRIVE_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject.has("AuctionRoomEntriesRetriveResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("AuctionRoomEntriesRetriveResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					autofillinf.add(new AuctionDetailsRetriveList(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return autofillinf;
	}
	
	public static List<AutoFIllInform1> getAuctionDataInformationData(JSONObject jsonObject, Context context){
		List<AutoFIllInform1> autofillinf = new ArrayList<AutoFIllInform1>();
		String requestOutputContactsList;
		try {
			// Sends to the ChitRefAutoFillInformation endpoint, which is distinct from
			// AUTO_FILL_INFORMATION_URL used by getAutoFIllInformationData.
			requestOutputContactsList = WebServices.postRequest(
					AUCTION_DETAILS_AUTOFILL_INFORMATION_URL, jsonObject, context);
			JSONObject jsonPatientObject = new JSONObject(
					requestOutputContactsList);
			if (jsonPatientObject.has("ChitRefAutoFillInformationResult")) {
				JSONArray jsonArray = jsonPatientObject
						.getJSONArray("ChitRefAutoFillInformationResult");
				for (int i = 0; i < jsonArray.length(); i++) {
					autofillinf.add(new AutoFIllInform1(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		return autofillinf;
	}
}
