/*
 * Behaves exactly like its parent, so the view's tag must be an Integer index.
 */
package com.renritor.emord;

/**
 * A tap on an item of the random preview selects it, as PreviewItemClickListener does.
 */
class RandomItemClickListener extends PreviewItemClickListener {

	RandomItemClickListener(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
