/*
 * Fills a list of alternative sentences shown under a source sentence, each as up to seven glyph
 * cells beside a row number. The constructor converts the source image string and each entry's
 * image string into item lists once, at the shared cell width DetailedActivity.mDetailBqwWidth.
 * getView then compares each entry's items with the source by index and dims the ones that match.
 * The mIsFirst flag picks which part of each entry a row shows: items 0 to 6 when true, items from
 * 7 on when false. Three extra rows follow the entries: a red "create new scheme" label and two
 * blank rows.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renritor.emord.DetailedActivity;
import com.renritor.emord.R;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.ParseMsgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本 ：评论区的部分的适配器
 *
 */

public class NewDetailCommentAdapter extends BaseAdapter {
    private String mSourPoimg;//原句图片
    private List<BQWSentenceBean.BQWSentence> mData;
    /**
     * One item list per entry of mData, in the same order, so index position in getView picks the
     * items of mData.get(position).
     */
    private List<List> bqwItemLists;
    private Context mContext;
    /**
     * Items of the source sentence; entry items are compared with these by index to decide
     * dimming.
     */
    private List<BqwItem> mSourceBqwItemList;
    /**
     * When true, rows show the first seven items; when false, rows show items from index 7 on and
     * the cell group is left-aligned.
     */
    private boolean mIsFirst;

    private int mSameAsSourceAlpha=80;//与原句相同的字的透明度


    /**
     * Converts every image string at once, so DetailedActivity.mDetailBqwWidth must already be
     * set; bqwItemLists is built only here and is not rebuilt from mData afterwards.
     */
    public NewDetailCommentAdapter(List<BQWSentenceBean.BQWSentence> data, Context context, String poimg, boolean isFirst) {
        mData = data;
        mContext = context;
        mSourPoimg=poimg;
        mIsFirst=isFirst;
        initSentencesData();
    }

    @Override
    public int getCount() {

        // Three rows follow the entries: index size is the create row, size+1 and size+2 are
        // blank. With 5 entries getCount is 8.
        return mData.size()+3;
    }

    @Override
    public Object getItem(int position){

        // Positions 0 to mData.size()-1 map to entries; the three trailing rows have no backing
        // item.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_new_detailcomment, null);

            // Each row is exactly one cell width tall, so row height follows the glyph cell size.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DetailedActivity.mDetailBqwWidth);
            convertView.setLayoutParams(layoutParams);


            holder.number = (TextView) convertView.findViewById(R.id.number);

            holder.first = (TextView) convertView.findViewById(R.id.first);
            holder.second = (TextView) convertView.findViewById(R.id.second);
            holder.third = (TextView) convertView.findViewById(R.id.third);
            holder.fourth = (TextView) convertView.findViewById(R.id.fourth);
            holder.fifth = (TextView) convertView.findViewById(R.id.fifth);
            holder.sixth = (TextView) convertView.findViewById(R.id.sixth);
            holder.seventh = (TextView) convertView.findViewById(R.id.seventh);

            holder.group = (LinearLayout) convertView.findViewById(R.id.img_group);
            if(!mIsFirst){
                holder.group.setGravity(Gravity.LEFT);
            }



            holder.occupyPosition = (TextView) convertView.findViewById(R.id.occupy_position);
            // The number and spacer columns are 1.5 cell widths, rounded down after adding 0.5: a
            // 40 px cell gives (int)(60.5) = 60 px.
            holder.number.getLayoutParams().width = (int) (DetailedActivity.mDetailBqwWidth*1.5+0.5);
            holder.occupyPosition.getLayoutParams().width=(int)(DetailedActivity.mDetailBqwWidth*1.5+0.5);


            // The cells go into holder.list in display order, so slot i % 7 addresses the cell for
            // item i.
            holder.list.add(holder.first);
            holder.list.add(holder.second);
            holder.list.add(holder.third);
            holder.list.add(holder.fourth);
            holder.list.add(holder.fifth);
            holder.list.add(holder.sixth);
            holder.list.add(holder.seventh);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        for (TextView tv : holder.list) {
            // Text size is set in pixels relative to the cell: a 40 px cell gives (int)(40 / 1.32)
            // = 30 px text.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (DetailedActivity.mDetailBqwWidth/1.32));
        }

        //先把所有的宽度置为0
        for (TextView tv : holder.list) {
            // A recycled row still holds the previous row's cells, so every cell is emptied and
            // collapsed before only the cells in use get a width again.
            tv.setText("");
            tv.getLayoutParams().width=0;
        }


        if (position > mData.size() - 1) {
            // Create row: all seven cells get a full width, so the five characters sit in slots 1
            // to 5 between two empty cells.
            if (position == mData.size()) {
                //这里是“创建新方案”
                for (TextView tv : holder.list) {
                    tv.setText("");
                    tv.getLayoutParams().width=DetailedActivity.mDetailBqwWidth;
                }

                holder.number.setText("");
                holder.first.setText("");
                holder.second.setText("创");
                holder.third.setText("建");
                holder.fourth.setText("新");
                holder.fifth.setText("方");
                holder.sixth.setText("案");
                holder.seventh.setText("");
                for (TextView tv : holder.list) {
                    tv.setTextColor(Color.RED);
                }
            } else if (position == mData.size() + 1) {
                holder.number.setText("");
                for (TextView tv : holder.list) {
                    tv.setText("");
                }
            } else if (position == mData.size() + 2) {
                holder.number.setText("");
                for (TextView tv : holder.list) {
                    tv.setText("");
                }
            }
        } else {
            //取出评论
            holder.number.setText(""+(position+1));
            holder.number.setTextColor(0xFF65543C);

            List<BqwItem> BqwItemList=bqwItemLists.get(position);
            // Only as many items as the entry's text has characters are shown: 9 items and a
            // 7-character text give realLength 7.
            int realLength;//真正的长度
            if(BqwItemList.size()>mData.get(position).getTxt().length()){
                realLength=mData.get(position).getTxt().length();
            }else{
                realLength=BqwItemList.size();
            }
            int start=0;

            int end=realLength;
            // For realLength 10, a first-line adapter shows items 0 to 6 in slots 0 to 6, and the
            // other shows items 7 to 9 in slots 0 to 2. With realLength 7 or less the second
            // adapter's loop does not run.
            if(mIsFirst){
                if(realLength>7){
                    end=7;
                }
            }else{
                start=7;
            }

            boolean eachSame;

            for (int i = start; i < end; i++) {
                eachSame=true;
                // Items are matched against the source sentence by tag at the same index. An item
                // past the end of the source differs from it.
                if(i >= mSourceBqwItemList.size() || !BqwItemList.get(i).getBqwTag().equals(mSourceBqwItemList.get(i).getBqwTag())){
                    eachSame=false;
                }

                if(!eachSame){
                    //如果和原句不是每个字都一样，那么此不相同的字就不在原句之上。
                    if(BqwItemList.get(i).getId().contains("sign")){
                        holder.list.get(i%7).getLayoutParams().width=DetailedActivity.mDetailBqwWidth;
                        holder.list.get(i%7).setText(BqwItemList.get(i).getBqwTag());
                        holder.list.get(i%7).setTextColor(Color.BLACK);
                    }else{
                        holder.list.get(i % 7).getLayoutParams().width = TableLayout.LayoutParams.WRAP_CONTENT;
                        holder.list.get(i%7).setText(BqwItemList.get(i).getBqwImg());
                        holder.list.get(i%7).setGravity(Gravity.CENTER);
                    }
                }else{
                    // An item equal to the source is dimmed. A sign is drawn grey; any other item
                    // is drawn from its tag at alpha mSameAsSourceAlpha (80).
                    if(BqwItemList.get(i).getId().contains("sign")){
                        holder.list.get(i%7).getLayoutParams().width=DetailedActivity.mDetailBqwWidth;
                        holder.list.get(i%7).setText(BqwItemList.get(i).getBqwTag());//正好这里标签都一样
                        holder.list.get(i%7).setTextColor(Color.GRAY);
                    }else{
                        holder.list.get(i%7).getLayoutParams().width = TableLayout.LayoutParams.WRAP_CONTENT;
                        String bqwTag =BqwItemList.get(i).getBqwTag();
                        SpannableStringBuilder convetToHtmlByPxAndAlpha = ParseMsgUtils.convetToHtmlByPxAndAlpha(bqwTag, mContext, DetailedActivity.mDetailBqwWidth, mSameAsSourceAlpha);
                        holder.list.get(i%7).setText(convetToHtmlByPxAndAlpha);
                        holder.list.get(i%7).setGravity(Gravity.CENTER);
                    }
                }
            }

        }

        return convertView;
    }



    /**
     * Keeps the seven cells both by name and in list for indexed access, together with the number
     * column, spacer and cell group of one row.
     */
    static class ViewHolder {
        TextView first;
        TextView second;
        TextView third;
        TextView fourth;
        TextView fifth;
        TextView sixth;
        TextView seventh;

        TextView number;

        TextView occupyPosition;

        LinearLayout group;
        List<TextView> list = new ArrayList<>();

    }


    /**
     * Converts the source first, then each entry in order, all at the shared cell width, so every
     * list in bqwItemLists lines up with mData.
     */
    private void initSentencesData() {

        mSourceBqwItemList = BqwUtils.convertCharByPxHeight(mContext, mSourPoimg, DetailedActivity.mDetailBqwWidth);

        bqwItemLists = new ArrayList<>();

        for (BQWSentenceBean.BQWSentence bqwSentence : mData) {
            String poimg = bqwSentence.getPoimg();
            List<BqwItem> BqwItemList = BqwUtils.convertCharByPxHeight(mContext, poimg, DetailedActivity.mDetailBqwWidth);
            bqwItemLists.add(BqwItemList);
        }

    }


}
