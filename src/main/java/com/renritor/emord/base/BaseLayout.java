/*
 * Inflates record_page and fills in the title. Each button gets its index as tag and this object
 * as listener, so onClick turns a tap into onButton(index). showPage moves the shared pager held
 * by GApplication.
 */
package com.renritor.emord.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;

/**
 * One page of the registration pager (RecordActivity): a title and up to two buttons, whose
 * taps go to onButton(0) and onButton(1).
 */
public abstract class BaseLayout implements View.OnClickListener {

	protected final Activity activity;
	private final View view;

	protected BaseLayout(Activity activity, String title, String... buttons) {
		this.activity = activity;
		view = View.inflate(activity, R.layout.record_page, null);
		((TextView) view.findViewById(R.id.record_title)).setText(title);
		int[] ids = {R.id.record_first, R.id.record_second};
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) view.findViewById(ids[i]);
			// Names beyond two are ignored; with one name, the second button is hidden and blank.
			button.setVisibility(i < buttons.length ? View.VISIBLE : View.GONE);
			button.setText(i < buttons.length ? buttons[i] : "");
			button.setTag(i);
			button.setOnClickListener(this);
		}
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in the constructor, either 0 or 1.
		onButton((Integer) v.getTag());
	}

	protected abstract void onButton(int index);

	/** Pages: 0 welcome, 1 login, 2 register, 3 name, 4 finish. */
	protected void showPage(int position) {
		GApplication.getInstance().viewPager.setCurrentItem(position);
	}
}
