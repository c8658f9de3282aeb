/*
 * Subclasses supply only title and content, and the base handles the count, the items and row
 * reuse. The items list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.renritor.emord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a list of the quiz screens (layout item_qa_row): a title line and a content line.
 */
abstract class RowAdapter<T> extends BaseAdapter {
	final Context context;
	private final List<T> items;

	RowAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	abstract CharSequence title(T item);

	abstract CharSequence content(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound. A new row is inflated with no parent, so the layout params of
		// its root are not applied.
		View row = convertView != null ? convertView : View.inflate(context, R.layout.item_qa_row, null);
		((TextView) row.findViewById(R.id.qa_row_title)).setText(title(items.get(position)));
		((TextView) row.findViewById(R.id.qa_row_content)).setText(content(items.get(position)));
		return row;
	}
}
