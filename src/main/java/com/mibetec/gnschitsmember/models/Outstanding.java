/*
 * Carries one outstanding-balance row for an enlistment, built from a JSON object with capitalised
 * keys as parsed by getOutstandList in WebServices. Numeric keys are read with getInt, so a
 * missing or non-numeric value throws. The exception is printed, and the fields from that key on
 * keep their defaults of 0 or null.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Outstanding {

	private int  enl_ID, due, others, penality,total;
	private String grpRef, pendInst;
	
	public Outstanding(JSONObject jsonObject){
    	try {			
			this.enl_ID = jsonObject.getInt("Enl_ID");
			this.due = jsonObject.getInt("Due");
			this.others = jsonObject.getInt("Others");
			this.penality = jsonObject.getInt("Penality");
			this.grpRef = jsonObject.getString("GrpRef");
			this.pendInst = jsonObject.getString("PendInst");
			// Total comes from the server and is read last. It is not recomputed from due, others
			// and penality, so a failure on any earlier key leaves it 0.
			this.total = jsonObject.getInt("Total");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	public int getEnl_ID() {
		return enl_ID;
	}

	public void setEnl_ID(int enl_ID) {
		this.enl_ID = enl_ID;
	}

	public int getDue() {
		return due;
	}

	public void setDue(int due) {
		this.due = due;
	}

	public int getOthers() {
		return others;
	}

	public void setOthers(int others) {
		this.others = others;
	}

	public int getPenality() {
		return penality;
	}

	public void setPenality(int penality) {
		this.penality = penality;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getGrpRef() {
		return grpRef;
	}

	public void setGrpRef(String grpRef) {
		this.grpRef = grpRef;
	}

	public String getPendInst() {
		return pendInst;
	}

	public void setPendInst(String pendInst) {
		this.pendInst = pendInst;
	}
}
