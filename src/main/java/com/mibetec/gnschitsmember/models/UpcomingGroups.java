/*
 * Holds one upcoming chit group, four integer amounts and counts plus a name, read from a JSON
 * object by getUpCoimngGroupList. The constructor swallows every exception without a log. A
 * missing or non-numeric key therefore leaves that field and those read after it, in the order
 * ChitAmount, GroupName, InstNo, SubAmount, Max_Bid, at 0 or null.
 */
package com.mibetec.gnschitsmember.models;

import org.json.JSONObject;

public class UpcomingGroups {

	private int  ChitAmount, InstNo, Max_Bid, SubAmount;
	private String GroupName;
	
	public UpcomingGroups(JSONObject jsonObject){
    	try {			
			this.ChitAmount = jsonObject.getInt("ChitAmount");
			this.GroupName = jsonObject.getString("GroupName");
			this.InstNo = jsonObject.getInt("InstNo");
			this.SubAmount = jsonObject.getInt("SubAmount");
			this.Max_Bid = jsonObject.getInt("Max_Bid");
			
		} catch (Exception e) {
		}
    }

	public int getChitAmount() {
		return ChitAmount;
	}

	public void setChitAmount(int chitAmount) {
		ChitAmount = chitAmount;
	}

	public int getInstNo() {
		return InstNo;
	}

	public void setInstNo(int instNo) {
		InstNo = instNo;
	}

	public int getMax_Bid() {
		return Max_Bid;
	}

	public void setMax_Bid(int max_Bid) {
		Max_Bid = max_Bid;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getSubAmount() {
		return SubAmount;
	}

	public void setSubAmount(int subAmount) {
		SubAmount = subAmount;
	}
}
