/*
 * Plain mutable holder for one template row in which every field is a string, and the four display
 * fields already hold values the row can be written with before any setter runs.
 */
package com.cylalix.smartpos.tysmartposapi.printer.printerUtils;

/**
 * One row of a print template. XmlUtil writes title, textsize, align and feedpaper on every row,
 * so they start as an empty title, size 3, left align and no feed; name stays null unless the row
 * takes its value from the print map.
 */
public class PrintLine {

	private String name;
	private String title = "";
	/**
	 * The size is kept as text, as the template writes it, not as a number.
	 */
	private String textSize = "3";
	private String align = "1";
	/**
	 * "0" is no feed, as the class comment gives.
	 */
	private String feedPaper = "0";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTextSize() {
		return textSize;
	}

	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getFeedPaper() {
		return feedPaper;
	}

	public void setFeedPaper(String feedPaper) {
		this.feedPaper = feedPaper;
	}
}
