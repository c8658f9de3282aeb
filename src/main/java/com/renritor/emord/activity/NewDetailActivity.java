/*
 * Screen for creating or editing a MainContentBean, made of a title EditText and a list of
 * ChildContentBean rows drawn by lvList. The "flag" extra picks the mode: "newCreate" starts a
 * fresh bean with five placeholder rows, and any other value loads the serialized bean and its
 * position from the extras. The done button (right1) and the back button (saveData) both read the
 * rows back from lvList and drop rows with neither name nor emoji. They then post the bean on
 * EventBus as NEW_ITEM, or as CHANGE_ITEM with its position. The activity registers on EventBus in
 * initdata and unregisters in onDestroy, and it handles add and delete messages sent by the list
 * view.
 */
package com.renritor.emord.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritor.emord.R;
import com.renritor.emord.adapter.AddNumberBaseAdpate;
import com.renritor.emord.app.BaseActivity;
import com.renritor.emord.app.EventBusCanstans;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.EventMessage;
import com.renritor.emord.data.MainContentBean;
import com.renritor.emord.utils.WidgetUtils;
import com.renritor.emord.view.LinearLayoutForListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NewDetailActivity extends BaseActivity implements View.OnClickListener {
		

    private LinearLayout addViewll;

	@Bind(R.id.et_title)
    EditText etTitle;
	
	/**
	 * Custom list layout that draws the mChild rows; addLayout redraws them, and getChildList is
	 * read back when saving.
	 */
	LinearLayoutForListView lvList;

    //新增的变成ChildContent
    private ArrayList<ChildContentBean> newChildContentBeans;
    //生成的新的内容
    private MainContentBean newMainContent;
    //newContent的位置
    private int newPosition;
    /**
     * Rows currently shown. In create mode this starts as five references to childContentBean, and
     * onClick stops adding at 12.
     */
    private ArrayList<ChildContentBean> mChild;
	private MainContentBean mainContentBean;
    /**
     * Mode set by the caller: "newCreate" builds a new bean, and any other value edits the passed
     * bean.
     */
    private String flag;
    /**
     * Index read from the extras and echoed back unchanged with CHANGE_ITEM.
     */
    private int position;
    private ChildContentBean item;
    private ViewGroup footerview;
    private LayoutTransition mTransitioner;
    private AddNumberBaseAdpate addNumberBaseAdpate;
    private ArrayList<ChildContentBean> child_content;
    /**
     * A single empty row instance, reused for every placeholder and for every row added in
     * onClick.
     */
    private ChildContentBean childContentBean;

    /**
     * Create-mode entry point; only the flag is passed, so initdata builds a new bean.
     */
    public static void startActivity(Activity activity, String flag) {
        Intent intent = new Intent(activity, NewDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Edit-mode entry point; the bean travels serialized in the extras, and the result returns
     * through EventBus rather than an activity result.
     */
    public static void startActivity(Activity activity, String flag, int position, MainContentBean content) {
        Intent intent = new Intent(activity, NewDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putInt("position", position);
        bundle.putSerializable("mainContentBean", content);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        addViewll = (LinearLayout) findViewById(R.id.add_view_ll);
        addViewll.setOnClickListener(this);
        lvList = (LinearLayoutForListView) findViewById(R.id.lv_list);
        // Binding must happen before initdata, which writes etTitle in edit mode.
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.common_back));
        initBackButton(true);
        initRightButton1(true);
        // The right title-bar button is turned into the done action handled by right1.
        durian_titlebar_image1.setImageResource(R.mipmap.complate);
        ((TextView) findViewById(R.id.durian_titlebar_word1)).setText("完成");
        setTitleBar("内涵表情");
        initdata();

    }




    /**
     * Registers for EventBus messages, then fills mChild according to the flag extra and hands it
     * to lvList.
     */
    private void initdata() {
        // The guard keeps a repeated call from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
		//新建一个空的ChildContentBean
        childContentBean = new ChildContentBean();
        mChild = new ArrayList<ChildContentBean>();
		//获取启动NewDetailActivity的intent和bundle
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        //获取标记
        flag = bundle.getString("flag");
        if (flag.equals("newCreate")) {
			//新建MainContentBean
            newMainContent = new MainContentBean();
			//往mChild里面添加5个item
            for (int i = 0; i < 5; i++) {
                // Adds the same object five times, so all five placeholders share one instance.
                mChild.add(childContentBean);
            }
            // The third argument is empty on first load; onClick passes "create_flag" when it adds
            // a row.
            lvList.addLayout(mChild,flag,"");
        } else {
            System.out.print("点击 item进来的 ");
			//获取MainContentBean
            mainContentBean = (MainContentBean) bundle.getSerializable("mainContentBean");
			//获取position
            position = bundle.getInt("position");
			//获取mainContentBean中的_child_content属性数组
            mChild = mainContentBean.getChildContent();
			//设置标题
            etTitle.setText(mainContentBean.getTitle());
			//listview显示数据源
            lvList.addLayout(mChild,flag,"");
        }
    }



    /**
     * Replaces the base back action: tapping back runs saveData, which posts the bean when a title
     * exists and then finishes the screen.
     */
    @Override
    public void initBackButton(boolean isShow) {
        super.initBackButton(isShow);
        ImageView mBackBtn = (ImageView) findViewById(R.id.durian_back_image);
        if (isShow) {
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveData();
                }
            });
        } else
            mBackBtn.setVisibility(View.GONE);
    }

    /**
     * With an empty title a toast is shown and the method returns before finish, so the user stays
     * on this screen.
     */
    @Override
    public void right1(View v) {
        //设置点击完成后，保存当前数据，更新主页面
        super.right1(v);
        if (flag.equals("newCreate")) {
            // The title is tested before trimming, so a title of only spaces passes this check and
            // is stored as an empty string after trim.
            if (etTitle.getText().toString().equals("") || etTitle.getText().toString() == null) {
                WidgetUtils.showTextToast("没有填写标题");
                return;
            } else {
                newMainContent.setTitle(etTitle.getText().toString().trim());
                newMainContent.setCreatTime(System.currentTimeMillis());
                ArrayList<ChildContentBean> child_content = lvList.getChildList();
                // Blank rows are collected during the loop and removed after it, because removing
                // inside an indexed loop would skip the element that follows each removal.
                ArrayList<ChildContentBean> blankRows = new ArrayList<>();
                if (child_content != null) {
                    //去除emo为空、且name为空的条目
					for (int i = 0; i < child_content.size(); i++) {
                        // A row counts as blank only when both name and emoji are null. For
                        // example, rows [blank, {name set}, blank] leave one row.
                        if (child_content.get(i).getName() == null && child_content.get(i).getEmoji() == null) {

                            blankRows.add(child_content.get(i));

                        }
                    }
                    // removeAll matches by equals, so every entry equal to a collected blank row
                    // is dropped.
                    child_content.removeAll(blankRows);
                }
                System.out.println("child_content1的size--" + child_content.size());
				//设置子属性 
                newMainContent.set_child_content(child_content);
                Bundle bundle = new Bundle();
				//通过EventBus发送newMainContent
                bundle.putSerializable("mainContentBean", newMainContent);
                // NEW_ITEM carries only the bean, with no position, unlike CHANGE_ITEM.
                EventBus.getDefault().post(new EventMessage(EventBusCanstans.NEW_ITEM, NewDetailActivity.class.getName(), bundle));
                MobclickAgent.onEvent(NewDetailActivity.this, "create_done");
                // Started just before finish() below, so this screen closes as CompleteActivity
                // opens.
                CompleteActivity.startActivity(NewDetailActivity.this, newMainContent);
            }
        } else {
            if (etTitle.getText().toString().equals("") || etTitle.getText().toString() == null) {
                WidgetUtils.showTextToast("没有填写标题");
                return;
            } else {
                mainContentBean.setTitle(etTitle.getText().toString().trim());
                mainContentBean.setCreatTime(System.currentTimeMillis());
                // Edit mode applies the same blank-row filter to the rows read back from lvList.
                ArrayList<ChildContentBean> mainchild_content = lvList.getChildList();
                ArrayList<ChildContentBean> blankRows = new ArrayList<>();

                for (int n = 0; n < mainchild_content.size(); n++) {
                    if (mainchild_content.get(n).getName() == null && mainchild_content.get(n).getEmoji() == null) {
                        blankRows.add(mainchild_content.get(n));
                    }
                }
				//除去没有name和没有emo的
                mainchild_content.removeAll(blankRows);
                System.out.println("mainchild_content.size:" + mainchild_content.size());
                System.out.println("mChild.size1:" + mChild.size());
                //将不为空的存
                mChild = mainchild_content;

                System.out.println("mChild.size2:" + mChild.size());
                mainContentBean.set_child_content(mChild);
				//赋值给mainContentBean，通过EventBus发送
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("mainContentBean", mainContentBean);
                // The position taken from the extras goes back with CHANGE_ITEM next to the
                // updated bean.
                EventBus.getDefault().post(new EventMessage(EventBusCanstans.CHANGE_ITEM, NewDetailActivity.class.getName(), bundle));
                MobclickAgent.onEvent(NewDetailActivity.this, "create_done");
                CompleteActivity.startActivity(NewDetailActivity.this, mainContentBean);
            }

        }
        // Reached only when a title was given, because both empty-title branches return earlier.
        finish();
    }

    /**
     * Back-button version of right1: it applies the same blank-row filter and the same EventBus
     * posts, but skips analytics and CompleteActivity. With an empty title it closes without
     * posting anything.
     */
    private void saveData() {
        if (flag.equals("newCreate")) {
            if (etTitle.getText().toString().equals("") || etTitle.getText().toString() == null) {
                // Without a title the edits are discarded: the screen closes and nothing is
                // posted.
                finish();
                return;
            } else {
                newMainContent.setTitle(etTitle.getText().toString().trim());
                newMainContent.setCreatTime(System.currentTimeMillis());
                ArrayList<ChildContentBean> child_content = lvList.getChildList();
                ArrayList<ChildContentBean> blankRows = new ArrayList<>();
                if(child_content != null ){
                    for (int i = 0 ; i < child_content.size(); i++) {
                        if(child_content.get(i).getName() == null && child_content.get(i).getEmoji() == null){

                            blankRows.add(child_content.get(i));

                        }
                    }
                    child_content.removeAll(blankRows);
                }
                System.out.println("child_content1的size--"+child_content.size());
				
                newMainContent.set_child_content(child_content);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mainContentBean", newMainContent);
                EventBus.getDefault().post(new EventMessage(EventBusCanstans.NEW_ITEM, NewDetailActivity.class.getName(), bundle));
            }
        } else {
            if (etTitle.getText().toString().equals("") || etTitle.getText().toString() == null) {
                finish();
                return;
            } else {
                mainContentBean.setTitle(etTitle.getText().toString().trim());
                mainContentBean.setCreatTime(System.currentTimeMillis());
                ArrayList<ChildContentBean> mainchild_content = lvList.getChildList();
                ArrayList<ChildContentBean> blankRows = new ArrayList<>();
                for (int n = 0 ; n < mainchild_content.size(); n++) {
                    if(mainchild_content.get(n).getName() == null && mainchild_content.get(n).getEmoji() == null){
                        blankRows.add(mainchild_content.get(n));
                    }
                }
                mainchild_content.removeAll(blankRows);
                System.out.println("mainchild_content.size:"+mainchild_content.size());
                System.out.println("mChild.size1:"+mChild.size());
                //将不为空的存
                mChild = mainchild_content;

                System.out.println("mChild.size2:"+mChild.size());
                mainContentBean.set_child_content(mChild);
				//通过EventBus发送
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("mainContentBean", mainContentBean);
                EventBus.getDefault().post(new EventMessage(EventBusCanstans.CHANGE_ITEM, NewDetailActivity.class.getName(), bundle));
            }

        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.add_view_ll:
                // At 12 rows nothing more can be added.
                if(mChild.size() >= 12){
                    WidgetUtils.showTextToast("最多只能增加12条数据");
                }else if(mChild.size() > 0 && mChild.get(mChild.size() - 1).getEmoji() == null){
                    WidgetUtils.showTextToast("还有没有编辑完的条目，不能新增");
                }else{
                    // Appends the shared empty childContentBean and redraws every row with
                    // "create_flag".
                    mChild.add(childContentBean);
                    lvList.addLayout(mChild,flag,"create_flag");
                }

                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initdata, so EventBus stops delivering messages to a
        // destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /* 在不同界面通信*/
    public void onEventMainThread(EventMessage message) {
        // EventBus delivers to this handler on the main thread by its onEventMainThread name; only
        // messages whose type is "LinearLayoutForListView" are acted on.
        int requestCode = message.getRequestCode();
        if (requestCode == EventBusCanstans.ADD_ITEM &&  message.getType().equals("LinearLayoutForListView")) {
            //获取update列表
            newChildContentBeans = (ArrayList<ChildContentBean>) message.getBundle().getSerializable("childContentBeans");
            // ADD_ITEM only records the list and the index sent by the list view in fields.
            newPosition = message.getBundle().getInt("position");

        } else if(requestCode == EventBusCanstans.DELETE_ITEM  && message.getType().equals("LinearLayoutForListView")){
            // DELETE_ITEM removes by index from the child list of whichever bean the flag selects;
            // an index outside that list makes remove throw IndexOutOfBoundsException.
            int delete_pos  = message.getBundle().getInt("delete_pos");
            if(flag.equals("newCreate")){
               newMainContent.getChildContent().remove(delete_pos);
            }else {
                mainContentBean.getChildContent().remove(delete_pos);
            }
        }
    }


}
