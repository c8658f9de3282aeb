/*
 * Lets the user compose a letter restricted to Chinese text and send it on to
 * ShapeTemplateActivity. It is opened through start(), which stores the source type on
 * GApplication, logs an analytics event and passes the content, the template position and the
 * source page as extras. initData restores those values and, for two source pages, shows a
 * WaitDialog; its onNamesSet callback reveals the recipient and sender lines and switches the
 * shared static layout values. onClick handles paging through LetterDao templates and, on
 * completion, assembles salutation, body and right-aligned signature into one string.
 * onSaveInstanceState writes back the same keys that initData reads.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.LetterTemplateBean;
import com.renritor.emord.dialog.NameInputListener;
import com.renritor.emord.dialog.WaitDialog;
import com.renritor.emord.util.ChineseCharUtil;
import com.renritor.emord.util.DrawableUtil;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.PrefsUtil;
import com.renritor.emord.util.ToastUtil;
import com.renritor.emord.utils.GlobalConstant;
import com.umeng.analytics.MobclickAgent;

public class WriteNewLetterActivity1 extends BaseActivity implements
		NameInputListener {

	/**
	 * Share of the screen width used by the text column; WriteNewLetterActivity2 reuses it so the
	 * preview lays out its text the same way.
	 */
	static final float SCALE_FACTOR = 0.85f;

	/**
	 * 最多可输入的行数
	 */
	public static final int MAX_LINES = 3;

	/**
	 * 默认的字体大小
	 */
	private static final int FONT_SIZE_DEFAULT = 70;

	/**
	 * 新增称谓后字体大小
	 */
	public static final int FONT_SIZE_WITH_NAMES = 64;

	public static final int FONT_SIZE_SMALL = 54;

	/**
	 * 有称谓后内容高度
	 */
	public static final int CONTENT_HEIGHT_WITH_NAMES = 1152;

	/**
	 * 无称谓后内容高度
	 */
	private static final int CONTENT_HEIGHT_DEFAULT = 1260;

	/**
	 * 当前情书内容
	 */
	private String currentContent;

	@ViewInject(R.id.backLayout)
	RelativeLayout backLayout;

	@ViewInject(R.id.templateLayout)
	RelativeLayout templateLayout;

	@ViewInject(R.id.recipientInput)
	EditText recipientInput;

	@ViewInject(R.id.letterContent)
	EditText letterContent;

	@ViewInject(R.id.senderInput)
	EditText senderInput;

	@ViewInject(R.id.prev_template)
	TextView prevTemplateView;

	@ViewInject(R.id.next_template)
	TextView nextTemplateView;

	@ViewInject(R.id.choose_template)
	TextView templateChooseView;

	@ViewInject(R.id.clear)
	TextView clearView;

	@ViewInject(R.id.introLayout)
	LinearLayout introLayout;

	@ViewInject(R.id.introCloseView)
	ImageView introCloseView;

	@ViewInject(R.id.completeLayout)
	RelativeLayout completeLayout;

	/**
	 * 当前模板的位置，默认为第一个模板
	 */
	private int templatePosition;

	/**
	 * 来源页面，为1或3时弹出称谓输入框，默认为0
	 */
	private int fromPage;

	/**
	 * 输入称谓的对话框
	 */
	private WaitDialog waitDialog;

	/**
	 * Class-wide rather than per instance, so the values set by the most recently created or named
	 * letter screen are the ones that apply.
	 */
	static int fontSize, contentHeight;

	/**
	 * Callers supply all values, and initData reads them back under the same three extra keys.
	 */
	public static void start(Context context, String content,
			int templatePosition, int fromPage, int sourceType) {
		GApplication.getInstance().sourceType = sourceType;
		MobclickAgent.onEvent(context, "write_letter");
		Intent intent = new Intent(context, WriteNewLetterActivity1.class);
		intent.putExtra("loveLetterContent", content);
		intent.putExtra("nowTemplatePosition", templatePosition);
		intent.putExtra("fromWhichPage", fromPage);
		LogUtil.debug("loveLetterContent:" + content);
		context.startActivity(intent);
	}

	/**
	 * Makes at most one edit per call, because every branch that changes the Editable breaks out
	 * of the loop.
	 */
	public static void filterInput(Editable s, TextView mContentTextView,
			int numberOfCharacters) {
		// 输入行数不大于3行
		int lines = mContentTextView.getLineCount();
		// The line count above is read once, before any edit in this pass, so it reflects the text
		// as it was when the method was entered.
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char chr = s.charAt(i);
			// 空格自动替换为空白字符，宽度与一个汉字相等
			if (chr == ' ') {
				LogUtil.debug("替换" + i);
				s.replace(i, i + 1, Character.toString('　'));
				break;
			} else if (ChineseCharUtil.isChinese(chr) || chr == ' ' || chr == '　') {
			} else {
				LogUtil.debug(chr + "");
				s.delete(i, i + 1);
				ToastUtil.show("很抱歉，只能输入汉字,中文标点符号以及空格");
				break;
			}
			// 输入行数不大于某个数
			if (lines > MAX_LINES) {
				s.delete(length - 1, length);
				ToastUtil.show("最多只能输入" + MAX_LINES + "行的内容");
				break;
			}
			// Cuts everything past the limit in one delete, so a paste of 30 characters with a
			// limit of 20 keeps the first 20.
			if (s.length() > numberOfCharacters) {
				s.delete(numberOfCharacters, s.length());
				ToastUtil.show("最多输入" + numberOfCharacters + "个字符");
				break;
			}
		}
	}

	/**
	 * Passes the content unchanged and also a compact copy without full-width spaces and line
	 * breaks, so ShapeTemplateActivity gets both the laid-out text and just the characters.
	 */
	private void openShapeTemplate(String content) {
		StringBuilder sb = new StringBuilder();
		for (char c : content.toCharArray()) {
			if (c != '　' && c != '\n') {
				sb.append(c);
			}
		}
		ShapeTemplateActivity.start(this, content, sb.toString());
	}

	@Override
	protected void setLayout() {
		setContentView(2130903040);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A fresh launch reads the intent extras, where the template position defaults to 1; a
		// restore reads the bundle, where a missing key gives 0.
		if (savedInstanceState == null) {
			currentContent = getIntent().getStringExtra("loveLetterContent");
			templatePosition = getIntent().getIntExtra("nowTemplatePosition",
					1);
			fromPage = getIntent().getIntExtra("fromWhichPage", 0);
		} else {
			currentContent = savedInstanceState.getString("loveLetterContent");
			templatePosition = savedInstanceState.getInt("nowTemplatePosition");
			fromPage = savedInstanceState.getInt("fromWhichPage");
		}
		if (!TextUtils.isEmpty(currentContent)) {
			letterContent.setText(currentContent);
		}

		// 来源页为1或3时弹出称谓输入框
		if (fromPage == GlobalConstant.FROM_WP_WRITE || fromPage == GlobalConstant.FROM_WP_MOBAN) {
			// The dialog reports the two names through onNamesSet and is dismissed in onDestroy if
			// it still exists.
			waitDialog = new WaitDialog(this, 2131427340);
			waitDialog
					.setOnCancelListener(new WaitDialogCancelListener(this));
			waitDialog.setNameInputListener(this);
			waitDialog.show();
		}

		// 默认无称谓
		contentHeight = CONTENT_HEIGHT_DEFAULT;
		// These defaults are overwritten only when onNamesSet runs.
		fontSize = FONT_SIZE_DEFAULT;
	}

	/**
	 * Making the two inputs visible is what later tells the completion handler to add the
	 * salutation and signature.
	 */
	@Override
	public void onNamesSet(String yourName, String herName) {
		recipientInput.setVisibility(View.VISIBLE);
		senderInput.setVisibility(View.VISIBLE);

		contentHeight = CONTENT_HEIGHT_WITH_NAMES;
		fontSize = FONT_SIZE_WITH_NAMES;

		// 保存名称到SP并显示在界面
		PrefsUtil.getInstance().putString("your_name", yourName);
		// Both names are also stored in preferences under fixed keys before being shown with their
		// fixed prefixes.
		senderInput.setText("你的，" + yourName);
		PrefsUtil.getInstance().putString("her_name", herName);
		recipientInput.setText("亲爱的，" + herName + "：");
	}

	@Override
	protected void initViews() {
		backLayout.setOnClickListener(this);
		templateLayout.setOnClickListener(this);
		clearView.setOnClickListener(this);
		prevTemplateView.setOnClickListener(this);
		nextTemplateView.setOnClickListener(this);
		templateChooseView.setOnClickListener(this);
		introCloseView.setOnClickListener(this);
		completeLayout.setOnClickListener(this);

		introLayout.setVisibility(View.GONE);

		clearView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837562, 0), null, null);
		prevTemplateView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837570, 0), null, null);
		nextTemplateView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837575, 0), null, null);
		templateChooseView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837573, 0), null,
				null);
		// 内容宽度为屏幕宽度的85%，每行18个字
		int padding = (int) ((GApplication.getInstance().screenWidth - SCALE_FACTOR
				* GApplication.getInstance().screenWidth) / 2.0f - 2);
		// On a 1080 px wide screen the column is 0.85 × 1080 = 918 px, so each side pad is (1080 −
		// 918) / 2 − 2 = 79 px and the text size is 918 / 18 = 51 px, fitting 18 characters per
		// line.
		int textSize = (int) (SCALE_FACTOR * GApplication.getInstance().screenWidth / 18.0f);
		letterContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		letterContent.setPadding(padding, (int) (20.0f
				* GApplication.getInstance().density), padding, 0);

		recipientInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		recipientInput.setPadding(padding,
				(int) (20.0f * GApplication.getInstance().density), padding, 0);

		senderInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		senderInput.setPadding(padding,
				(int) (20.0f * GApplication.getInstance().density), padding, 0);

		letterContent.addTextChangedListener(new LetterTextWatcher(this));
		recipientInput
				.addTextChangedListener(new SalutationTextWatcher(this));
		senderInput.addTextChangedListener(new SignatureTextWatcher(this));

		// Salutation and signature start hidden and appear only after names are entered.
		recipientInput.setVisibility(View.GONE);
		senderInput.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.templateLayout:
			TemplateActivity.start(this);
			break;
		case R.id.introCloseView:
			introLayout.setVisibility(View.GONE);
			PrefsUtil.getInstance().putInt("introduce_visible", 1);
			break;
		case R.id.clear:
			letterContent.setText("");
			break;
		case R.id.prev_template:
			// 第一个之前回到最后一个模板
			--templatePosition;
			// Positions are 1-based and wrap around: with 10 templates, going back from 1 gives 0
			// and jumps to 10.
			if (templatePosition < 1)
				templatePosition = LetterDao.getInstance(this).getTemplateCount();
			LogUtil.debug(templatePosition + "");
			LetterTemplateBean infoBean1 = LetterDao.getInstance(this).getTemplate(
					templatePosition);
			if (infoBean1 != null)
				letterContent.setText(infoBean1.getContent());
			break;
		case R.id.next_template:
			++templatePosition;
			// Going forward from the last template, for example 10 to 11 with 10 templates, wraps
			// to 1.
			if (templatePosition == LetterDao.getInstance(this).getTemplateCount() + 1)
				templatePosition = 1;
			LogUtil.debug(templatePosition + "");
			LetterTemplateBean infoBean2 = LetterDao.getInstance(this).getTemplate(
					templatePosition);
			if (infoBean2 != null)
				letterContent.setText(infoBean2.getContent());
			break;
		case R.id.choose_template:
			TemplateActivity.start(this);
			break;
		case R.id.completeLayout:
			MobclickAgent.onEvent(this, "complete_letter");
			currentContent = letterContent.getText().toString();
			// Text made only of whitespace, full-width spaces too, counts as empty and stops here.
			if (TextUtils.isEmpty(currentContent.replace('　', ' ').trim())) {
				ToastUtil.show("您难道不想说点什么吗？");
				return;
			}

			// 有称谓则加上
			String content;
			// Visibility of the salutation line decides whether the letter is wrapped in a
			// salutation and signature or sent as the bare body.
			if (recipientInput.getVisibility() == View.VISIBLE) {
				String recipient = recipientInput.getText().toString();
				String sender = senderInput.getText().toString();
				// 落款右对齐，每行18个字
				int length = sender.length();
				// A short signature is padded with full-width spaces to 18 characters, for example
				// 5 characters get 13 leading spaces, so it ends at the right edge.
				if (length <= 18) {
					for (int i = 0; i < 18 - length; i++) {
						sender = "　" + sender;
					}
				} else {
					// Splits after the last full 18-character line: a 20-character signature gives
					// multiple 1, an 18-character first part and a 2-character second part, and
					// only the second part is padded.
					int multiple = (length - 1) / 18;
					String firstPart = sender.substring(0, multiple * 18);
					String secondPart = sender.substring(multiple * 18);
					for (int i = 0; i < 18 - secondPart.length(); i++) {
						secondPart = "　" + secondPart;
					}
					sender = firstPart + secondPart;
				}
				// The blank line puts one empty line between the salutation and the body; the
				// signature follows the body on the next line.
				content = recipient + "\n\n" + currentContent + "\n" + sender;
			} else {
				content = currentContent;
			}
			openShapeTemplate(content);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only for the source pages that show it, so it is null otherwise.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		currentContent = intent.getStringExtra("loveLetterContent");
		LogUtil.debug("onNewIntent" + currentContent);
		// An empty or missing extra leaves the current editor text in place.
		if (!TextUtils.isEmpty(currentContent)) {
			letterContent.setText(currentContent);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 保存当前输入的内容和状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the live editor text rather than currentContent, so unsaved edits survive
		// recreation.
		outState.putString("loveLetterContent", letterContent.getText()
				.toString());
		outState.putInt("nowTemplatePosition", templatePosition);
		outState.putInt("fromWhichPage", fromPage);
		super.onSaveInstanceState(outState);
	}
}
