/*
 * Supplies item views to a list widget, drawing each sentence as a grid of character-and-icon
 * cells together with its author name, collect state and label. initSentencesData builds the grids
 * ahead of time and caches them in mBqwSentences, keyed by sentence id; getView only moves the
 * cached rows into the recycled item layout. A cell is greyed when its icon tag matches the source
 * tag sequence at the same index. The cache is rebuilt in the constructor and on every
 * notifyDataSetChanged, which changeData also triggers.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.R;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.ParseMsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailCommentAdapter extends BaseAdapter {

	private List<BQWSentenceBean.BQWSentence> data;
	private Context context;
	/**
	 * Prebuilt grid rows for each sentence id. These views outlive any single getView call and are
	 * moved between recycled item layouts.
	 */
	private Map<String, ArrayList<View>> mBqwSentences = new HashMap<String, ArrayList<View>>();
	/**
	 * The tag sequence that each sentence is compared against cell by cell; it is read only when
	 * the cache is rebuilt.
	 */
	private String sourPoimg;

	public DetailCommentAdapter(List<BQWSentenceBean.BQWSentence> data, Context context, String poimg) {
		this.data = data;
		this.context = context;
		this.sourPoimg = poimg;
		initSentencesData();
	}

	/**
	 * Replacing one entry rebuilds the grids of every sentence, not only this one, through the
	 * overridden notifyDataSetChanged.
	 */
	public void changeData(BQWSentenceBean.BQWSentence sen, int position) {
		this.data.set(position, sen);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds nothing, so the new source affects greying only at the next notifyDataSetChanged or
	 * changeData.
	 */
	public void setSource(String str) {
		sourPoimg = str;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cache must be rebuilt before super notifies observers, because the getView calls
		// that follow read mBqwSentences.
		initSentencesData();
		super.notifyDataSetChanged();
	}

	private void initSentencesData() {
		mBqwSentences.clear();
		// Converted once per rebuild and compared by index against every sentence.
		List<BqwItem> sourIcons = BqwUtils.convertChar(context, sourPoimg);
		for (int k = 0; k < data.size(); k++) {
			BQWSentenceBean.BQWSentence value =  data.get(k);
			// Sentences that share an id reuse the rows built for the first of them, so later
			// texts with that id are not drawn separately.
			if (!mBqwSentences.containsKey(value.getId())) {
				ArrayList<View> list = new ArrayList<View>();
				List<String> txts = new ArrayList<String>();
				char[] txtArray = value.getTxt().toCharArray();
				for (char c : txtArray) {
					txts.add(c + "");
				}

				List<BqwItem> icons = BqwUtils.convertChar(context,value.getPoimg(),40);
				
				// Characters and icons are paired by index up to the shorter list. For 9 of each,
				// rows = ceil(9/7) = 2.
				int length = (txts.size() >= icons.size()) ? icons.size() : txts.size();
				int numCloumn = 7;
				int row = (int) Math.ceil((float) length / numCloumn);

				for (int j = 0; j < row; j++) {
					LinearLayout layout = new LinearLayout(context);
					for (int i = j * numCloumn; i < length && i < (j + 1) * numCloumn; i++) {
						View item = View.inflate(context, R.layout.em_gridview_item, null);
						TextView text = (TextView) item.findViewById(R.id.itemtext);
						TextView icon = (TextView) item.findViewById(R.id.itemicon);
						text.setText(txts.get(i));
						BqwItem bqw = icons.get(i);
						if (bqw.getId().contains("sign")) {
							// A match needs the same tag at the same index in the source, and the
							// bounds test keeps a shorter source from being overrun. A matching
							// "sign" cell greys both its character and its icon text, and its
							// image is replaced by the ParseMsgUtils.convetToHtml result.
							if(i < sourIcons.size() && sourIcons.get(i).getBqwTag().equals(bqw.getBqwTag())) {
								bqw.setBqwImg(ParseMsgUtils.convetToHtml(bqw.getBqwTag(), context, 40, 100));
								text.setTextColor(Color.GRAY);
								icon.setTextColor(Color.GRAY);
							}
							icon.setText(bqw.getBqwImg());
						} else {
							// A matching cell that is not "sign" greys only its character, while
							// the icon still receives the converted image.
							if(i < sourIcons.size() && sourIcons.get(i).getBqwTag().equals(bqw.getBqwTag())) {
								bqw.setBqwImg(ParseMsgUtils.convetToHtml(bqw.getBqwTag(), context, 40, 100));
								text.setTextColor(Color.GRAY);
							}
							icon.setText(bqw.getBqwImg());
						}
						LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
						paramsText.weight = 1;
						layout.addView(item, i % numCloumn, paramsText);
					}
					// A lone short row is centred with two spacers of weight (7 - length % 7) / 2.
					// A short later row gets one trailing spacer, so its cells line up with the
					// full rows.
					if (length < (j + 1) * numCloumn) {
						if (j == 0) {
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 10);
							View view1 = new View(context);
							View view2 = new View(context);
							params1.weight = (numCloumn - length % numCloumn) / 2;
							layout.addView(view1, (length % numCloumn), params1);
							layout.addView(view2, 0, params1);
						} else {
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 10);
							View view1 = new View(context);
							params1.weight = numCloumn - length % numCloumn;
							layout.addView(view1, length % numCloumn, params1);
						}
					}
					// Only the second row is pushed down, by 10 times the stored density.
					if (j == 1) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, (int) (10 * GlobalData.DENSITY), 0, 0);
						layout.setLayoutParams(params);
					} else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setLayoutParams(params);
					}
					list.add(layout);
				}
				mBqwSentences.put(value.getId(), list);
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sentence_comment_layout, null);

			holder.list = (LinearLayout) convertView.findViewById(R.id.list);
			holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
			holder.tvAuthor = (TextView) convertView.findViewById(R.id.tvAuthor);
			
			holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
			holder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BQWSentenceBean.BQWSentence value =  data.get(position);
		
		dealBqwSentence(holder, value);
		
		dealShowName(holder, value);
		
		dealCollect(holder, value, convertView);

		dealLabel(holder, value);
		
		return convertView;
	}

	static class ViewHolder {
		LinearLayout list;
		TextView tvEnd;
		TextView tvAuthor;
		TextView tvTime;
		
		ImageView ivLike;
		TextView tvLike;
		TextView tvLabel;
	}
	private void dealLabel(ViewHolder holder,BQWSentenceBean.BQWSentence value) {
		// Concatenating with "" makes setText receive text; a bare numeric label would otherwise
		// be treated as a resource id.
		holder.tvLabel.setText(value.getPositionLabel()+"");
	}
	private void dealCollect(ViewHolder holder,BQWSentenceBean.BQWSentence value,View convertView) {

		// A collect value of 0 shows the normal drawable with a red count; any other value shows
		// the pressed drawable with a grey count.
		if (value.getCollect() == 0) {
			holder.ivLike.setImageResource(R.drawable.detail_gridview_collect_nor);
			holder.tvLike.setText(value.getCollectcount()+"");
			holder.tvLike.setTextColor(Color.RED);
		} else {
			holder.ivLike.setImageResource(R.drawable.detal_gridview_collect_pressed);
			holder.tvLike.setText(value.getCollectcount()+"");
			holder.tvLike.setTextColor(0xffb8b7b1);
		}
	}
	
	private void dealShowName(ViewHolder holder, BQWSentenceBean.BQWSentence value) {
		List<BqwItem> unames = BqwUtils.convertChar(context, value.getUbqname(), 40);
		SpannableStringBuilder bname = new SpannableStringBuilder();
		// Reset to hidden first, because this row may be recycled from an entry with a long name.
		holder.tvEnd.setVisibility(View.GONE);
		for (int i = 0; i < unames.size(); i++) {
			// At most four name items are appended, and a fifth one reveals tvEnd and ends the
			// loop. For six items, items 0 to 3 are shown and tvEnd is visible.
			if (i > 3) {
				holder.tvEnd.setVisibility(View.VISIBLE);
				break;
			} else {
				BqwItem name = unames.get(i);
				SpannableStringBuilder bqwImg = name.getBqwImg();
				// Items without an image fall back to their tag text.
				if(bqwImg!=null) {
					bname.append(bqwImg);
				} else {
					bname.append(name.getBqwTag());
				}
			}
		}
		holder.tvAuthor.setText(bname);
	}
	
	
	private void dealBqwSentence(ViewHolder holder, BQWSentenceBean.BQWSentence value) {
		// Removes the rows of whatever entry this recycled layout showed before.
		holder.list.removeAllViews();
		ArrayList<View> list = mBqwSentences.get(value.getId());
		for (int i = 0; list != null && i < list.size(); i++) {
			View view = list.get(i);
			// Cached rows may still sit in another item layout that showed the same sentence
			// earlier. A view can have only one parent, so it is detached first, or addView would
			// throw IllegalStateException.
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			holder.list.addView(view, i);
		}
	}
	
}
