/*
 * Turns an RSS-like XML string into a list of ItemModel entries using a pull parser. parseRSS
 * walks the events, collecting title, link, description, date and image text into locals while
 * inside an item, and builds one model each time an item closes. The private helpers turn the
 * description markup into plain text and, when no image tag gave a value, pull an image URL out of
 * that markup.
 */
package com.pelvevex.libs.utils;

import android.util.Xml;

import com.pelvevex.libs.model.ItemModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {
	/**
	 * Returns as soon as maxItem items are collected; with maxItem 0 or less the first item is
	 * still added before the check. Any parse error ends the walk and returns the items gathered
	 * so far.
	 */
	public static ArrayList<ItemModel> parseRSS(String xml, int maxItem) {
		ArrayList<ItemModel> fList = new ArrayList<ItemModel>();
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			ItemModel fItem;
			String title = "";
			String link = "";
			String description = "";
			String pubDate = "";
			String img = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					if (tagName.equals("item")) {
						// reset the fields for the new item
						description = "";
						link = "";
						title = "";
						pubDate = "";
						img = "";
					} else if (tagName.equals("title")) {
						xpp.next();
						title = xpp.getText();
					} else if (tagName.equals("link")) {
						// Unlike title, the link is read only when the next event is TEXT, so an
						// empty link element keeps the empty string set at the item start.
						if (xpp.next() == XmlPullParser.TEXT) {
							link = xpp.getText();
							// Links without "http" are treated as relative and get a fixed site
							// prefix, so "/a.html" becomes that prefix followed by "/a.html".
							if (!link.contains("http")) {
								link = "http://cand.com.vn" + link;
							}
						}
					} else if (tagName.equals("description")) {
						if (xpp.next() == XmlPullParser.TEXT) {
							description = xpp.getText();
						}
					} else if (tagName.equals("pubDate")) {
						xpp.next();
						pubDate = xpp.getText();
					} else if (tagName.equals("summaryImg")) {
						xpp.next();
						img = xpp.getText();
					} else if (tagName.equals("image")) {
						xpp.next();
						img = xpp.getText();
					} else if (tagName.equals("content")) {
						try {
							// The image comes from the first attribute of the content tag; if the
							// tag has no attributes the call throws, the error is ignored, and img
							// stays as it was.
							img = xpp.getAttributeValue(0);
							xpp.next();
						} catch (Exception e) {

						}
					}
				} else {
					if (eventType == XmlPullParser.END_TAG) {
						String tagName = xpp.getName();
						if (tagName.equals("item")) {
							// add item into list
							fItem = new ItemModel();
							// set values
							fItem.mDate = pubDate;
							fItem.mTitle = title;
							fItem.mLink = link;
							fItem.mDescription = getDescriptionText(description);
							if (img == null || img.equals("")) {
								// try get image from description
								fItem.mImage = getDescriptionImage(description);
							} else {
								img = img.trim();
								// The image is trimmed first, so stray whitespace does not end up
								// inside the joined URL; items whose link is on one host get that
								// host put in front of the image path.
								if (fItem.mLink.contains("24h.com.vn")) {
									img = "http://24h.com.vn" + img;
								}
								fItem.mImage = img;
							}
							fList.add(fItem);
							if (fList.size() >= maxItem) {
								return fList;
							}
						}
					}
				}
				// Branches that already called next() have moved onto the text event, so this call
				// steps past it.
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fList;
	}

	private static String removeTags(String str) {
		// The non-greedy pattern swaps each tag for a space, and the next line collapses runs of
		// spaces, so "<p>Hi</p> there" becomes " Hi there".
		str = str.replaceAll("<.*?>", " ");
		str = str.replaceAll("\\s+", " ");
		return str;
	}

	/**
	 * Cuts the text at the first ">" and then at the first "&nbsp;". A missing marker gives -1 and
	 * substring throws; the catch then keeps the text from the last "(TNO)" onward, or else
	 * whatever dc held when the throw happened.
	 */
	private static String getDescriptionText(String description) {
		String dc = removeTags(description);
		try {
			int i = dc.indexOf(">");
			dc = dc.substring(0, i);
			i = dc.indexOf("&nbsp;");
			dc = dc.substring(0, i);
		} catch (Exception e) {
			if (dc.contains("(TNO)")) {
				int i = dc.lastIndexOf("(TNO)");
				dc = dc.substring(i, dc.length());
			}
		}
		return dc;
	}

	/**
	 * Cuts the text after the last image extension, checking lowercase .jpg first, then keeps it
	 * from the last "http". Without "http", '<img src="/p/a.png">' becomes '<img src="/p/a.png'
	 * and then a fixed site prefix followed by "/p/a.png". If nothing matches, the description is
	 * returned unchanged.
	 */
	private static String getDescriptionImage(String description) {
		String dc = description;
		try {
			if (dc.contains(".jpg")) {
				dc = dc.substring(0, dc.lastIndexOf(".jpg")) + ".jpg";
			} else if (dc.contains(".JPG")) {
				dc = dc.substring(0, dc.lastIndexOf(".JPG")) + ".JPG";
			} else if (dc.contains(".png")) {
				dc = dc.substring(0, dc.lastIndexOf(".png")) + ".png";
			} else if (dc.contains(".PNG")) {
				dc = dc.substring(0, dc.lastIndexOf(".PNG")) + ".PNG";
			}
			if (dc.contains("http")) {
				dc = dc.substring(dc.lastIndexOf("http"), dc.length());
			} else {

				if (dc.contains("src=\"")) {
					dc = dc.substring(dc.lastIndexOf("src=\""), dc.length());
					dc = dc.replace("src=\"", "http://khoahoc.tv");
				}
			}
		} catch (Exception e) {

		}
		return dc;
	}
}
