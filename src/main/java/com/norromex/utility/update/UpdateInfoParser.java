package com.norromex.utility.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the f=upgrade document into the map UpdateChecker uses. The document is plain XML: one
 * root element whose child elements each hold one text value, for example
 *
 * <pre>
 * &lt;update&gt;
 *   &lt;version&gt;2&lt;/version&gt;          (versionCode of the offered build, compared as an int)
 *   &lt;title&gt;...&lt;/title&gt;  &lt;message&gt;...&lt;/message&gt;  (dialog texts)
 *   &lt;ok&gt;...&lt;/ok&gt;  &lt;cancel&gt;...&lt;/cancel&gt;            (button labels)
 *   &lt;url&gt;...&lt;/url&gt;                  (package that UpdateService downloads)
 * &lt;/update&gt;
 * </pre>
 *
 * Every child of the root becomes a String entry (trimmed text) under its tag name, so version,
 * title, message, ok, cancel and url are Strings as UpdateChecker's casts expect. A missing element
 * is simply absent from the map (a missing version makes checkVersion report 2). Deeper elements
 * are ignored. Malformed XML throws, which UpdateChecker catches.
 */
public class UpdateInfoParser {

	public HashMap parse(InputStream in) throws XmlPullParserException, IOException {
		HashMap info = new HashMap();
		XmlPullParser parser = Xml.newPullParser();
		// Null lets the parser take the encoding from the XML declaration (UTF-8 by default).
		parser.setInput(in, null);

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName();
				String text = readText(parser);
				info.put(name, text.trim());
			}
			event = parser.next();
		}
		return info;
	}

	/**
	 * Collects the text of the current element, skipping nested elements, and leaves the parser on
	 * its end tag.
	 */
	private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		StringBuilder sb = new StringBuilder();
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.TEXT && depth == 1) {
				sb.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return sb.toString();
	}
}
