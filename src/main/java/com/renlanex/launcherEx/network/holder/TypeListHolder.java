/*
 * Parses the book-type answer into a List of ReadBookTypeData, one per element of "content", in
 * the same order.
 */
package com.renlanex.launcherEx.network.holder;

import com.renlanex.launcherEx.network.Data.ReadBookTypeData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The book types: {"content": [{"bookType": name, "type": number}, ...]}.
 */
public class TypeListHolder {

	public List parse(String json) throws JSONException {
		JSONArray array = new JSONObject(json).getJSONArray("content");
		List types = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ReadBookTypeData type = new ReadBookTypeData();
			// A missing name becomes "" and a missing type becomes 0; an element that is not an
			// object throws.
			type.setBookType(item.optString("bookType"));
			type.setType(item.optInt("type"));
			types.add(type);
		}
		return types;
	}
}
