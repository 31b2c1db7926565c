/*
 * Groups a list of GetUnReadMessageCountInfo entries under a message type and a total.
 */
package com.brivaro.doorbell.entity;

import java.util.ArrayList;

public class GetUnReadMessageList {
	private int messageType;
	/**
	 * A field of its own, not derived from countInfos, so it can differ from the list size or from
	 * the sum of the entries' counts.
	 */
	private int total;
    /**
     * Null until setCountInfos is called. The setter keeps the passed list and the getter returns
     * that same list, so changes made through either reference show in this object.
     */
    private ArrayList<GetUnReadMessageCountInfo> countInfos;
    
	public ArrayList<GetUnReadMessageCountInfo> getCountInfos() {
		return countInfos;
	}
	public int getMessageType() {
		return messageType;
	}
	public int getTotal() {
		return total;
	}
	public void setCountInfos(ArrayList<GetUnReadMessageCountInfo> countInfos) {
		this.countInfos = countInfos;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "GetUnReadMessageList{" +
				"messageType=" + messageType +
				", total=" + total +
				", countInfos=" + countInfos +
				'}';
	}
}
