/*
 * Builds request XML and reads response XML with JDOM for the reward lists. Responses are read
 * along ResponseParameter then PARAMETERS. parseResult takes the code and message from there.
 * parseRecords returns the children of RECDATAINFO, which the three list parsers walk as a flat
 * sequence of tags. Each parse uses a fresh SAXBuilder with NO_EXTERNAL_ENTITIES, so calls share
 * no state.
 */
package com.solrotor.fc.view.reward.parser;

import android.content.Context;

import com.solrotor.fc.view.reward.adapter.HasRewardItem;
import com.solrotor.fc.view.reward.adapter.NotRewardItem;
import com.solrotor.fc.view.reward.adapter.ResultInfo;
import com.solrotor.fc.view.reward.adapter.UnavailableRewardItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RewardXmlParser {
	// 外部实体一律解析为空内容，防止读取外部资源
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// A source is returned instead of null because a null return tells the SAX parser to
			// resolve the systemId itself.
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Follows ResponseParameter, then PARAMETERS, then RESPONSECODE, matching tag names exactly as
	 * spelled here. Any missing step leaves the result unset.
	 */
	public static ResultInfo parseResult(String xml) throws JDOMException, IOException {
		ResultInfo re = new ResultInfo();

		// 创建一个新的SAXBuilder
		SAXBuilder sb = new SAXBuilder();
		sb.setEntityResolver(NO_EXTERNAL_ENTITIES);
		// A null xml throws NullPointerException here; malformed XML makes build throw
		// JDOMException.
		Document doc = sb.build(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getRootElement();// 获取根节点

		if (null != root) {
			Element e = root.getChild("ResponseParameter");
			if (null != e) {
				e = e.getChild("PARAMETERS");
				if (null != e) {
					Element c = e.getChild("RESPONSECODE");
					if (null != c) {
						re.setCode(c.getText());

						// RESPONSECONTENT is a sibling of RESPONSECODE, so it is fetched from e.
						// It is read only when a code exists, so a message with no code leaves
						// getMessage on its default.
						c = e.getChild("RESPONSECONTENT");
						if (null != c) {
							re.setMessage(c.getText());
						}
					}
				}
			}
		}

		return re;
	}

	/**
	 * Produces Request holding CTRL-INFO, which carries fixed attributes, and RequestParameter,
	 * which holds PARAMETERS with one child per params entry, then CheckData.
	 */
	public static String buildRequest(Context context,
			ConcurrentHashMap<String, String> params) throws JDOMException, IOException {
		Element root = new Element("Request");
		Document Doc = new Document(root);
		Element e1 = new Element("CTRL-INFO");
		Element e2 = new Element("RequestParameter");
		Element e3 = new Element("PARAMETERS");
		Element e4 = new Element("CheckData");

		// 设置属性
		e1.setAttribute("WEBSVRNAME", "鹏税通二期测试接口");
		e1.setAttribute("TEMPORARYID", "15120104015618");
		e1.setAttribute("WEBSVRCODE", "0012");
		e1.setAttribute("APPFROM", "1+ip");
		e1.setAttribute("REQUESTTIME", "20150710131843");

		// 设置文本
		e4.setText("CHECK_DATA_PLACEHOLDER");

		// Each key becomes an element name and its value the text. ConcurrentHashMap iteration
		// order is unspecified, so these children need not follow insertion order. A key that is
		// not a legal XML name makes JDOM throw IllegalNameException.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			Element e = new Element(entry.getKey());
			e.setText(entry.getValue());
			e3.addContent(e);
		}

		root.addContent(e1);
		root.addContent(e2);
		e2.addContent(e3);
		e2.addContent(e4);

		XMLOutputter outputter = new XMLOutputter();
		String xml = outputter.outputString(Doc);
		return xml;
	}

	public static List<Element> parseRecords(String xml) throws JDOMException, IOException {
		List<Element> list = null;
		// 创建一个新的SAXBuilder
		SAXBuilder sb = new SAXBuilder();
		sb.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document doc = sb.build(new ByteArrayInputStream(xml.getBytes()));
		Element root = doc.getRootElement();// 获取根节点

		if (null != root) {
			Element e = root.getChild("ResponseParameter");
			if (null != e) {
				e = e.getChild("PARAMETERS");
				if (null != e) {
					Element data = e.getChild("RECDATAINFO");
					if (null != data) {
						// 记录数须为整数
						Integer.parseInt(data
								.getAttributeValue("RECCOUNT"));
						// The parsed count is discarded; that call only makes a missing or
						// non-integer RECCOUNT throw NumberFormatException. getChildren returns
						// direct child elements only. The list stays null when any element on the
						// path is absent.
						list = data.getChildren();
					}
				}
			}
		}

		return list;
	}

	/**
	 * Walks the records in document order. RECDATALIST starts a new item, and MONEY, LUCKYTIME and
	 * SXSJ fill the current one. PRIZEVOLUMEMARK sets the mark and appends the item. For example,
	 * RECDATALIST, MONEY 20, SXSJ, PRIZEVOLUMEMARK yields one item with money 20. Other tag names
	 * are ignored.
	 */
	public static List<NotRewardItem> parseNotRewardList(String xml) throws JDOMException, IOException {
		NotRewardItem i = null;
		List<NotRewardItem> list = null;

		List<Element> records = parseRecords(xml);
		if (null != records) {
			list = new ArrayList<NotRewardItem>();
			for (Element e : records) {
				if (e.getName().equals("RECDATALIST")) {
					i = new NotRewardItem();
				}
				if (e.getName().equals("MONEY")) {
					i.setMoney(e.getText());
				}
				if (e.getName().equals("LUCKYTIME")) {
					i.setLuckyTime(e.getText());
				}
				if (e.getName().equals("SXSJ")) {
					i.setDate(e.getText());
				}
				if (e.getName().equals("PRIZEVOLUMEMARK")) {
					i.setVolumeMark(e.getText());
					list.add(i);
					}				
			}
		}
		return list;
	}
	/**
	 * Same walk as parseNotRewardList: RECDATALIST starts an item, MONEY fills it, and ECHANGETIME
	 * sets the time and appends it. An item without ECHANGETIME is never added.
	 */
	public static List<HasRewardItem> parseHasRewardList(String xml) throws JDOMException, IOException {
		HasRewardItem i = null;
		List<HasRewardItem> list = null;

		List<Element> records = parseRecords(xml);
		if (null != records) {
			list = new ArrayList<HasRewardItem>();
			for (Element e : records) {
				if (e.getName().equals("RECDATALIST")) {
					i = new HasRewardItem();
				}
				if (e.getName().equals("MONEY")) {
					i.setMoney(e.getText());
				}
				if (e.getName().equals("ECHANGETIME")) {
					i.setTime(e.getText());
					list.add(i);
					}	
				}
		}
		return list;
	}

	/**
	 * RECDATALIST starts an item, and MONEY and LUCKYTIME fill it. INVALIDDES sets the reason and
	 * appends the item. The result is null when the response has no RECDATAINFO.
	 */
	public static List<UnavailableRewardItem> parseUnavailableList(String xml) throws JDOMException, IOException {
		UnavailableRewardItem i = null;
		List<UnavailableRewardItem> list = null;

		List<Element> records = parseRecords(xml);
		if (null != records) {
			list = new ArrayList<UnavailableRewardItem>();
			for (Element e : records) {
				if (e.getName().equals("RECDATALIST")) {
					i = new UnavailableRewardItem();
				}
				if (e.getName().equals("MONEY")) {
					i.setMoney(e.getText());
				}					
				if (e.getName().equals("LUCKYTIME")) {
					i.setLuckyTime(e.getText());
				}
				if (e.getName().equals("INVALIDDES")) {
					i.setInvalidDesc(e.getText());
					list.add(i);
					}	
			}
		}
		return list;
	}
}
