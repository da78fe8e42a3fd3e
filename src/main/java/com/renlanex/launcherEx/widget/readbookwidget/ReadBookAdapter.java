/*
 * Base adapter for the widget's lists. It shows each item of a raw List as a padded TextView
 * labeled by the subclass's getLabel. As the list's click listener, it records the clicked
 * position and hands the item to the ItemCallback. The selected position is kept apart from the
 * data, so getSelected checks its bounds.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of the widget's books or book types, one line each, and the item picked
 * from it, which goes on to the adapter's callback.
 */
abstract class ReadBookAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	interface ItemCallback {
		void onItemClick(Object item);
	}

	final Context context;
	private final ItemCallback callback;
	private List data;
	/**
	 * Starts at 0, so the first item counts as selected before any click. setData does not reset
	 * it.
	 */
	private int selectedPosition;

	ReadBookAdapter(Context context, List data, ItemCallback callback) {
		this.context = context;
		this.data = data;
		this.callback = callback;
	}

	public void setData(List data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/** The picked item, or null when there is none at that place. */
	final Object getSelected() {
		// After setData with a shorter list the old position can be out of range, and then the
		// result is null. For example, position 5 with 3 items gives null.
		return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
	}

	abstract String getLabel(Object item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check here; the list view asks only for positions below getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setPadding(16, 16, 16, 16);
		text.setText(getLabel(data.get(position)));
		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Recorded before the callback, so getSelected inside the callback sees the clicked item.
		selectedPosition = position;
		callback.onItemClick(data.get(position));
	}
}
