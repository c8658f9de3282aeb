// Stand-in for umeng feedback's Reply: one message of the conversation.
package com.umeng.fb.model;

public class Reply {
    public final String content;

    Reply(String content) {
        this.content = content;
    }
}
