/*
 * Turns a flat name, value list into a map and has RewardXmlParser render it as request XML. Any
 * failure is wrapped in IllegalArgumentException.
 */
package com.solrotor.fc.login;

import com.solrotor.fc.view.reward.parser.RewardXmlParser;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class XmlRequestBuilder {

	/**
	 * Entries alternate name, value; each pair becomes one child of PARAMETERS in the request
	 * RewardXmlParser.buildRequest writes.
	 */
	public String buildRequestXml(List<String> namesAndValues) {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		// A trailing name with no value is dropped, and a repeated name keeps its last value. A
		// null entry makes put throw, and the map keeps no insertion order.
		for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
			params.put(namesAndValues.get(i), namesAndValues.get(i + 1));
		}
		try {
			return RewardXmlParser.buildRequest(null, params);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
