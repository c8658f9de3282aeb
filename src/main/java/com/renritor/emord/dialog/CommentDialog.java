/*
 * The constructor fills the name field with the stored comment_name. Confirming trims and stores
 * the name, calls the listener and then closes the dialog.
 */
package com.renritor.emord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renritor.emord.R;
import com.renritor.emord.utils.PreferenceUtil;

/**
 * Asks for the name a comment is signed with (kept as "comment_name") before it is posted.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

	public interface OnCommentListener {
		void onComment();
	}

	private final EditText nameInput;
	private OnCommentListener listener;

	public CommentDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_comment);
		nameInput = (EditText) findViewById(R.id.comment_name_etv);
		// The field is empty when no name has been stored yet.
		nameInput.setText(PreferenceUtil.getInstance().getPreferenceString("comment_name", ""));
		findViewById(R.id.comment_confirm).setOnClickListener(this);
	}

	public void setListener(OnCommentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The name is stored before onComment, so the listener can read the new value from
		// preferences. setListener must have been called before the tap, because listener is used
		// without a check.
		PreferenceUtil.getInstance().setPreferenceString("comment_name", nameInput.getText().toString().trim());
		listener.onComment();
		dismiss();
	}
}
