/*
 * Dialog that collects two names and hands them to a NameInputListener. The constructor fills both
 * fields with the values stored under "her_name" and "your_name", or leaves them empty. The
 * confirm button trims both inputs and refuses to continue while either one is empty. This dialog
 * only reads those stored values; it never writes them.
 */
package com.renritor.emord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renritor.emord.R;
import com.renritor.emord.util.ToastUtil;
import com.renritor.emord.utils.PreferenceUtil;

/**
 * Asks for her name and yours before a new letter is written. The names of the last letter are
 * offered again.
 */
public class WaitDialog extends Dialog implements View.OnClickListener {

	private final EditText herNameInput;
	private final EditText yourNameInput;
	/**
	 * Set through setNameInputListener before the confirm button can be tapped.
	 */
	private NameInputListener listener;

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_name_input);
		herNameInput = (EditText) findViewById(R.id.her_name_etv);
		yourNameInput = (EditText) findViewById(R.id.your_name_etv);
		herNameInput.setText(PreferenceUtil.getInstance().getPreferenceString("her_name", ""));
		yourNameInput.setText(PreferenceUtil.getInstance().getPreferenceString("your_name", ""));
		findViewById(R.id.name_confirm).setOnClickListener(this);
	}

	public void setNameInputListener(NameInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Trimming first means a name of only spaces counts as empty and is refused.
		String herName = herNameInput.getText().toString().trim();
		String yourName = yourNameInput.getText().toString().trim();
		if (herName.isEmpty() || yourName.isEmpty()) {
			ToastUtil.show("请填写你们两个人的名字");
			return;
		}
		// The listener's parameters are yours first and hers second, which is the reverse of the
		// order the fields are read in.
		listener.onNamesSet(yourName, herName);
		dismiss();
	}
}
