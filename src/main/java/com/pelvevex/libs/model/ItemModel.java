/*
 * Plain mutable holder of five public string fields, with no behaviour.
 */
package com.pelvevex.libs.model;

public class ItemModel {
	public String mTitle;
	public String mLink;
	public String mImage;
	public String mDescription;
	public String mDate;
}
