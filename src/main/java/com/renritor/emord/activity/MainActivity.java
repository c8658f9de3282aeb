/*
 * Shows a list of emoji collections that is kept on disk as one serialized object file, and lets
 * the user open, create, edit and delete entries. Each onResume runs initData, which reloads the
 * list from storage (seeding it from AllDataGetHelper when the storage directory is absent) and
 * builds a fresh ContentAdapter over it. getUrlConfig fetches a remote config whose first entry
 * labels and targets a header link. NewDetailActivity sends created or edited entries back through
 * EventBus to onEventMainThread, which changes mainContentList, rewrites the file and refreshes
 * the adapter. Each row shows up to three child lines, and each line shows up to five emoji images
 * decoded from assets.
 */
package com.renritor.emord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.R;
import com.renritor.emord.app.BaseActivity;
import com.renritor.emord.app.EventBusCanstans;
import com.renritor.emord.GApplication;
import com.renritor.emord.app.QError;
import com.renritor.emord.data.AllDataGetHelper;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.ConfigData;
import com.renritor.emord.data.EventMessage;
import com.renritor.emord.data.MainContentBean;
import com.renritor.emord.network.Networking;
import com.renritor.emord.network.OnResponseListener;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.FileUtils;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.Utils;
import com.renritor.emord.utils.WidgetUtils;
import com.renritor.emord.view.SlideItemView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Depends on BaseActivity for the title bar, the right button hook right1 and setImmerseLayout.
 */
public class MainActivity extends BaseActivity{
    /**
     * Holds the config entries from the last successful response. Only index 0 is read, and it is
     * read again at each click.
     */
    private List<ConfigData> data;
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.tv_start_activity)
    TextView tvStartActivity;
    /**
     * Replaced by a new instance on every initData call. The delete handler and the event handler
     * notify whichever instance is current.
     */
    private ContentAdapter contentAdapter;

    /**
     * Opens this screen from another activity with a slide-in-from-right transition.
     */
    public static void startActivity(Activity from){
        Intent intent = new Intent(from, MainActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    private static final int leftDistance = 49;
    private static final int rightDistance = 49;
    private static final float dividerRatio = 0.1f;
    private static final float itemSize = 31.1f;
    private static final float itemSizeAndDiverSize = 34.555557f;
    public static final int columNum = 18;
    /**
     * The existence of this directory under getFilesDir() is what decides between seeding the data
     * and reading the saved file.
     */
    private static final String OBJECT_PERSISTANCE_DIR = "obj";
    private static final String OBJECT_FILE = "wxbqw.obj";
    @Bind(R.id.pro)
    ProgressBar pro;
    @Bind(R.id.im_empty)
    ImageView imEmpty;

    /**
     * setContentView must come before ButterKnife.bind, and bind must come before initView,
     * because initView uses the bound contentList.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.common_back));
        initBackButton(true);
        initView();
        getUrlConfig();
        // Starts an update check on every creation. The check config flag is taken from the
        // application's startDebugMode field.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateCheckConfig(GApplication.getApp().startDebugMode);

    }

    /**
     * Puts a feedback entry in the back-button slot when show is true. It sets the icon, the label
     * and a click that opens FeedbackActivity with the same slide transition. With false, the
     * image is hidden.
     */
    @Override public void initBackButton(boolean show){
        ImageView backButton = (ImageView) findViewById(R.id.durian_back_image);
        if (show){
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.mipmap.feedback_btn);
            ((TextView) findViewById(R.id.durian_back_word)).setText("反馈");
            backButton.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v){
                    Intent intent = new Intent();
                    // 指定intent要启动的类
                    intent.setClass(MainActivity.this, FeedbackActivity.class);
                    // 启动一个新的Activity
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });

        }else{
            backButton.setVisibility(View.GONE);
        }
    }
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    /**
     * Implements press-back-twice-to-exit. A press more than 3000 ms after the last hint shows the
     * hint and consumes the event. A press within 3000 ms closes all activities and then passes
     * the key to super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
            long secondTime = System.currentTimeMillis();
            // Example: firstTime 0 and a press at 10000 gives a gap of 10000 > 3000, so the hint
            // shows and firstTime becomes 10000. A second press at 11500 gives 1500, so the app
            // exits.
            if (secondTime - firstTime > 3000){
                // 如果两次按键时间间隔大于3秒，则不退出
                WidgetUtils.showTextToast("再按一次退出程序");
                firstTime = secondTime;// 更新firstTime
                // Returning before super.onKeyDown means this press does not reach the default
                // back handling.
                return false;
            }else{
                // 两次按键小于3秒时，退出应用
                GApplication.getApp().removeAllActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from EventBus only if initView registered this activity, so a second unregister
     * is never attempted.
     */
    @Override protected void onDestroy(){
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The isRegistered guard keeps a repeated call from registering twice. Registration lasts
     * until onDestroy, so events still arrive while another activity is on top.
     */
    protected void initView(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // durian_titlebar_image1 is assigned an icon right after initRightButton1(true). Tapping
        // that button ends up in right1.
        initRightButton1(true);
        durian_titlebar_image1.setImageResource(R.mipmap.new_item);
        ((TextView) findViewById(R.id.durian_titlebar_word1)).setText("新建");
        setTitleBar("内涵表情");
        // Pull-to-refresh is turned off, so the widget acts as a plain list.
        contentList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Rebuilds the list state from scratch. It is called from onResume and after each delete, so
     * the displayed rows always reflect what is saved.
     */
    private void initData(){
        mainContentList = new ArrayList<>();
        // Only this directory path is built here. The object file itself is located by FileUtils
        // from OBJECT_FILE.
        String absolutePath = getFilesDir().getAbsolutePath() + File.separator + OBJECT_PERSISTANCE_DIR;
        System.out.println("main----absolutePath--" + absolutePath);
        File dir = new File(absolutePath);
        pro.setVisibility(View.GONE);
        // When the directory is missing, it is created and the list is seeded and saved. On later
        // runs the directory exists and the saved file is read instead.
        if (!dir.exists()){
            dir.mkdirs();
            // The two arguments are not read by init. What matters is that it fills
            // mainContentList and writes it to the file.
            init(System.currentTimeMillis(), 500);
        }else{
            // Only this branch sets the empty image.
            mainContentList = (ArrayList)FileUtils.readObjectFromFile(this, OBJECT_FILE);
            // A null result from reading the file is possible. getCount treats null as zero rows,
            // so the list shows nothing alongside the empty image.
            if (mainContentList == null|| mainContentList.size() == 0){
                imEmpty.setVisibility(View.VISIBLE);
            }else{
                imEmpty.setVisibility(View.GONE);
                // Every slide flag is reset in memory so each row starts closed after a reload.
                // The file keeps whatever was last saved until the next save.
                for (int i = 0; i < mainContentList.size(); i++) {
                    if (mainContentList.get(i).isScroll){
                        mainContentList.get(i).isScroll=false;
                    }
                }
            }
        }
        // A new adapter is attached each time, so getView always reads the list that was just
        // loaded.
        contentAdapter = new ContentAdapter();
        contentList.setAdapter(contentAdapter);
    }

    /**
     * Replaces mainContentList with the helper's full data set and persists it at once, so the
     * next launch reads it from the file.
     */
    private void init(long l, int startD){
        mainContentList = AllDataGetHelper.getInstance(this).getAllData();
        FileUtils.saveObjectToFile(this, OBJECT_FILE, mainContentList);
    }

    /**
     * Opens NewDetailActivity in create mode and records a "create_new" analytics event. The
     * finished entry comes back as a NEW_ITEM event.
     */
    @Override public void right1(View v){
        super.right1(v);
        NewDetailActivity.startActivity(MainActivity.this, "newCreate");
        MobclickAgent.onEvent(MainActivity.this, "create_new");
    }

    /**
     * Runs from onCreate and again from every onResume. The response can only change the header
     * text and its click target.
     */
    public void getUrlConfig(){
        String url = "http://emoji-config.example/config/getConfig";
        Map<String, String> params = new HashMap<>();
        params.put("device_id", Utils.getDeviceId());
        // Attaches device_id to the URL as well as passing it in params.
        url = Utils.splitParamsWithUrlToH5(url, params);
        // The response arrives as an org.json object and is re-parsed with fastjson via toString,
        // so the data array can be mapped onto ConfigData.
        Networking.get().makeRequst(0, url, new OnResponseListener<JSONObject>() {
                    @Override public void onSucceed(JSONObject result){
                        try{
                            com.alibaba.fastjson.JSONObject jsonObject = JSON
                                    .parseObject(result.toString());
                            // Only a response whose "en" field equals REQUEST_OK (200) updates the
                            // header. Any other value leaves the previous text and click target.
                            if (result.optInt("en") == REQUEST_OK){
                                data = JSON.parseArray(
                                        jsonObject.getJSONArray("data").toJSONString(),
                                        ConfigData.class);
                               // A missing "data" array or an empty one throws here. The catch
                               // below absorbs it, leaving the header as it was.
                               tvStartActivity.setText(data.get(0).getText_string());
                                // The listener reads data.get(0) when clicked, not when set, so a
                                // later successful response changes where an existing click goes.
                                tvStartActivity.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        WebActivity.startActivity(MainActivity.this,"",data.get(0).getValue_string());
                                    }
                                });

                            }
                        } catch (Exception e){
                            // Any failure while parsing or applying the config is printed and
                            // otherwise ignored.
                            e.printStackTrace();
                        }
                    }
                               // Network errors leave the header unchanged.
                               @Override public void onError(QError error){

                               }
                           }, params
        );
    }

    public static int REQUEST_OK = 200;

    /**
     * Reloading on every resume discards in-memory changes that were not saved. This is why each
     * edit path writes the file before the screen returns here.
     */
    @Override protected void onResume(){
        super.onResume();
        initData();
        getUrlConfig();

    }
    /**
     * The list shared by the adapter, the delete handler and the event handler. It is persisted as
     * a whole after every change.
     */
    private ArrayList<MainContentBean> mainContentList;
    /**
     * By EventBus's naming rule, this handler runs on the main thread for each posted
     * EventMessage. Only messages whose type is NewDetailActivity's class name are acted on.
     */
    public void onEventMainThread(EventMessage event){
        int requestCode = event.getRequestCode();

        // Because this activity stays registered while NewDetailActivity is on top, the event
        // usually arrives before onResume. The save below is what survives the reload in initData.
        if (requestCode == EventBusCanstans.NEW_ITEM && event.getType()
                .equals(NewDetailActivity.class.getName())){
            MainContentBean mainContentBean = (MainContentBean)event.getBundle()
                    .getSerializable("mainContentBean");
            // A new entry is appended, so it appears as the last row.
            mainContentList.add(mainContentBean);
            // Saving precedes notifying, so the file is already up to date when the following
            // onResume reloads it.
            FileUtils.saveObjectToFile(this, OBJECT_FILE, mainContentList);
            contentAdapter.notifyDataSetChanged();
        }else if (requestCode == EventBusCanstans.CHANGE_ITEM && event.getType()
                .equals(NewDetailActivity.class.getName())){
            // 返回修改数据
            MainContentBean mainContentBean = (MainContentBean)event.getBundle()
                    .getSerializable("mainContentBean");
            // The position is the row index that getView passed to NewDetailActivity for this
            // entry.
            int position = event.getBundle().getInt("position");
            // Removing and then inserting at the same index replaces the entry in place. Example:
            // [A,B,C] with position 1 and B' becomes [A,C] and then [A,B',C]. An index outside the
            // list throws.
            mainContentList.remove(position);
            mainContentList.add(position, mainContentBean);
            FileUtils.saveObjectToFile(this, OBJECT_FILE, mainContentList);
            contentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adapts mainContentList into rows and wires each row's slide, delete and open actions back
     * into the activity's list and file.
     */
    class ContentAdapter extends BaseAdapter{

        @Override
        public int getCount(){
            // A null list yields zero rows instead of an exception.
            return mainContentList == null ? 0 : mainContentList.size();
        }

        @Override
        public MainContentBean getItem(int position){
            return mainContentList.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        /**
         * Reuses the view and its ViewHolder when convertView is given. Because rows are recycled,
         * every visibility, text and listener below is set on each call, so nothing from a
         * previous position shows through.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent){
            final ViewHolder holder;
            // The holder is built once per inflated row and stored as the view's tag, so later
            // calls skip the findViewById lookups.
            if (convertView == null){
                holder = new ViewHolder();
                // Inflated without a parent, so the list supplies the layout params when it adds
                // the row.
                convertView = View.inflate(MainActivity.this, R.layout.item_slide_letter_record, null);
                holder.item_content_ll = (LinearLayout)convertView.findViewById(R.id.item_content_ll);
                holder.slideItemView = (SlideItemView)convertView.findViewById(R.id.slide_view);
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_position = (TextView)convertView.findViewById(R.id.tv_position);
                holder.tv_item_count = (TextView)convertView.findViewById(R.id.tv_item_count);
                holder.tv_create_time = (TextView)convertView.findViewById(R.id.tv_create_time);
                holder.mItemDelete = (ImageView)convertView.findViewById(R.id.item_delete);

                holder.ll_item_1 = (LinearLayout)convertView.findViewById(R.id.ll_item_1);
                holder.ll_item_2 = (LinearLayout)convertView.findViewById(R.id.ll_item_2);
                holder.ll_item_3 = (LinearLayout)convertView.findViewById(R.id.ll_item_3);

                holder.im_dian = (ImageView)convertView.findViewById(R.id.im_dian);
                holder.jiaotiao = (ImageView)convertView.findViewById(R.id.jiaotiao);

                holder.im_1_1 = (ImageView)convertView.findViewById(R.id.im_1_1);
                holder.im_1_2 = (ImageView)convertView.findViewById(R.id.im_1_2);
                holder.im_1_3 = (ImageView)convertView.findViewById(R.id.im_1_3);
                holder.im_1_4 = (ImageView)convertView.findViewById(R.id.im_1_4);
                holder.im_1_5 = (ImageView)convertView.findViewById(R.id.im_1_5);
                holder.im_2_1 = (ImageView)convertView.findViewById(R.id.im_2_1);
                holder.im_2_2 = (ImageView)convertView.findViewById(R.id.im_2_2);
                holder.im_2_3 = (ImageView)convertView.findViewById(R.id.im_2_3);
                holder.im_2_4 = (ImageView)convertView.findViewById(R.id.im_2_4);
                holder.im_2_5 = (ImageView)convertView.findViewById(R.id.im_2_5);
                holder.im_3_1 = (ImageView)convertView.findViewById(R.id.im_3_1);
                holder.im_3_2 = (ImageView)convertView.findViewById(R.id.im_3_2);
                holder.im_3_3 = (ImageView)convertView.findViewById(R.id.im_3_3);
                holder.im_3_4 = (ImageView)convertView.findViewById(R.id.im_3_4);
                holder.im_3_5 = (ImageView)convertView.findViewById(R.id.im_3_5);

                holder.tv_1 = (TextView)convertView.findViewById(R.id.tv_1);
                holder.tv_2 = (TextView)convertView.findViewById(R.id.tv_2);
                holder.tv_3 = (TextView)convertView.findViewById(R.id.tv_3);

                // The tag is what the else branch below reads back on reuse.
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // The first matching divisor picks the background. Examples: 0 and 8 give page4; 3, 6
            // and 9 give page3; 2 and 10 give page2; 1, 5 and 7 give page1. The last test is
            // always true, so each position gets a background.
            if ((position % 4) == 0){
                holder.item_content_ll.setBackgroundResource(R.mipmap.page4);

            }else if ((position % 3) == 0){
                holder.item_content_ll.setBackgroundResource(R.mipmap.page3);

            }else if ((position % 2) == 0){
                holder.item_content_ll.setBackgroundResource(R.mipmap.page2);


            }else if ((position % 1) == 0){
                holder.item_content_ll.setBackgroundResource(R.mipmap.page1);

            }
            // The item captured here is what the click at the end passes on for editing.
            final MainContentBean item = getItem(position);
            holder.tv_title.setText(item.getTitle());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // Formatting uses the device's default time zone, so the string comparison below
            // depends on it.
            String format = simpleDateFormat.format(item.getCreatTime());
            // 这个特定的创建时间显示为固定的日期
            if (format.equals("1970年01月18日 04:01")){
                holder.tv_create_time.setText("2016年2月3日 14:46");
            }else{
                holder.tv_create_time.setText(format);
            }
            // Shows the full child count, even though at most three child lines are drawn.
            holder.tv_item_count.setText("（共" + item.getChildContent().size() + "条）");


            // Three or more children show the first three lines. im_dian is made visible only in
            // this branch.
            if (item.getChildContent().size()>=3){
                holder.ll_item_1.setVisibility(View.VISIBLE);
                holder.ll_item_2.setVisibility(View.VISIBLE);
                holder.ll_item_3.setVisibility(View.VISIBLE);

                holder.tv_1.setText(item.getChildContent().get(0).getName());
                String emoji = item.getChildContent().get(0).getEmoji();
                System.out.println("打印表情的code---"+emoji);
                ArrayList<Bitmap> emojiList1 = getEmojiList(emoji);
                imVisibilit(emojiList1,holder.im_1_1,holder.im_1_2,holder.im_1_3,holder.im_1_4,holder.im_1_5);

                holder.tv_2.setText(item.getChildContent().get(1).getName());
                String emoji1 = item.getChildContent().get(1).getEmoji();

                ArrayList<Bitmap> emojiList2 = getEmojiList(emoji1);
                imVisibilit(emojiList2,holder.im_2_1,holder.im_2_2,holder.im_2_3,holder.im_2_4,holder.im_2_5);


                holder.tv_3.setText(item.getChildContent().get(2).getName());
                String emoji2 = item.getChildContent().get(2).getEmoji();

                ArrayList<Bitmap> emojiList3 = getEmojiList(emoji2);
                imVisibilit(emojiList3,holder.im_3_1,holder.im_3_2,holder.im_3_3,holder.im_3_4,holder.im_3_5);
                holder.im_dian.setVisibility(View.VISIBLE);

                }else if (item.getChildContent().size()==2){
                // Two children fill lines one and two. Line three is made INVISIBLE rather than
                // GONE, so the row keeps its height.
                holder.tv_1.setText(item.getChildContent().get(0).getName());
                holder.tv_2.setText(item.getChildContent().get(1).getName());
                String emoji0 = item.getChildContent().get(0).getEmoji();
                ArrayList<Bitmap> emojiList1 = getEmojiList(emoji0);
                imVisibilit(emojiList1,holder.im_1_1,holder.im_1_2,holder.im_1_3,holder.im_1_4,holder.im_1_5);

                String emoji1 = item.getChildContent().get(1).getEmoji();
                ArrayList<Bitmap> emojiList2 = getEmojiList(emoji1);
                imVisibilit(emojiList2,holder.im_2_1,holder.im_2_2,holder.im_2_3,holder.im_2_4,holder.im_2_5);

                holder.im_dian.setVisibility(View.INVISIBLE);
                holder.ll_item_1.setVisibility(View.VISIBLE);
                holder.ll_item_2.setVisibility(View.VISIBLE);
                holder.ll_item_3.setVisibility(View.INVISIBLE);
            }
            else if (item.getChildContent().size()==1){
                // One child shows only line one. The other lines stay INVISIBLE so row height
                // stays the same.
                holder.ll_item_1.setVisibility(View.VISIBLE);
                holder.ll_item_2.setVisibility(View.INVISIBLE);
                holder.ll_item_3.setVisibility(View.INVISIBLE);
                holder.tv_1.setText(item.getChildContent().get(0).getName());

                String emoji = item.getChildContent().get(0).getEmoji();
                ArrayList<Bitmap> emojiList1 = getEmojiList(emoji);
                imVisibilit(emojiList1,holder.im_1_1,holder.im_1_2,holder.im_1_3,holder.im_1_4,holder.im_1_5);
                holder.im_dian.setVisibility(View.INVISIBLE);
            }else {
                // No children hide all three lines and im_dian while still keeping their space.
                holder.ll_item_1.setVisibility(View.INVISIBLE);
                holder.ll_item_2.setVisibility(View.INVISIBLE);
                holder.ll_item_3.setVisibility(View.INVISIBLE);
                holder.im_dian.setVisibility(View.INVISIBLE);
            }

            // Set on every bind so the callback updates the entry now shown by this recycled view.
            holder.slideItemView.setScrollListener(new SlideItemView.IScrollListener(){
                @Override
                public void scrollListener(boolean scroll){
                    // 如果为true则表示是滑到左边的了，应该设置true
                    if (scroll){
                        // Sliding open fades jiaotiao from 1.0 to 0.1 alpha over 600 ms while
                        // moving it up by one parent height, then marks it GONE.
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animation = new AlphaAnimation(1.0f,0.1f);
                        // The X offsets are zero, so only the Y motion from 0 to -1 parent height
                        // applies.
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0
                                ,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,-1);
                        animationSet.addAnimation(animation);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setDuration(600);

                        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        holder.jiaotiao.startAnimation(animationSet);
                        holder.jiaotiao.setVisibility(View.GONE);


                    }else{
                        // Sliding closed plays the reverse over 500 ms, fading in while moving
                        // down from one parent height above, then shows jiaotiao again.
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation animation = new AlphaAnimation(0.1f,1.0f);
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                                Animation.RELATIVE_TO_PARENT, -1,Animation.RELATIVE_TO_PARENT,0);
                        animationSet.addAnimation(animation);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.setDuration(500);
                        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        holder.jiaotiao.startAnimation(animationSet);
                        holder.jiaotiao.setVisibility(View.VISIBLE);
                    }
                    // The slide state is stored on the entry so a recycled view can restore it in
                    // the sync step below. initData resets it on reload.
                    mainContentList.get(position).isScroll = scroll;
                }
            });

            // Deletes this row's entry, saves the shortened list, then reloads through initData.
            // The reload builds a new adapter, shows the empty image if nothing is left, and
            // closes any open slides.
            holder.mItemDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Uses the position captured at bind time, so it removes whatever entry sits
                    // at that index when the delete is tapped.
                    mainContentList.remove(position);
                    contentAdapter.notifyDataSetChanged();
                    FileUtils.saveObjectToFile(MainActivity.this, OBJECT_FILE,
                            mainContentList);
                    // The notify just above acts on the adapter that initData then replaces.
                    initData();
                }
            });
            // Brings the recycled SlideItemView into line with the stored flag. It moves only when
            // its current state, nowScrollCondition, differs.
            if (mainContentList.get(position).isScroll){
                if (!holder.slideItemView.nowScrollCondition){
                    holder.slideItemView.scrollToLeft();
                }
            }else{
                if (holder.slideItemView.nowScrollCondition){
                    holder.slideItemView.scrollToRight();
                }
            }
            // Opens the entry in edit mode with its position. The edited entry returns as a
            // CHANGE_ITEM event.
            holder.slideItemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    NewDetailActivity.startActivity(MainActivity.this, "changeitem", position, item);

                }
            });
            return convertView;
        }
    }

    /**
     * Turns an emoji code string into 31x31 bitmaps, one for each item BqwUtils yields that is not
     * a sign item. Assets are decoded again on every call; this class keeps no cache.
     */
    public ArrayList<Bitmap> getEmojiList(String emojiCode){
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Items whose id contains "sign" only produce a log line and add no bitmap.
        List<BqwItem> bqwItemList = BqwUtils.convertTagToCode(this,emojiCode);
        for (int i = 0; i < bqwItemList.size(); i ++) {
            if (bqwItemList.get(i).getId().contains("sign")){
                LogUtils.d("tag"+bqwItemList.get(i).getBqwTag());
            }
            else {
                // The asset name is the part of the tag between the first "]" and the last "[".
                // Example: a tag "[a]smile[b]" gives "emoji/emoji_smile.png". A tag without "["
                // makes substring throw, and that exception is not caught here.
                String filename = "emoji/emoji_"
                        + bqwItemList.get(i).getBqwTag().substring(bqwItemList.get(i).getBqwTag().indexOf("]")+1,bqwItemList.get(i).getBqwTag().lastIndexOf("["))
                        + ".png";
                InputStream inputStream = null;
                try {
                    // A missing asset throws IOException and is skipped by the catch, so the list
                    // just has one fewer bitmap.
                    inputStream = GApplication.getApp().getAssets().open(filename);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    if (bitmap != null) {
                        // Scaled to 31x31 pixels. A stream that does not decode yields null and is
                        // skipped.
                        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 31, 31, true);
                        LogUtils.d("bitmapSize"+bitmap.getHeight());
                        bitmaps.add(newBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return bitmaps;
    }
    /**
     * Shows the first bitmaps of emojiList in the five image slots, in order. Each size branch
     * sets all five visibilities, so a recycled row never shows a leftover slot.
     */
    public void imVisibilit (ArrayList<Bitmap> emojiList,ImageView im_1,ImageView im_2,ImageView im_3,ImageView im_4,ImageView im_5){
        // Sizes 0 to 5 are handled; of more than five bitmaps the first five are shown.
        if (emojiList.size()>=5){
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.VISIBLE);
            im_4.setVisibility(View.VISIBLE);
            im_5.setVisibility(View.VISIBLE);
            im_1.setImageBitmap(emojiList.get(0));
            im_2.setImageBitmap(emojiList.get(1));
            im_3.setImageBitmap(emojiList.get(2));
            im_4.setImageBitmap(emojiList.get(3));
            im_5.setImageBitmap(emojiList.get(4));
        }else if (emojiList.size()==4){
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.VISIBLE);
            im_4.setVisibility(View.VISIBLE);
            // Unused slots are set to GONE, so the shown images pack to the left.
            im_5.setVisibility(View.GONE);

            im_1.setImageBitmap(emojiList.get(0));
            im_2.setImageBitmap(emojiList.get(1));
            im_3.setImageBitmap(emojiList.get(2));
            im_4.setImageBitmap(emojiList.get(3));

        }
        else if (emojiList.size()==3){
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.VISIBLE);
            im_4.setVisibility(View.GONE);
            im_5.setVisibility(View.GONE);

            im_1.setImageBitmap(emojiList.get(0));
            im_2.setImageBitmap(emojiList.get(1));
            im_3.setImageBitmap(emojiList.get(2));

        }else if (emojiList.size()==2){
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.VISIBLE);
            im_3.setVisibility(View.GONE);
            im_4.setVisibility(View.GONE);
            im_5.setVisibility(View.GONE);
            im_1.setImageBitmap(emojiList.get(0));
            im_2.setImageBitmap(emojiList.get(1));
        }else if (emojiList.size()==1){
            im_1.setVisibility(View.VISIBLE);
            im_2.setVisibility(View.GONE);
            im_3.setVisibility(View.GONE);
            im_4.setVisibility(View.GONE);
            im_5.setVisibility(View.GONE);
            im_1.setImageBitmap(emojiList.get(0));
        }else if (emojiList.size()==0){
            // An empty list hides all five slots. The images they last held stay set but are not
            // drawn.
            im_1.setVisibility(View.GONE);
            im_2.setVisibility(View.GONE);
            im_3.setVisibility(View.GONE);
            im_4.setVisibility(View.GONE);
            im_5.setVisibility(View.GONE);
        }
    }
    /**
     * Caches one row's child views so getView looks them up only when a row is first inflated. The
     * imN_M slots are line N, image M.
     */
    class ViewHolder{
        LinearLayout ll_item_1;
        LinearLayout ll_item_2;
        LinearLayout ll_item_3;
        LinearLayout item_content_ll;
        SlideItemView slideItemView;
        ImageView mItemDelete;
        ImageView jiaotiao;
        TextView tv_title;
        TextView tv_position;
        TextView tv_create_time;
        TextView tv_item_count;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;

        ImageView im_1_1;
        ImageView im_1_2;
        ImageView im_1_3;
        ImageView im_1_4;
        ImageView im_1_5;
        ImageView im_2_1;
        ImageView im_2_2;
        ImageView im_2_3;
        ImageView im_2_4;
        ImageView im_2_5;
        ImageView im_3_1;
        ImageView im_3_2;
        ImageView im_3_3;
        ImageView im_3_4;
        ImageView im_3_5;
        ImageView im_dian;

    }
}
