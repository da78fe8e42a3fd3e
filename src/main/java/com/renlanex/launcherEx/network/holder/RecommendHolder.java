/*
 * Parses the recommended books with the same per-book rules as BookListHolder.parseBooks,
 * returning a bare List of ReadBookData rather than a ReadBookList.
 */
package com.renlanex.launcherEx.network.holder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The recommended books: {"content": [book, ...]}, as in BookListHolder.
 */
public class RecommendHolder {

	public List parse(String json) throws JSONException {
		return BookListHolder.parseBooks(new JSONObject(json).getJSONArray("content"));
	}
}
