/*
 * Parses one enrolment row (Enl_ID, GrpRef, SubName) from a JSON object; toString gives GrpRef for
 * display.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoFIllInform {

	private int enl_ID;
	private String grpRef, subName;

	public AutoFIllInform(JSONObject jsonObject){
		try {
			this.enl_ID = jsonObject.getInt("Enl_ID");
			this.grpRef = jsonObject.getString("GrpRef");
			this.subName = jsonObject.getString("SubName");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getEnl_ID() {
		return enl_ID;
	}

	public String getGrpRef() {
		return grpRef;
	}

	public String getSubName() {
		return subName;
	}

	// -> shown in the group spinner and matched by its text
	@Override
	public String toString() {
		return grpRef;
	}
}
