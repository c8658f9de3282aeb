/*
 * Receives each pick from the emoji fragment and writes it onto the tag view of the quiz item the
 * activity has selected. The selected index must therefore be set before a pick arrives.
 */
package com.renritor.emord;

import android.widget.TextView;

import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.fragment.EmotionFragment;

/**
 * Puts the emoji chosen in the EmotionFragment on the selected quiz item; its tag is what the
 * confirm button reads back.
 */
class EmotionSelectCallback implements EmotionFragment.Callback {
	private final CreateQuesAndAnswActivity activity;

	EmotionSelectCallback(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmotionSelected(BqwItem item) {
		TextView tag = (TextView) activity.itemViews.get(activity.getSelectedItemIndex())
				.findViewById(R.id.emtion_tag);
		// Items whose id contains "sign" show their tag text and all others show their image
		// string. The view's tag always gets the tag text.
		tag.setText(item.getId().contains("sign") ? item.getBqwTag() : item.getBqwImg());
		tag.setTag(item.getBqwTag());
	}
}
