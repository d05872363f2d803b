/*
 * Holds one member's profile as twelve strings read from a JSON object whose keys are spelled
 * exactly like the field names. The constructor fills every field in a fixed order from that
 * object, and plain getters and setters then expose and overwrite the values with no checks. A
 * missing key stops the constructor partway. The JSONException is printed rather than rethrown, so
 * the object is still built, with the fields read before the failure set and the rest left null.
 * Callers must therefore allow for null in any field.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile {

	private String m_Address, m_Name, m_Pr_Cell, m_Pr_Email, m_Pr_Fax, m_Pr_OffPh1,
			m_Pr_OffPh2, m_Pr_Photo, m_Pr_Resph1, m_Pr_Resph2, 
			m_Pr_Signature, m_Pr_So;
	
	/**
	 * Keys are read in declaration order: if m_Pr_Fax is absent, m_Address through m_Pr_Email are
	 * set and m_Pr_Fax onward stay null. Non-string values are turned into text by getString
	 * rather than rejected.
	 */
	public MyProfile(JSONObject jsonObject){
    	try {			
			this.m_Address = jsonObject.getString("m_Address");
			this.m_Name = jsonObject.getString("m_Name");
			this.m_Pr_Cell = jsonObject.getString("m_Pr_Cell");
			this.m_Pr_Email = jsonObject.getString("m_Pr_Email");
			this.m_Pr_Fax = jsonObject.getString("m_Pr_Fax");
			this.m_Pr_OffPh1 = jsonObject.getString("m_Pr_OffPh1");
			this.m_Pr_OffPh2 = jsonObject.getString("m_Pr_OffPh2");
			this.m_Pr_Photo = jsonObject.getString("m_Pr_Photo");
			this.m_Pr_Resph1 = jsonObject.getString("m_Pr_Resph1");
			this.m_Pr_Resph2 = jsonObject.getString("m_Pr_Resph2");
			this.m_Pr_Signature = jsonObject.getString("m_Pr_Signature");
			this.m_Pr_So = jsonObject.getString("m_Pr_So");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	public String getM_Address() {
		return m_Address;
	}

	public void setM_Address(String m_Address) {
		this.m_Address = m_Address;
	}

	public String getM_Name() {
		return m_Name;
	}

	public void setM_Name(String m_Name) {
		this.m_Name = m_Name;
	}

	public String getM_Pr_Cell() {
		return m_Pr_Cell;
	}

	public void setM_Pr_Cell(String m_Pr_Cell) {
		this.m_Pr_Cell = m_Pr_Cell;
	}

	public String getM_Pr_Email() {
		return m_Pr_Email;
	}

	public void setM_Pr_Email(String m_Pr_Email) {
		this.m_Pr_Email = m_Pr_Email;
	}

	public String getM_Pr_Fax() {
		return m_Pr_Fax;
	}

	public void setM_Pr_Fax(String m_Pr_Fax) {
		this.m_Pr_Fax = m_Pr_Fax;
	}

	public String getM_Pr_OffPh1() {
		return m_Pr_OffPh1;
	}

	public void setM_Pr_OffPh1(String m_Pr_OffPh1) {
		this.m_Pr_OffPh1 = m_Pr_OffPh1;
	}

	public String getM_Pr_OffPh2() {
		return m_Pr_OffPh2;
	}

	public void setM_Pr_OffPh2(String m_Pr_OffPh2) {
		this.m_Pr_OffPh2 = m_Pr_OffPh2;
	}

	public String getM_Pr_Photo() {
		return m_Pr_Photo;
	}

	public void setM_Pr_Photo(String m_Pr_Photo) {
		this.m_Pr_Photo = m_Pr_Photo;
	}

	public String getM_Pr_Resph1() {
		return m_Pr_Resph1;
	}

	public void setM_Pr_Resph1(String m_Pr_Resph1) {
		this.m_Pr_Resph1 = m_Pr_Resph1;
	}

	public String getM_Pr_Resph2() {
		return m_Pr_Resph2;
	}

	public void setM_Pr_Resph2(String m_Pr_Resph2) {
		this.m_Pr_Resph2 = m_Pr_Resph2;
	}

	public String getM_Pr_Signature() {
		return m_Pr_Signature;
	}

	public void setM_Pr_Signature(String m_Pr_Signature) {
		this.m_Pr_Signature = m_Pr_Signature;
	}

	public String getM_Pr_So() {
		return m_Pr_So;
	}

	public void setM_Pr_So(String m_Pr_So) {
		this.m_Pr_So = m_Pr_So;
	}
}
