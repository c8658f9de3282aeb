/*
 * Shows each ChildContentBean as a numbered row with up to five emoji images. For every bound row,
 * getView passes the bean's emoji tag string to getEmojiList, which asks BqwUtils.convertTagToCode
 * for the items. getEmojiList then loads and decodes a PNG from the app's assets for each item
 * that is not a sign. imVisibilit shows one image view per bitmap, five at most. Row views are
 * looked up once per inflation and kept in a ViewHolder tag. Bitmaps are decoded afresh on each
 * bind; nothing is cached.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.emord.R;
import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ComplateAdapter extends BaseAdapter {
	private List<ChildContentBean> child_content;
	private Context context;

	public ComplateAdapter(Context context, List<ChildContentBean> child_content) {
		this.context = context;
		this.child_content = child_content;
	}

	@Override
	public int getCount() {
		return child_content == null ? 0 : child_content.size();
	}

	@Override
	public ChildContentBean getItem(int position) {
		return child_content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Views are looked up only when a row is inflated. Recycled rows take them from the
			// tag instead.
			convertView = View.inflate(context, R.layout.complate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
			viewHolder.im11 = (ImageView) convertView.findViewById(R.id.im_1_1);
			viewHolder.im12 = (ImageView) convertView.findViewById(R.id.im_1_2);
			viewHolder.im13 = (ImageView) convertView.findViewById(R.id.im_1_3);
			viewHolder.im14 = (ImageView) convertView.findViewById(R.id.im_1_4);
			viewHolder.im15 = (ImageView) convertView.findViewById(R.id.im_1_5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChildContentBean item = getItem(position);
		System.out.println("完成----name---" + item.getName());
		System.out.println("完成-----emoji-----" + item.getEmoji());

		// Numbered from 1 with a trailing dot, so position 0 shows "1.".
		viewHolder.tvPosition.setText(position + 1 + ".");
		// 获取表情的tag标签
		String emoji = item.getEmoji();
		// 将tag标签转换成表情图片
		ArrayList<Bitmap> emojiList = getEmojiList(emoji);
		// 按表情数量显示对应的ImageView
		imVisibilit(emojiList, viewHolder.im11, viewHolder.im12, viewHolder.im13, viewHolder.im14, viewHolder.im15);
		return convertView;
	}

	/**
	 * 将tag标签转换成表情图片，标记类（sign）的项会被跳过
	 * 
	 * @param emojiTag 表情的tag标签
	 * @return 从assets中读取的表情图片
	 */
	public ArrayList<Bitmap> getEmojiList(String emojiTag) {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		// Each BqwItem stands for one tag taken from emojiTag. The returned bitmaps keep the
		// items' order, minus any that were skipped.
		List<BqwItem> bqwItemList = BqwUtils.convertTagToCode(context, emojiTag);
		for (int i = 0; i < bqwItemList.size(); i++) {
			// Items whose id contains "sign" add no bitmap, so the list can be shorter than the
			// item count.
			if (bqwItemList.get(i).getId().contains("sign")) {
				LogUtils.d("tag" + bqwItemList.get(i).getBqwTag());
			} else {
				String tag = bqwItemList.get(i).getBqwTag();
				// The file name is the text between the first ']' and the last '['. A tag shaped
				// like [a]12[b] gives emoji/emoji_12.png. A tag with no '[' gives end -1, and
				// substring then throws.
				int start = tag.indexOf("]") + 1;
				int end = tag.lastIndexOf("[");
				String fileName = "emoji/emoji_" + tag.substring(start, end);
				fileName = fileName + ".png";
				try {
					// A missing asset throws IOException, which is printed and skipped, so that
					// item adds no bitmap. A null decode result is skipped as well.
					InputStream asset = GApplication.getApp().getAssets().open(fileName);
					Bitmap bitmap = BitmapFactory.decodeStream(asset);
					asset.close();
					if (bitmap != null) {
						if (Utils.isMidScreen(context)) {// 只有中分辨率要转换，其他分辨率的不用转化
							// On medium-density screens each bitmap is rescaled to 31 by 31 pixels
							// with filtering. On other screens it keeps its decoded size.
							bitmaps.add(Bitmap.createScaledBitmap(bitmap, 31, 31, true));
						} else {
							LogUtils.d("bitmapSize" + bitmap.getHeight());
							bitmaps.add(bitmap);
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmaps;
	}

	public static final int columNum = 18;// 调整每行中表情Imageview的个数
	private static final int leftDistance = 49;// 调整左右间距
	private static final int rightDistance = 49;// 调整左右间距
	private static final float itemSize = 31.1F;// 每个表情ImageView的宽度
	private static final float itemSizeAndDiverSize = 34.555557F;
	private static final float dividerRatio = 0.1f;// 分割线和宽度比

	/**
	 * Shows the first N image views for N from 0 to 5 and hides the rest. With more than 5
	 * bitmaps the first five are shown.
	 */
	public void imVisibilit(ArrayList<Bitmap> emojiList,ImageView im1,ImageView im2,ImageView im3,ImageView im4,ImageView im5) {
		// Each branch sets all five visibilities, so a recycled row does not keep the count of the
		// row it showed before. Hidden views keep their old bitmap, but they are GONE and take no
		// space.
		if (emojiList.size() >= 5) {
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.VISIBLE);
			im3.setVisibility(ImageView.VISIBLE);
			im4.setVisibility(ImageView.VISIBLE);
			im5.setVisibility(ImageView.VISIBLE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
			im4.setImageBitmap(emojiList.get(3));
			im5.setImageBitmap(emojiList.get(4));
		} else if (emojiList.size() == 4) {
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.VISIBLE);
			im3.setVisibility(ImageView.VISIBLE);
			im4.setVisibility(ImageView.VISIBLE);
			im5.setVisibility(ImageView.GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
			im4.setImageBitmap(emojiList.get(3));

		} else if (emojiList.size() == 3) {
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.VISIBLE);
			im3.setVisibility(ImageView.VISIBLE);
			im4.setVisibility(ImageView.GONE);
			im5.setVisibility(ImageView.GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
		} else if (emojiList.size() == 2) {
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.VISIBLE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			im5.setVisibility(ImageView.GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
		} else if (emojiList.size() == 1) {
			im1.setVisibility(ImageView.VISIBLE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			im5.setVisibility(ImageView.GONE);
			im1.setImageBitmap(emojiList.get(0));
		} else if (emojiList.size() == 0) {
			im1.setVisibility(ImageView.GONE);
			im2.setVisibility(ImageView.GONE);
			im3.setVisibility(ImageView.GONE);
			im4.setVisibility(ImageView.GONE);
			im5.setVisibility(ImageView.GONE);
		}
	}

	/**
	 * Filled once per inflated row in getView and kept as that row's tag.
	 */
	static class ViewHolder {
		TextView tvPosition;
		ImageView im11;
		ImageView im12;
		ImageView im13;
		ImageView im14;
		ImageView im15;
	}
}
