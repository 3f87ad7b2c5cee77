/*
 * Parses an XML stream into a map holding the text of the version, name, url and optional children
 * of every element whose tag equals channel, found at any depth under the root. Only direct child
 * elements are read; other children and other tags are skipped. Several matching elements write
 * the same keys, so the last one in document order wins, and no match gives an empty map.
 */
package com.app.gotit.utils.dom;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * dom 解析
 * 
 * 
 */
public class DomParserUtils {
	public HashMap<String, String> parseXml(InputStream xml, String channel)
			throws Exception {
		HashMap<String, String> result = new HashMap<String, String>();

		// 返回 DocumentBuilderFactory 的一个新实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体 (解析器不支持时忽略)
		try {
			// Unsupported features throw ParserConfigurationException, which is ignored, so
			// parsing goes on with the parser's defaults.
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException e) {
			// 不支持该特性
		}
		// 返回 DocumentBuilder 的一个新实例
		DocumentBuilder builder = factory.newDocumentBuilder();

		// 解析xml
		Document document = builder.parse(xml);
		// 返回文档的根
		Element root = document.getDocumentElement();
		// 获得指定名称(channel)的元素，构成的节点列表
		NodeList channelNodes = root.getElementsByTagName(channel);
		for (int i = 0; i < channelNodes.getLength(); i++) {
			// 循环获得每个元素
			Element channelElement = (Element) channelNodes.item(i);
			// 得到子元素 (子节点)
			NodeList childNodes = channelElement.getChildNodes();
			for (int y = 0; y < childNodes.getLength(); y++) {
				// 元素为开始标签和结束标签引用的一个元素 (ELEMENT_NODE = 1)
				if (childNodes.item(y).getNodeType() == Node.ELEMENT_NODE) {
					// 得到子元素
					Element childElent = (Element) childNodes.item(y);

					// getTextContent joins the text of all descendants, so any nested markup
					// inside these tags is flattened into one string.
					if ("version".equals(childElent.getNodeName()))
						result.put("version", childElent.getTextContent());
					if ("name".equals(childElent.getNodeName()))
						result.put("name", childElent.getTextContent());
					if ("url".equals(childElent.getNodeName()))
						result.put("url", childElent.getTextContent());
					if ("optional".equals(childElent.getNodeName()))
						result.put("optional", childElent.getTextContent());

				}
			}

		}
		return result;
	}
}
