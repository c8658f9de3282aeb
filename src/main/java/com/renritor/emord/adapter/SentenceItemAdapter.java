/*
 * Shows a list of sentences, each as rows of seven character-and-icon cells, with the author's
 * name and a collect toggle. On construction and on each notifyDataSetChanged, the backing list is
 * deduplicated by id in place. The row views for each sentence are then built once and cached by
 * id, and getView only reattaches those cached rows to the recycled container. The collect toggle
 * sends a GET request through the application's request queue and, on success, updates the
 * sentence and the row's icon, count and background. A shared canCollect flag lets only one
 * collect request be pending across all rows.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceItemAdapter extends BaseAdapter {

    /**
     * Direction of the pending request: false for adding, true for removing. The response callback
     * reads it to choose how to update the row. It is shared by all rows, and canCollect allows
     * only one request at a time.
     */
    private boolean mIsCollection = false;

    private List<BQWSentenceBean.BQWSentence> data;
    private Context context;

    /**
     * Cached row layouts keyed by sentence id; each list holds one LinearLayout per seven cells.
     */
    private Map<String, ArrayList<View>> mBqwSentences = new HashMap<>();
    /**
     * Cleared when a click sends a request and set again in both the success and the error
     * callback, so clicks are ignored while a request is pending.
     */
    private boolean canCollect = true;

    public SentenceItemAdapter(List<BQWSentenceBean.BQWSentence> data, Context context) {
        this.data = data;
        this.context = context;
        initData();
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is rebuilt before the base class notifies observers, so getView for the new
        // data finds its rows.
        initData();
        super.notifyDataSetChanged();
    }

    private void initData() {
        // Keeps the first entry for each id, in order, and writes the result back into the
        // caller's list, so the caller sees the deduplicated contents. For ids a, b, a the list
        // becomes a, b.
        Set<String> set = new HashSet<>();
        List<BQWSentenceBean.BQWSentence> newData = new ArrayList<>();
        if(data != null && data.size() > 0) {

            for(BQWSentenceBean.BQWSentence item : data) {
                if(set.add(item.getId())) {
                    newData.add(item);
                }
            }
            data.clear();
            data.addAll(newData);
        }


        initSentencesData();
    }

    private void initSentencesData() {

        // Every sentence's rows are built again from scratch. Older views may still sit in list
        // rows, and dealBqwSentence detaches views from their old parent before adding them.
        mBqwSentences.clear();


        if(data != null && data.size() > 0) {

            int numCloumn = 7;


            for(int k = 0; k < data.size(); k++) {
                BQWSentenceBean.BQWSentence value = data.get(k);
                if(!mBqwSentences.containsKey(value.getId())){
                    ArrayList<View> list =new ArrayList<>();
                    List<String> txts = new ArrayList<>();
                    char[] charArray = value.getTxt().toCharArray();
                    for (char c : charArray) {
                        txts.add(c + "");
                    }

                    String poimg = value.getPoimg();
                    // Icons are converted at height 90, one item per glyph, and paired by index
                    // with the characters of the text.
                    List<BqwItem> icons = BqwUtils.convertChar(context, poimg, 90);


                    // Only as many cells as both lists cover are built: a 10-character text with 8
                    // icons gives 8 cells.
                    int length = 0;
                    if(txts.size() >= icons.size()) {
                        length = icons.size();
                    }else{
                        length = txts.size();
                    }

                    // The row count rounds up: 8 cells give ceil(8 / 7) = 2 rows.
                    int row = (int) Math.ceil(length / (float)numCloumn);

                    for (int j = 0; j < row; j++) {

                        LinearLayout layout = new LinearLayout(context);


                        // Row j covers indices j*7 to j*7+6 and stops at length.
                        for(int i = j * numCloumn; i < length && i < (j + 1) * numCloumn; i ++){
                            View item = View.inflate(context, R.layout.activity_square_item, null);
                            TextView text = (TextView) item.findViewById(R.id.itemtext);
                            TextView icon = (TextView) item.findViewById(R.id.itemicon);

                            text.setText(txts.get(i));
                            BqwItem bqw = icons.get(i);
                            // A sign shows its tag text; any other item shows its image span.
                            if(bqw.getId().contains("sign")){
                                icon.setText(bqw.getBqwTag());
                            } else {
                                icon.setText(bqw.getBqwImg());
                            }

                            // Zero width with equal weights splits the row into equal columns.
                            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                            layoutParams.weight = 1;
                            // Only the second row (j == 1) gets a top margin of 15 dp converted to
                            // pixels; later rows get none.
                            if(j == 1){
                                layoutParams.setMargins(0, (int)(15 * GlobalData.DENSITY), 0, 0);
                            }
                            layout.addView(item, i % numCloumn, layoutParams);
                        }

                        // When the cells do not fill the row, a filler view takes the remaining
                        // columns' weight, so cells keep the width of a full row. For example, 10
                        // cells leave 3 in the second row plus a filler of weight 4, inserted after
                        // the last cell. No filler is added when the count is a multiple of 7.
                        if(length < (j + 1) * numCloumn) {

                            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                            View view = new View(context);

                            layoutParams.weight = numCloumn - length % numCloumn;
                            if(j == 1){
                                layoutParams.setMargins(0, (int)(15 * GlobalData.DENSITY), 0, 0);
                            }
                            layout.addView(view, length % numCloumn, layoutParams);

                        }

                        list.add(layout);
                    }

                    mBqwSentences.put(value.getId(), list);

                }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_main_activity_listview, null);

            holder.list = (LinearLayout) convertView.findViewById(R.id.list);
            holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three parts are redrawn on every call because the recycled view may have shown
        // another sentence.
        BQWSentenceBean.BQWSentence value = data.get(position);
        dealBqwSentence(holder, value);
        dealShowName(holder, value);
        dealCollection(holder, value, convertView);

        return convertView;
    }

    private void dealCollection(final ViewHolder holder,final BQWSentenceBean.BQWSentence value, final View convertView) {
        holder.tvLike.setTextColor(Color.RED);
        // A non-zero collect value means collected: filled icon and stored background; otherwise
        // the empty icon and the plain background.
        if(value.getCollect() != 0) {
            holder.ivLike.setImageResource(R.drawable.collection5);
            holder.tvLike.setText(value.getCollectcount() + "");
            convertView.setBackgroundResource(R.drawable.main_activity_item_background_stored);

        }else{
            holder.ivLike.setImageResource(R.drawable.collection1);
            holder.tvLike.setText(value.getCollectcount() + "");
            convertView.setBackgroundResource(R.drawable.main_activity_item_background);

        }

        // A new listener is set on every bind and captures this row's holder, view and sentence,
        // so the callback updates the row as it was bound at click time.
        convertView.findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canCollect){
                    canCollect=false;
                    String collectUrl;
                    // The type parameter selects the action for this sentence id: 1 adds the
                    // collection and 0 removes it.
                    if (value.getCollect() == 0) {
                        // 添加收藏
                        mIsCollection = false;
                        collectUrl = "http://api.example/home/index/collectpo?poid="+ value.getId() + "&type=1";
                    } else {
                        // 之前已经收藏过，这一步是取消收藏
                        collectUrl = "http://api.example/home/index/collectpo?poid="+ value.getId() + "&type=0";
                        mIsCollection = true;
                    }
                    JsonRequest<JSONObject> collectRequest = new JsonObjectRequest(Request.Method.GET, collectUrl,
                            null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(int id, JSONObject jsonObject) {

                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Only ret 0 changes state. Any other value leaves the row as it
                                // is but still releases canCollect below.
                                if (response.getInt("ret") == 0) {
                                    if (!mIsCollection) {// 收藏成功
                                        value.setCollect(1);
                                        // The frame animation resource replaces the icon, and the
                                        // animation is started from the drawable the ImageView now
                                        // holds.
                                        holder.ivLike.setImageResource(R.anim.frame_collection);
                                        AnimationDrawable animation = (AnimationDrawable) holder.ivLike.getDrawable();
                                        animation.start();

                                        // The shown count and the model both move by one, so a
                                        // later rebind shows the same value.
                                        holder.tvLike.setText((value.getCollectcount() + 1) + "");

                                        value.setCollectcount(value.getCollectcount()+1);
                                        convertView.setBackgroundResource(R.drawable.main_activity_item_background_stored);
                                        WidgetUtils.showTextToast("您收藏成功了~");
                                    } else {// 已经有收藏了，现在就是取消收藏
                                        value.setCollect(0);
                                        holder.tvLike.setText((value.getCollectcount() - 1) + "");
                                        value.setCollectcount(value.getCollectcount()-1);
                                        convertView.setBackgroundResource(R.drawable.main_activity_item_background);
                                        holder.ivLike.setImageResource(R.drawable.collection1);
                                        WidgetUtils.showTextToast("您取消了收藏");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reset after the try block, so a JSON parse error still allows
                            // further clicks.
                            canCollect=true;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.e(error.getMessage());
                            Toast.makeText(GApplication.getApp(), "收藏失败", Toast.LENGTH_SHORT).show();
                            // A failed request also releases the flag, so the user can try again.
                            canCollect=true;
                        }

                        @Override
                        public void onErrorResponse(int id, VolleyError error) {
                            Toast.makeText(GApplication.getApp(), "收藏失败", Toast.LENGTH_SHORT).show();
                            canCollect=true;
                        }
                    });
                    GApplication.getApp().getNewRequestQueue().add(collectRequest);
                }
            }
        });
    }

    private void dealShowName(ViewHolder holder, BQWSentenceBean.BQWSentence value) {
        // Converts the author name at height 80 and shows at most the first four items, 0 to 3. A
        // fifth item makes tvEnd visible and ends the loop. Items without an image span fall back
        // to their tag text.
        int hei = 80;
        List<BqwItem> unames = BqwUtils.convertChar(context, value.getUbqname(), hei);
        SpannableStringBuilder bname = new SpannableStringBuilder();
        // Hidden first, since a recycled row may have shown it for a longer name.
        holder.tvEnd.setVisibility(View.GONE);
        for(int i = 0; i < unames.size(); i++) {
            if(i>3) {
                holder.tvEnd.setVisibility(View.VISIBLE);
                break;
            }
            BqwItem name = unames.get(i);
            SpannableStringBuilder bqwImg = name.getBqwImg();
            if(bqwImg != null) {
                bname.append(bqwImg);
            } else {
                bname.append(name.getBqwTag());
            }
        }

        holder.tvAuthor.setText(bname);
    }

    private void dealBqwSentence(ViewHolder holder, BQWSentenceBean.BQWSentence value) {
        // The container is emptied first, so rows of the sentence this view showed before do not
        // remain.
        holder.list.removeAllViews();

        ArrayList<View> list = mBqwSentences.get(value.getId());

        // A sentence with no cached rows leaves the container empty.
        for(int i = 0; list != null && i < list.size(); i++ ) {
            View view = list.get(i);
            // A cached row may still sit in another recycled row's container. Android does not add
            // a view that already has a parent, so the row is removed from that container first.
            ViewParent parent = view.getParent();
            if(parent != null) {
                ((ViewGroup)parent).removeView(view);
            }
            holder.list.addView(view, i);
        }
    }

    static class ViewHolder {
        LinearLayout list;
        TextView tvEnd;
        TextView tvAuthor;
        TextView tvTime;
        ImageView ivLike;
        TextView tvLike;
    }

}
