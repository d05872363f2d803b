/*
 * Gson target for the receipt-insert reply; the field names are the JSON keys and must keep their
 * exact spelling and case.
 */
package com.mibetec.gnschitsmember.models;

// -> {"MemberReceiptInsertResult":{"TRId":...}}, read by Gson
public class MemberRecInsertModel {

	private Result MemberReceiptInsertResult;

	public Result getMemberReceiptInsertResult() {
		return MemberReceiptInsertResult;
	}

	public static class Result {

		private String TRId;

		public String getTRId() {
			return TRId;
		}
	}
}
