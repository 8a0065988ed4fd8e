/*
 * Fetches recent contacts, recent corporations and recently added corporations from native code,
 * which hands back serialized protobuf bytes that are parsed synchronously into EntityOuterClass
 * messages. Each getter follows the same path: call the native method, skip parsing when the array
 * is null, and on a parse error print the stack trace and return null. A null result can therefore
 * mean either no data or unreadable data. The existence check passes straight through, and no
 * state is kept between calls.
 */
package com.miriren.common.manager;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;

public class RecentContactsManager {

    /**
     * @brief 获取最近联系人
     * @return 返回EntityOuterClass.Entity.RecentContactList, 同步调用
     */
    public EntityOuterClass.Entity.RecentContactList getRecentContacts(){
        EntityOuterClass.Entity.RecentContactList result = null;
        // A null array leaves result as null, and parsing is skipped.
        byte[] data = nativeGetRecentContacts();
        if (data != null) {
            try {
                // parseFrom reads the whole array as one RecentContactList message.
                result = EntityOuterClass.Entity.RecentContactList.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                // The parse error is swallowed here, so the caller only ever sees a null return.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 获取最近联系人信息
     * @param id 联系人类型
     * @return 返回EntityOuterClass.Entity.RecentContactInfo, 同步调用
     */
    public EntityOuterClass.Entity.RecentContactInfo getRecentContactInfo(int id) {
        EntityOuterClass.Entity.RecentContactInfo result = null;
        // The id reaches native code unchanged, where the declaration names this parameter type.
        // The Java side does no range check on it.
        byte[] data = nativeGetRecentContactInfo(id);
        if (data != null) {
            try {
                result = EntityOuterClass.Entity.RecentContactInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 查询最近联系人是否存在
     * @param account 账号
     * @param type 类型
     * @return true:存在 false:不存在
     */
    public boolean isRecentContactExists(@NonNull String account, int type) {
        // Nothing is checked on the Java side, not even an empty account. The answer comes wholly
        // from native code.
        return nativeIsRecentContactExists(account, type);
    }

    /**
     * @brief 获取最近企业列表
     * @return 返回EntityOuterClass.Entity.RecentCorpList, 同步调用
     */
    public EntityOuterClass.Entity.RecentCorpList getRecentCorpList(){
        EntityOuterClass.Entity.RecentCorpList result = null;
        byte[] data = nativeGetRecentCorpList();
        if (data != null) {
            try {
                // Parses into the same RecentCorpList type that getRecentAddCorpList uses, so the
                // two results cannot be told apart by type.
                result = EntityOuterClass.Entity.RecentCorpList.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 获取最近添加的企业
     * @return 返回EntityOuterClass.Entity.RecentCorpList, 同步调用
     */
    public EntityOuterClass.Entity.RecentCorpList getRecentAddCorpList(){
        EntityOuterClass.Entity.RecentCorpList result = null;
        byte[] data = nativeGetRecentAddCorpList();
        if (data != null) {
            try {
                result = EntityOuterClass.Entity.RecentCorpList.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 获取最近联系人
     * @return 返回EntityOuterClass.Entity.RecentContactList类型， 同步调用
     */
    private native byte[] nativeGetRecentContacts();

    /**
     * @brief 获取最近联系人信息
     * @return 返回EntityOuterClass.Entity.RecentContactInfo类型， 同步调用
     */
    private native byte[] nativeGetRecentContactInfo(int type);

    /**
     * @brief 查询最近联系人是否存在
     * @param account 账号
     * @param type 类型
     * @return true:存在 false:不存在
     */
    private native boolean nativeIsRecentContactExists(@NonNull String account, int type);

    /**
     * @brief 获取最近企业列表
     * @return 返回EntityOuterClass.Entity.RecentCorpList类型， 同步调用
     */
    private native byte[] nativeGetRecentCorpList();

    /**
     * @brief 获取最近添加的企业
     * @return 返回EntityOuterClass.Entity.RecentCorpList类型， 同步调用。
     */
    private native byte[] nativeGetRecentAddCorpList();
}
