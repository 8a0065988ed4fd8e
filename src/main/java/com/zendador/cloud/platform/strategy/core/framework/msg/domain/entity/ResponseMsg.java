package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import android.content.Context;
import android.text.TextUtils;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/** The answer of the message server to a call: its conversation code (0: success) and message. */
public class ResponseMsg {
    public int code = -1001;
    public String message;

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    /** The server's message, else the text of the conversation code in the user's language. */
    public String getMessage(Context context) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return context.getString(ConversationCode.parseCode(code).getMessageResId());
    }
}
