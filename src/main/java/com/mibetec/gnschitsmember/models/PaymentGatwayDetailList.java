/*
 * Holds one gateway receipt row as six raw strings, amount and date included, so any number or
 * date parsing is left to the caller. getPamemtDetails builds one of these from each array
 * element. The constructor reads the keys in order and, on a missing key, prints the JSONException
 * and leaves that field and the rest null.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGatwayDetailList {

	String chitRef, paymentStatus, rectAmt, rectDate, rectSr, status;
	
	public PaymentGatwayDetailList(JSONObject jsonObject){
		// A null jsonObject throws NullPointerException here, which the catch below does not take,
		// so it reaches the caller.
		try {
			this.chitRef = jsonObject.getString("ChitRef");
			this.paymentStatus = jsonObject.getString("PaymentStatus");
			this.rectAmt = jsonObject.getString("RectAmt");
			this.rectDate = jsonObject.getString("RectDate");
			this.rectSr = jsonObject.getString("RectSr");
			this.status = jsonObject.getString("Status");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getChitRef() {
		return chitRef;
	}

	public void setChitRef(String chitRef) {
		this.chitRef = chitRef;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getRectAmt() {
		return rectAmt;
	}

	public void setRectAmt(String rectAmt) {
		this.rectAmt = rectAmt;
	}

	public String getRectDate() {
		return rectDate;
	}

	public void setRectDate(String rectDate) {
		this.rectDate = rectDate;
	}

	public String getRectSr() {
		return rectSr;
	}

	public void setRectSr(String rectSr) {
		this.rectSr = rectSr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
