// Stand-in for umeng feedback's Conversation: stores the user's replies; sync hands them back.
package com.umeng.fb.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> devReplies);

        void onSendUserReply(List<Reply> replies);
    }

    private final List<Reply> replies = new ArrayList<Reply>();

    public void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    /** Delivers the stored replies to the listener at once, as if the server had taken them. */
    public void sync(SyncListener listener) {
        Log.d("Conversation", "sync " + replies.size() + " replies");
        // Every stored reply is sent each time, and onReceiveDevReply is never called.
        listener.onSendUserReply(new ArrayList<Reply>(replies));
    }
}
