/*
 * Reads and rewrites the widget's whole cache map as one serialized object file. Each save merges
 * one list into the stored map under its key, stamps the time, writes the map back and then
 * broadcasts the given action so a listening widget reloads.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;
import android.content.Intent;

import com.renlanex.launcherEx.util.NetworkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The widget's one cache, the map in readbook_filename.dat: recommend_book,
 * book_type_list and book_list, with the save_time of the last list kept.
 */
final class ReadBookCacheStore {
	static final String FILE_NAME = "readbook_filename.dat";

	/** The kept books and types, or null before anything was kept. */
	static ReadBookCache load(Context context) {
		Map map = (Map) NetworkUtils.readObject(context, FILE_NAME);
		if (map == null)
			return null;
		return new ReadBookCache((List) map.get("book_list"), (List) map.get("book_type_list"));
	}

	/** Keeps the list under its key with the time, then tells the widget that it changed. */
	static void save(Context context, String key, List list, String action) {
		// The current map is read first so that saving one key keeps the other lists; a missing
		// file starts an empty map.
		Map map = (Map) NetworkUtils.readObject(context, FILE_NAME);
		if (map == null)
			map = new HashMap();
		map.put(key, list);
		map.put("save_time", new Date());
		NetworkUtils.writeObject(context, FILE_NAME, map);
		// The broadcast goes out only after the write, so a receiver that reloads on it reads the
		// new list.
		context.sendBroadcast(new Intent(action));
	}
}
