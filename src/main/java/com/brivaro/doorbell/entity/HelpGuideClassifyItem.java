/*
 * One help-guide category: a problem-type number, a title, a page path and a raw list of items.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

public class HelpGuideClassifyItem {
	private final String tag=HelpGuideClassifyItem.class.getSimpleName();
	private int helpProblemType;
	private String title;
	private String pagePath;
	/**
	 * A raw List with no element type, so callers must cast what they take out; it is null until
	 * setItems is called.
	 */
	private List items;
	
	
	public int getHelpProblemType() {
		return helpProblemType;
	}

	public String getPagePath() {
		return pagePath;
	}
	

	public List getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public void setHelpProblemType(int helpProblemType) {
		this.helpProblemType = helpProblemType;
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * toString leaves items out and prints pagePath under the label page_path.
	 */
	@Override
	public String toString() {
		return "HelpGuideClassifyItem{" +
				"helpProblemType=" + helpProblemType +
				", title='" + title + '\'' +
				", page_path='" + pagePath + '\'' +
				'}';
	}
}
