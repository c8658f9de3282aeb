/*
 * Fragment that draws the emoji candidates for the item selected in its host activity, as rows of
 * seven tappable views. It reads the selected index from CreateQuesAndAnswActivity and the
 * candidate lists from GApplication.emotionItems. It must therefore be attached to that activity,
 * and that list must have an entry at the index. The host calls refresh whenever the selection
 * changes, and a tap passes the BqwItem to the callback.
 */
package com.renritor.emord.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.CreateQuesAndAnswActivity;
import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;

import java.util.List;

/**
 * The emoji candidates (GApplication.emotionItems) of the item being edited in
 * CreateQuesAndAnswActivity, seven to a row; a tap hands the chosen one to the callback.
 */
public class EmotionFragment extends Fragment {

	public interface Callback {
		void onEmotionSelected(BqwItem item);
	}

	private Callback callback;
	/**
	 * Null until onCreateView runs; refresh checks this so that calls made before the view exists
	 * do nothing.
	 */
	private LinearLayout rows;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		// Fills the container before it is returned, so the first display already shows the
		// current item's candidates.
		refresh();
		return rows;
	}

	/** Shows the candidates of the item now selected. */
	public void refresh() {
		if (rows == null) {
			return;
		}
		// Clears the old rows so that a refresh replaces the candidates and does not add to them.
		rows.removeAllViews();
		int index = ((CreateQuesAndAnswActivity) getActivity()).getSelectedItemIndex();
		List<BqwItem> items = GApplication.getInstance().emotionItems.get(index);
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			// A new row starts at every seventh item, so 15 candidates give rows of 7, 7 and 1.
			// Because index 0 always starts a row, row is never null when a view is added to it.
			if (i % 7 == 0) {
				row = new LinearLayout(getActivity());
				rows.addView(row);
			}
			final BqwItem item = items.get(i);
			TextView view = new TextView(getActivity());
			// Sign items have no picture, so they show their bare tag; emoji items show their
			// picture span.
			view.setText(item.getId().contains("sign") ? item.getBqwTag() : item.getBqwImg());
			view.setPadding(12, 12, 12, 12);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onEmotionSelected(item);
				}
			});
			row.addView(view);
		}
	}
}
