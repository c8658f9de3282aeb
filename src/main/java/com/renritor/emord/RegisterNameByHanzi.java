/*
 * Lets the user change a nickname. onCreate prefills the field from the stored prefer_u_txt value,
 * and submit checks the trimmed name, updates GApplication's name fields and calls updateUserName.
 * updateUserName sends a signed request, and UpdateUserInfoListener hands the response back
 * through callHandleUpdateResponse. On success, the new user_sign and name values are saved to
 * GApplication and preferences, and the activity closes.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.renritor.emord.util.MessageUtil;
import com.renritor.emord.util.NameItemLoader;
import com.renritor.emord.util.PreferenceUtil;
import com.renritor.emord.util.RequestSigner;
import com.renritor.emord.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNameByHanzi extends Activity {
    private EditText nameInput;

    public static void start(Context ctx) {
        Intent it = new Intent(ctx, RegisterNameByHanzi.class);
        ctx.startActivity(it);
    }

    // Used by the separate response listener class to reach the private handler.
    static void callHandleUpdateResponse(RegisterNameByHanzi activity, JSONObject response) {
        activity.handleUpdateResponse(response);
    }

    private void handleUpdateResponse(JSONObject response) {
        System.out.println("response" + response.toString());

        try {
            String errno = response.getString("errno");
            // Only errno "0" counts as success. The data field holds a JSON string that is parsed
            // again to read user_sign, uname and ubqname.
            if ("0".equals(errno)) {
                String data = response.getString("data");
                JSONObject jo = new JSONObject(data);

                // The returned user_sign replaces the one that signed this request, so later
                // requests are signed with the new value.
                GApplication.getInstance().userSign = jo.getString("user_sign");
                PreferenceUtil.getInstance().putString("preference_user_sign", jo.getString("user_sign"));
                PreferenceUtil.getInstance().putString("prefer_u_txt", jo.getString("uname"));
                PreferenceUtil.getInstance().putString("prefer_u_img", jo.getString("ubqname"));

                MobclickAgent.onEvent(this, "act_register2");
                MessageUtil.show("昵称修改成功");
                finish();
            } else {
                MessageUtil.show("昵称修改失败，错误原因:" + response.getString("errmsg"));
            }
        } catch (JSONException e) {
            // A missing key lands here and is only logged, so the activity stays open with no
            // message shown.
            e.printStackTrace();
        }
    }

    /**
     * Signs the name with the current usersign and a fresh timestamp, and also stores that
     * timestamp on GApplication.
     */
    public void updateUserName(String username) {
        // 固定参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("uname", username);
        params.put("usersign", GApplication.getInstance().userSign);
        GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

        params.put("timestamp", GApplication.getInstance().timestamp);

        String sign = RequestSigner.sign(params);

        UpdateUserInfoRequest request = new UpdateUserInfoRequest(this, Request.Method.POST,
                "http://app.example/Mobile/User/updateUserInfo", new UpdateUserInfoListener(this),
                new UpdateUserInfoErrorListener(this), params, sign);

        GApplication.getInstance().getRequestQueue().add(request);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_baby_name_hanzi);

        MobclickAgent.onEvent(GApplication.getInstance(), "act_register1");
        // A touch outside the window finishes the activity.
        setFinishOnTouchOutside(true);

        GApplication.getInstance().addActivity(this);

        nameInput = (EditText) findViewById(R.id.et_register_namehanzi_edit);

        // prefer_u_txt is the key handleUpdateResponse writes, so the field shows the last name
        // the server accepted.
        String name = PreferenceUtil.getInstance().getString("prefer_u_txt", null);
        if (name != null) {
            nameInput.setText(name);
        }

        nameInput.addTextChangedListener(new NameTextWatcher(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public void submit(View view) {
        String name = nameInput.getText().toString().trim();
        // Accepts 1 to 20 characters after trimming, e.g. "  ab " counts as 2. Empty or longer
        // input gets the short toast, while input of valid length that fails TextUtil.isInvalid
        // gets the tip string.
        if (name.length() >= 1 && name.length() <= 20) {
            if (TextUtil.isInvalid(name)) {
                Toast.makeText(
                        getBaseContext(),
                        getBaseContext().getString(R.string.registstep5_edittipname,
                                0), Toast.LENGTH_SHORT).show();
            } else {
                // GApplication's name and its derived codes, code text and items are set before
                // the request is sent, so they hold the new name even if the server rejects it.
                GApplication.getInstance().userName = name;
                GApplication.getInstance().userNameCodes = TextUtil.toCodes(GApplication.getInstance().userName);
                GApplication.getInstance().userNameCodeText = TextUtil.joinCodes(GApplication.getInstance().userNameCodes);
                GApplication.getInstance().userNameItems = NameItemLoader.getInstance().load(GApplication.getInstance().userNameCodes);

                MobclickAgent.onEvent(this, "act_register1");

                updateUserName(GApplication.getInstance().userName);
            }

        } else {
            Toast.makeText(this, "不要调皮", Toast.LENGTH_SHORT).show();
        }
    }
}
