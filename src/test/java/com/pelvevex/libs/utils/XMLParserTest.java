/*
 * Feeds parseRSS one small RSS string with four items, each differing in how its link, image and
 * description appear. It checks the ItemModel fields read from them, and the item limit.
 */
package com.pelvevex.libs.utils;

import static org.junit.Assert.assertEquals;

import com.pelvevex.libs.model.ItemModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
	/**
	 * The first item has a relative link and its image only inside a CDATA description. The second
	 * has an image element padded with spaces and a plain-text description. The third nests HTML
	 * tags, and the fourth has an empty description and no date.
	 */
	private static final String FEED = "<rss><channel><title>Site</title><link>http://site.vn</link>"
			+ "<item><title>First</title><link>/news/1</link><pubDate>Mon, 07 Dec 2026</pubDate>"
			+ "<description><![CDATA[<img src=\"http://x.vn/a.jpg\">Hello (TNO) world]]></description></item>"
			+ "<item><title>Second</title><link>http://a.vn/2</link><pubDate>Tue, 08 Dec 2026</pubDate>"
			+ "<image> http://a.vn/2.png </image>"
			+ "<description>Tin tuc moi nhat hom nay (TNO) Ha Noi</description></item>"
			+ "<item><title>Third</title><link>http://a.vn/3</link>"
			+ "<description><![CDATA[<p><img src=\"http://a.vn/3.jpg\">Plain <b>bold</b> text</p>]]></description></item>"
			+ "<item><title>Fourth</title><description/></item>"
			+ "</channel></rss>";

	@Test
	public void parseRSSReadsEachItem() {
		List<ItemModel> items = XMLParser.parseRSS(FEED, 10);
		assertEquals(4, items.size());

		ItemModel first = items.get(0);
		assertEquals("First", first.mTitle);
		assertEquals("Mon, 07 Dec 2026", first.mDate);
		// A link starting with a slash is joined to a fixed site prefix, not to the channel's own
		// link.
		assertEquals("http://cand.com.vn/news/1", first.mLink);
		assertEquals("http://x.vn/a.jpg", first.mImage);
		// When the description contains (TNO), the text is cut to begin there; "Hello (TNO) world"
		// gives "(TNO) world".
		assertEquals("(TNO) world", first.mDescription);

		ItemModel second = items.get(1);
		assertEquals("http://a.vn/2", second.mLink);
		// Spaces around the image element's text are trimmed.
		assertEquals("http://a.vn/2.png", second.mImage);
		assertEquals("(TNO) Ha Noi", second.mDescription);

		assertEquals(" Plain bold text ", items.get(2).mDescription);
		// an item with no image element takes its description's, not the last item's
		assertEquals("http://a.vn/3.jpg", items.get(2).mImage);
		// an empty description neither ends the parse nor loses the item
		assertEquals("", items.get(3).mDescription);
	}

	@Test
	public void parseRSSStopsAtMaxItem() {
		// With a limit of 2, parsing stops after the second item in document order.
		List<ItemModel> items = XMLParser.parseRSS(FEED, 2);
		assertEquals(2, items.size());
		assertEquals("Second", items.get(1).mTitle);
	}
}
