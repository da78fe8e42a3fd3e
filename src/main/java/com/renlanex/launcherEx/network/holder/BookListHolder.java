/*
 * Parses the book server's list answer into a ReadBookList. parseBooks is shared with
 * RecommendHolder and turns each object of a JSON array into a ReadBookData.
 */
package com.renlanex.launcherEx.network.holder;

import com.renlanex.launcherEx.network.Data.ReadBookData;
import com.renlanex.launcherEx.network.Data.ReadBookList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The book server's list of books: {"content": [book, ...]}.
 */
public class BookListHolder {

	public ReadBookList parse(String json) throws JSONException {
		ReadBookList list = new ReadBookList();
		// Throws JSONException if the text is not an object or has no "content" array.
		list.setContent(parseBooks(new JSONObject(json).getJSONArray("content")));
		return list;
	}

	/**
	 * optString and optInt turn a missing string into "" and a missing number into 0, so an
	 * incomplete book does not fail the list, but an element that is not an object throws. For
	 * example {"bookid":"7"} gives bookid "7", bookname "" and price 0. An empty array gives an
	 * empty list.
	 */
	static List parseBooks(JSONArray array) throws JSONException {
		List books = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ReadBookData book = new ReadBookData();
			book.setBookid(item.optString("bookid"));
			book.setBookname(item.optString("bookname"));
			book.setDesc(item.optString("desc"));
			book.setBooktype(item.optString("booktype"));
			book.setChaptercount(item.optInt("chaptercount"));
			book.setUpdate(item.optString("update"));
			book.setAuthorname(item.optString("authorname"));
			book.setFreechapter(item.optInt("freechapter"));
			book.setPrice(item.optInt("price"));
			book.setBookimg(item.optString("bookimg"));
			book.setReadhref(item.optString("readhref"));
			book.setCreatedate(item.optString("createdate"));
			book.setUrl(item.optString("url"));
			book.setType(item.optInt("type"));
			books.add(book);
		}
		return books;
	}
}
