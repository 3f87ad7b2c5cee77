/*
 * Streams an XML document and returns the version, name and url read before each closing update
 * tag, resetting them afterwards, so the last update block wins. Tags are matched anywhere, not
 * only inside update; with no update end tag the map stays empty.
 */
package com.app.gotit.utils.pullParser;

import android.annotation.SuppressLint;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * pull 解析xml
 * 
 * 
 */
@SuppressLint("UseValueOf")
public class PullParser {
	public HashMap<String, String> parseXml(InputStream xml) throws Exception {
		HashMap<String, String> result = null;

		int version = 1;
		String name = null;
		String url = null;

		// 实例化一个 pull解析器
		XmlPullParser pullParser = Xml.newPullParser();
		// 设置解析 输入流 和输入流的编码
		pullParser.setInput(xml, "UTF-8");
		// 获取事件类型
		int event = pullParser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			// 开始文档事件
			case XmlPullParser.START_DOCUMENT:
				result = new HashMap<String, String>();
				break;

			case XmlPullParser.START_TAG:
				if ("version".equals(pullParser.getName())) {
					// A missing version leaves the default 1; non-numeric text throws
					// NumberFormatException out of parseXml.
					version = new Integer(pullParser.nextText());
				}
				if ("name".equals(pullParser.getName())) {
					name = pullParser.nextText();
				}
				if ("url".equals(pullParser.getName())) {
					url = pullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				if ("update".equals(pullParser.getName())) {
					result.put("version", String.valueOf(version));
					result.put("name", name);
					result.put("url", url);

					version = 1;
					name = null;
					url = null;
				}
				break;
			}
			event = pullParser.next();
		}
		return result;
	}
}
