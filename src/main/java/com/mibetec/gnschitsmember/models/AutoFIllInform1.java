/*
 * Holds nothing: its constructor takes a JSON row and ignores it.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONObject;

// -> one row of its list; no screen of this app reads its fields yet
public class AutoFIllInform1 {

	public AutoFIllInform1(JSONObject jsonObject){
	}
}
