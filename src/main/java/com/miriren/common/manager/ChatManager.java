/*
 * Forwards chat actions to native code, with isGroup choosing whether chatId names a group chat or
 * not. Sending returns the native int result, the last message is decoded from protobuf bytes, and
 * paging and file download return nothing.
 */
package com.miriren.common.manager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;

public class ChatManager {

    /**
     * sendFileMessage sends ordinal(), so CHAT_MSG_TYPE_IMAGE goes out as 3 and CHAT_MSG_TYPE_FILE
     * as 4. Reordering or inserting constants changes these numbers.
     */
    public enum ChatMsgType {
        CHAT_MSG_TYPE_UNKNOWN,
        CHAT_MSG_TYPE_TEXT,
        CHAT_MSG_TYPE_EMOJI,
        CHAT_MSG_TYPE_IMAGE,
        CHAT_MSG_TYPE_FILE,
        CHAT_MSG_TYPE_CALL,
        CHAT_MSG_TYPE_MEETING,
        CHAT_MSG_TYPE_EVENT,
        CHAT_MSG_TYPE_GROUP_INVITE,
        CHAT_MSG_TYPE_GROUP_KICK,
        CHAT_MSG_TYPE_CUSTOM,
        CHAT_MSG_TYPE_ANNOTATION,
        CHAT_MSG_TYPE_LIVECONTROL
    }

    /**
     * limit and orderTag pass unchanged; nothing here checks that limit is positive.
     */
    public void requestPageUp(boolean isGroup, String chatId, int limit, long orderTag) {
        nativeRequestPageUp(isGroup, chatId, limit, orderTag);
    }

    public int sendTextMessage(boolean isGroup, String chatId, String content) {
        return nativeSendTextMessage(isGroup, chatId, content);
    }

    /**
     * fileType is a free string, while chatMsgType crosses as the enum's ordinal. tag is passed as
     * a double without change.
     */
    public int sendFileMessage(boolean isGroup, String chatId, String fileType, String filePath, ChatMsgType chatMsgType, double tag) {
        return nativeSendFileMessage(isGroup, chatId, fileType, filePath, chatMsgType.ordinal(), tag);
    }

    /**
     * Null bytes or a parse failure yield null, the latter after printing the stack trace.
     */
    public EntityOuterClass.Entity.ChatMsgInfo getLastMsgData(boolean isGroup, String chatId) {
        byte[] bytes = nativeGetLastMsgData(isGroup, chatId);
        EntityOuterClass.Entity.ChatMsgInfo chatMsgInfo = null;
        if (bytes != null) {
            try {
                chatMsgInfo = EntityOuterClass.Entity.ChatMsgInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return chatMsgInfo;
    }

    public void downloadMsgFile(boolean isGroup, String chatId, String msgId) {
        nativeDownloadMsgFile(isGroup, chatId, msgId);
    }

    private native void nativeRequestPageUp(boolean isGroup, String chatId, int limit, long orderTag);

    private native int nativeSendTextMessage(boolean isGroup, String chatId, String content);

    private native int nativeSendFileMessage(boolean isGroup, String chatId, String fileType, String filePath, int chatMsgType, double tag);

    private native byte[] nativeGetLastMsgData(boolean isGroup, String chatId);

    private native void nativeDownloadMsgFile(boolean isGroup, String chatId, String msgId);
}
