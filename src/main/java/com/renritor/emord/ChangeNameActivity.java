/*
 * Shows a narrow dialog-style screen where the user confirms a nickname and picks tags, then
 * registers them with a remote service and stores the returned user id. The nickname arrives as
 * the BQW_TXT extra via actionStart, the tags come from the embedded ResultFragment, and
 * onRegisterClick sends everything in a Volley GET whose reply goes to saveRegisterInfo. A
 * successful reply is written both to preferences and to GlobalData statics before the activity
 * finishes. The isFromMine flag decides whether the screen can be left freely: when false, back
 * needs a second press within three seconds and then closes every tracked activity.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renritor.emord.fragment.ResultFragment;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.utils.SimInfoUtil;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen; the fields below are restored from the saved bundle in
 * onRestoreInstanceState after onCreate has already read the intent.
 */
public class ChangeNameActivity extends FragmentActivity {
    private String                 mBqwTxt;
    private LinearLayout           mHintLayout;
    private boolean                mBeforeReg = false;
    private ResultFragment         mFragment;
    private boolean                mIsFromMine;

    /**
     * Packs the nickname, a tag string, the before-registration flag and the origin flag into
     * extras under the keys that onCreate and initData read back; BQW_TAG is put here but not read
     * by this class.
     */
    public static void actionStart(Context context, String BQW_TXT,
            String BQW_TAG, boolean beforeReg, boolean isFromMine) {
        Intent intent = new Intent(context, ChangeNameActivity.class);
        intent.putExtra("BQW_TXT", BQW_TXT);
        intent.putExtra("BQW_TAG", BQW_TAG);
        intent.putExtra("BEFORE_REG", beforeReg);
        intent.putExtra("isFromMine", isFromMine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);

        // Sizes the window to nine tenths of the screen width, e.g. 1080 px gives 972 px, with
        // height following the content.
        getWindow().setLayout((int) (GlobalData.SCREEN_WIDTH * 9 / 10),
                LayoutParams.WRAP_CONTENT);

        MobclickAgent.onEvent(GApplication.getApp(), "act_register2");
        GApplication.getApp().addActivity(this);

        // Extras are read only on first creation. On recreation the flag comes from the saved
        // bundle, which onRestoreInstanceState reads again after this.
        if (savedInstanceState == null) {
            mIsFromMine = getIntent().getBooleanExtra("isFromMine", false);
            mBeforeReg = getIntent().getBooleanExtra("BEFORE_REG", false);
        } else {
            mIsFromMine = savedInstanceState.getBoolean("isFromMine");
        }
        // Outside touches close the window only when opened with isFromMine true, matching the
        // back-key rule in onKeyDown.
        setFinishOnTouchOutside(mIsFromMine);

        mFragment = (ResultFragment) getSupportFragmentManager()
                .findFragmentById(R.id.change_name_fragment);

        mHintLayout = (LinearLayout) findViewById(R.id.register_message);

        // Hides the hint block while the fragment reports its keyboard open and shows it again
        // when closed, giving the input more room.
        mFragment
                .setOnMinkeyboardChangeListener(new ResultFragment.OnMinKeyboardChangeListener() {

                    @Override
                    public void minKeyboaedChange(boolean open) {
                        if (open)
                            mHintLayout.setVisibility(View.GONE);
                        else
                            mHintLayout.setVisibility(View.VISIBLE);
                    }
                });
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putBoolean("isFromMine", mIsFromMine);
        saveInstanceState.putBoolean("BEFORE_REG", mBeforeReg);
        saveInstanceState.putString("BQW_TXT", mBqwTxt);
        System.out.println("执行onSaveInstanceState方法");
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIsFromMine = savedInstanceState.getBoolean("isFromMine");
        mBeforeReg = savedInstanceState.getBoolean("BEFORE_REG");
        mBqwTxt = savedInstanceState.getString("BQW_TXT");
    }

    /**
     * Reads the nickname from the intent on every creation; after recreation
     * onRestoreInstanceState then replaces it with the saved value.
     */
    private void initData() {
        mBqwTxt = getIntent().getStringExtra("BQW_TXT");
    }

    public void onRegisterClick(View v) {
        // Selected tags are joined with no separator, so ["a", "b"] becomes "ab", and that joined
        // string is both sent as ubqname and later stored.
        final List<String> listTag = mFragment.getSelectedBqwTag();

        final StringBuilder builder = new StringBuilder();
        for (String item : listTag) {
            builder.append(item);
        }

        StringBuilder url = new StringBuilder();
        // Each query value is URL-encoded as UTF-8 so spaces and non-ASCII nickname characters
        // survive in the GET URL; the phone number goes through String.valueOf first.
        SimInfoUtil simInfo = new SimInfoUtil(this);
        try {
            String IMEI = URLEncoder.encode(simInfo.getIMEI(), "UTF-8");
            String username = URLEncoder.encode(mBqwTxt, "UTF-8");
            String userTag = URLEncoder.encode(builder.toString(), "UTF-8");
            String telNum = URLEncoder.encode(String.valueOf(simInfo.getNativePhoneNumber()), "UTF-8");
            String providersName = URLEncoder.encode(
                    simInfo.getProvidersName(), "UTF-8");
            String brandName = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");// 把空格换成+号
            // Model and product are concatenated without a separator before encoding and sent
            // together as the model parameter.
            String phoneType = URLEncoder.encode(Build.MODEL + Build.PRODUCT,
                    "UTF-8");
            url.append("https://api.example/index.php/home/index/reguser");
            url.append("?device=" + IMEI);
            url.append("&uname=" + username);
            url.append("&ubqname=" + userTag);
            url.append("&tel=" + telNum);
            url.append("&sp=" + providersName);
            url.append("&devicename=" + brandName);
            url.append("&model=" + phoneType);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Both response overloads pass the reply and the joined tag string to saveRegisterInfo;
        // only the single-argument one shows the waiting toast first.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url.toString(), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        WidgetUtils.showTextToast("正在注册，请稍候...");
                        saveRegisterInfo(response, builder.toString());
                    }

                    @Override
                    public void onResponse(int response, JSONObject response2) {
                        saveRegisterInfo(response2, builder.toString());
                    }
                }, new Response.ErrorListener() {

                    // Network failure only shows a toast; nothing is stored, and the screen stays
                    // open so the user can press register again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "网络连接失败,将下次重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorResponse(int response, VolleyError error) {
                        Toast.makeText(getApplicationContext(), "网络连接失败,将下次重试",
                                Toast.LENGTH_SHORT).show();
                    }

                });
        GApplication.getApp().getNewRequestQueue().add(request);
    }
    
    /**
     * Stores a successful registration: uid, nickname and tag string go to preferences and to the
     * matching GlobalData fields, in that order, then the activity finishes.
     */
    private void saveRegisterInfo(JSONObject response, String tag) {
        int uid = 0;
        try {
            // A reply without a numeric "uid" is a failed registration: nothing is stored.
            uid = response.getInt("uid");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "注册失败,将下次重试",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceUtil.getInstance().setPreferenceInt("prefer_uid", uid);
        PreferenceUtil.getInstance().setPreferenceString("prefer_u_txt",
                mBqwTxt);
        PreferenceUtil.getInstance().setPreferenceString("prefer_u_img", tag);

        GlobalData.UID = uid;
        GlobalData.username = mBqwTxt;
        GlobalData.usernameTag = tag;
        System.out.println(GlobalData.usernameTag);
        System.out.println(GlobalData.username);

        // Refreshes GApplication.bqw by passing its txt through FunnyUtils.BiaoQingWen after the
        // globals above have been set.
        GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(GApplication.getApp().txt);

        // The success toast and analytics event are skipped only when this screen was opened
        // before registration and COPY_MODE is -1; every other case gets them.
        if (GlobalData.COPY_MODE != -1 || !mBeforeReg) {
            MobclickAgent.onEvent(this, "act_register2");
            WidgetUtils.showTextToast("设置成功");
        }
        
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
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit warning; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With firstTime 0, a press at 10000 ms differs by more than 3000, so it warns, records
        // 10000 and returns false without letting super close the screen; a press at 11500 ms
        // differs by 1500 and clears all activities before super handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mIsFromMine) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 3000) {
                WidgetUtils.showTextToast("请先注册你的昵称，再次返回将会退出程序");
                firstTime = secondTime;
                return false;
            }
            GApplication.getApp().removeAllActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
