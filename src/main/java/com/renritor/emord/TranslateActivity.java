/*
 * Looks up a code typed by the user on a remote service and lays out the returned text as a grid
 * of character cells, each paired with an icon. A tap calls translate, which checks the input and
 * hands it to getTranslateFromServer. That method queues a GET request tagged with id 1; its
 * listener parses the reply into bqwTxt and bqwTag, and initSentencesData then turns those two
 * fields into rows of up to seven cells inside the container. The activity registers itself with
 * the application on create and unregisters on destroy, and it reports resume and pause to the
 * analytics agent.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends Activity{

	/**
	 * Holds the code that is sent to the server as the poid query parameter.
	 */
	private EditText mTranslateCode;
	private LinearLayout mLayoutContanier;
	/**
	 * Both fields are set together from "po" and "txt" of the first element of a successful reply.
	 * initSentencesData expands bqwTag into icons and splits bqwTxt into single characters, then
	 * pairs the two by index.
	 */
	private String bqwTag;
	private String bqwTxt;
	/**
	 * Hidden once a reply has parsed, so the result grid takes its place.
	 */
	private ImageView mTranslateIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed in onDestroy, so the two calls must
		// stay paired.
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_translate);
		initView();
	}

	private void initView() {
		mTranslateCode = (EditText) findViewById(R.id.et_input);
		mLayoutContanier = (LinearLayout) findViewById(R.id.translate_content);
		mTranslateIntroduce = (ImageView) findViewById(R.id.translate_introduce);
	}

	/**
	 * Each tap is counted as an analytics event before the input is checked. An empty field shows
	 * a toast and sends nothing; any other text, even only spaces, goes to the server.
	 */
	public void translate(View view) {
		MobclickAgent.onEvent(this, "btn_translate");
		String poid = mTranslateCode.getText().toString();
		if(poid.length()==0) {
			Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.translate_poid_empty), Toast.LENGTH_SHORT).show();
		} else {
			getTranslateFromServer(poid);
		}
	}
	
	public void getTranslateFromServer(String poid) {
		String uri = "http://api.example/index.php/home/index/translate";
		// Uri.encode percent-escapes the code, so characters such as & or spaces cannot break the
		// query string.
		uri += "?poid=" + Uri.encode(poid);
		LogUtils.d(uri);

		StringRequest request = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
			
			@Override
			public void onResponse(int requestId, String response) {
				Log.i("sss", "response="+response);
				if(requestId==1) {
					// Replies of five characters or fewer count as a failure and are not parsed.
					if(response.length()>5) {
						// The reply is expected to be a bare JSON array, and wrapping it as the
						// value of "list" lets JSONObject parse it. A non-array reply, an empty
						// array, or a first element lacking "txt" or "po" throws JSONException and
						// ends in the failure toast.
						String strTemp = "{\"list\":"+response+"}";
						try {
							JSONObject json = new JSONObject(strTemp).getJSONArray("list").getJSONObject(0);
							bqwTxt = json.getString("txt");
							bqwTag = json.getString("po");
							InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							// Runs only after both fields have parsed, so a failed reply leaves
							// the keyboard open for editing.
							inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							mTranslateIntroduce.setVisibility(View.INVISIBLE);
							// bqwTxt and bqwTag must be set before this call, because it reads
							// them.
							initSentencesData();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.translate_failed), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.translate_failed), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(int id, VolleyError volleyError) {
				// Every network or server error shows this fixed message, whichever callback form
				// is invoked.
				Toast.makeText(getBaseContext(), "翻译失败,请检查网络是否连接！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(getBaseContext(), "翻译失败,请检查网络是否连接！", Toast.LENGTH_SHORT).show();
			}
		});
		// The response listener acts only on id 1, so this tag must match that check.
		request.setmRequestId(1);
		GApplication.getApp().getNewRequestQueue().add(request);
	}
	
	private void initSentencesData() {
		// Clears earlier results, so each reply replaces the grid rather than appending to it.
		mLayoutContanier.removeAllViews();
		ArrayList<View> list = new ArrayList<View>();
		List<String> txts = new ArrayList<String>();
		// Splits per UTF-16 char, so each cell shows one char of the text.
		char[] txtArray = bqwTxt.toCharArray();
		for (char c : txtArray) {
			txts.add(c+"");
		}
		List<BqwItem> icons = BqwUtils.convertChar(this, bqwTag);
		// Only as many cells as both lists cover are drawn, and any extra characters or icons are
		// dropped. For 10 characters and 12 icons, length is 10.
		int length = (txts.size() >= icons.size())?icons.size():txts.size();
		int numCloumn = 7;
		// Rows hold seven cells: length 10 gives ceil(10/7) = 2 rows, cells 0 to 6 and then 7 to
		// 9. A length of 0 gives no rows and leaves the container empty.
		int row = (int) Math.ceil((float)length / numCloumn);
		for (int j = 0; j < row; j++) {
			LinearLayout layout = new LinearLayout(this);
			for (int i = j * numCloumn; i < length && i < (j + 1) * numCloumn; i++) {
				View item = View.inflate(this, R.layout.em_item, null);
				TextView text = (TextView) item.findViewById(R.id.itemtext);
				TextView icon = (TextView) item.findViewById(R.id.itemicon);
				text.setText(txts.get(i));
				BqwItem bqw = icons.get(i);
				// Icons whose id contains "sign" show their tag text; all others show the prepared
				// image.
				if(bqw.getId().contains("sign")) {
					icon.setText(bqw.getBqwTag());
				} else {
					icon.setText(bqw.getBqwImg());
				}
				LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsText.weight = 1;
				// i % 7 is the cell's column within its row. Zero width with weight 1 makes the
				// cells share the row equally.
				layout.addView(item, i % numCloumn, paramsText);
			}
			// A short last row is padded with weighted spacers. Padding uses the drawn cell count.
			if (length < (j + 1) * numCloumn) {
				// A lone short row is centred. For length 4, each side gets weight (7 - 4) / 2 = 1
				// in integer arithmetic, with one spacer after the cells and one before them, and
				// both spacers share one params object.
				if (j == 0) {
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 10);
					View view1 = new View(this);
					View view2 = new View(this);
					params1.weight = (numCloumn - length % numCloumn) / 2;
					layout.addView(view1, (length % numCloumn), params1);
					layout.addView(view2, 0, params1);
				} else {
					// A short later row keeps the column widths of the full rows above it. For
					// length 10, row 1 has 3 cells and one trailing spacer of weight 4.
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 10);
					View view1 = new View(this);
					params1.weight = numCloumn - length % numCloumn;
					layout.addView(view1, length % numCloumn, params1);
				}
			}
			// Only the second row gets a top margin of 10 times the stored density; every other
			// row has none.
			if (j==1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) (10 * GlobalData.DENSITY), 0, 0);
				layout.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
			}
			list.add(layout);
		}
		for (int i = 0; list != null && i < list.size(); i++) {
			View view = list.get(i);
			// A view can have only one parent, so a row still attached elsewhere is detached
			// before addView.
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			mLayoutContanier.addView(view, i);
			mLayoutContanier.invalidate();
		}
	}
	
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; the onPause override below makes the matching
		// call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
