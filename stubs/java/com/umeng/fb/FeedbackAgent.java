// Stand-in for umeng feedback's FeedbackAgent: keeps one conversation and the user info in memory.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    /**
     * Static and kept only in memory, so every agent shares them.
     */
    private static Conversation defaultConversation;
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        if (defaultConversation == null) {
            defaultConversation = new Conversation();
        }
        return defaultConversation;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
