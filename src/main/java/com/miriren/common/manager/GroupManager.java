package com.miriren.common.manager;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;

/**
 * Java front for the native group module. Request methods answer through the group listener, while
 * getGroupList and getGroupInfo return decoded data synchronously.
 */
public class GroupManager {

    /**
     * @brief 请求群列表
     * @return 无返回值, 结果在{@link IGroupListener#onReceiveGroupList(EntityOuterClass.Entity.GroupList)}中返回
     */
    public void requestGroupList() {
        nativeRequestGroupList();
    }

    /**
     * @brief 请求群成员信息
     * @param groupId 群聊id
     * @return 无返回值, 结果在{@link IGroupListener#onReceiveGroupMembers(ArrayList<EntityOuterClass.Entity.GroupMemberInfo>)}中返回
     */
    public void requestGroupMembers(@NonNull String groupId) {
        // groupId is forwarded without an empty check.
        nativeRequestGroupMembers(groupId);
    }

    /**
     * @brief 创建群
     * @param members 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onCreateGroup(LEIGroupInformation)}中返回
     */
    public void createGroup(String[] members) {
        // members is not null-checked. A null or empty array reaches native code.
        nativeCreateGroup(members);
    }

    /**
     * @brief 解散群
     * @param groupId 群id
     * @return 无返回值, 结果在{@link IGroupListener#onDismissGroup(LEIGroupInformation)}中返回
     */
    public void dismissGroup(@NonNull String groupId) {
        // This only forwards the id. Permission checks are left to native code.
        nativeDismissGroup(groupId);
    }

    /**
     * @brief 群主退出群
     * @param groupId 群id
     * @return 无返回值, 结果在{@link IGroupListener#onRetreatGroup(LEIGroupInformation)}中返回
     */
    public void retreatGroup(@NonNull String groupId) {
        // Per the method doc, this is the owner leaving the group. The outcome arrives through the
        // listener.
        nativeRetreatGroup(groupId);
    }

    /**
     * @brief 更新群信息
     * @param groupId 群id
     * @param groupName 群名称
     * @return 无返回值, 结果在{@link IGroupListener#onUpdateGroup(LEIGroupInformation)}中返回
     */
    public void updateGroup(@NonNull String groupId, @NonNull String groupName) {
        // Both strings are forwarded unchanged. No length or empty check is made here.
        nativeUpdateGroup(groupId, groupName);
    }

    /**
     * @brief 邀请用户加入群
     * @param groupId 群聊id
     * @param users 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onInviteUserJoinGroup(LEIGroupInformation)}中返回
     */
    public void inviteUserJoinGroup(@NonNull String groupId, String[] users) {
        // users is forwarded as given, including null.
        nativeInviteUserJoinGroup(groupId, users);
    }

    /**
     * @brief 踢出群
     * @param groupId 群聊id
     * @param users 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onKickoutUserFromGroup(LEIGroupInformation)}中返回
     */
    public void kickOutUserFromGroup(@NonNull String groupId, String[] users) {
        // This has the same argument shape as inviteUserJoinGroup.
        nativeKickOutUserFromGroup(groupId, users);
    }

    /**
     * @brief 获取群列表信息
     * @return 同步调用， EntityOuterClass.Entity.GroupList
     */
    public EntityOuterClass.Entity.GroupList getGroupList(){
        // This stays null unless native bytes parse as a GroupList.
        EntityOuterClass.Entity.GroupList result = null;
        byte[] data = nativeGetGroupList();
        if (data != null) {
            try {
                result = EntityOuterClass.Entity.GroupList.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                // The error is only printed, and the method still returns null.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 获取群信息
     * @param groupId 群id
     * @return 同步调用， 返回EntityOuterClass.Entity.GroupInfo
     */
    public EntityOuterClass.Entity.GroupInfo getGroupInfo(@NonNull String groupId) {
        EntityOuterClass.Entity.GroupInfo result = null;
        // No empty-string guard is applied to groupId here, unlike the contact lookups.
        byte[] data = nativeGetGroupInfo(groupId);
        if (data != null) {
            try {
                // A parse failure leaves the result null for the caller to check.
                result = EntityOuterClass.Entity.GroupInfo.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @brief 请求群列表
     * @return 无返回值, 结果在{@link IGroupListener#onReceiveGroupList(EntityOuterClass.Entity.GroupList)}中返回
     */
    private native void nativeRequestGroupList();

    /**
     * @brief 请求群成员信息
     * @param groupId 群聊id
     * @return 无返回值, 结果在{@link IGroupListener#onReceiveGroupMembers(ArrayList<EntityOuterClass.Entity.GroupMemberInfo>)}中返回
     */
    private native void nativeRequestGroupMembers(@NonNull String groupId);

    /**
     * @brief 创建群
     * @param members 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onCreateGroup(LEIGroupInformation)}中返回
     */
    private native void nativeCreateGroup(String[] members);

    /**
     * @brief 解散群
     * @param groupId 群id
     * @return 无返回值, 结果在{@link IGroupListener#onDismissGroup(LEIGroupInformation)}中返回
     */
    private native void nativeDismissGroup(@NonNull String groupId);

    /**
     * @brief 群主退出群
     * @param groupId 群id
     * @return 无返回值, 结果在{@link IGroupListener#onRetreatGroup(LEIGroupInformation)}中返回
     */
    private native void nativeRetreatGroup(@NonNull String groupId);

    /**
     * @brief 更新群信息
     * @param groupId 群id
     * @param groupName 群名称
     * @return 无返回值, 结果在{@link IGroupListener#onUpdateGroup(LEIGroupInformation)}中返回
     */
    private native void nativeUpdateGroup(@NonNull String groupId, @NonNull String groupName);

    /**
     * @brief 邀请用户加入群
     * @param groupId 群聊id
     * @param users 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onInviteUserJoinGroup(LEIGroupInformation)}中返回
     */
    private native void nativeInviteUserJoinGroup(@NonNull String groupId, String[] users);

    /**
     * @brief 踢出群
     * @param groupId 群聊id
     * @param users 群成员id数组
     * @return 无返回值, 结果在{@link IGroupListener#onKickoutUserFromGroup(LEIGroupInformation)}中返回
     */
    private native void nativeKickOutUserFromGroup(@NonNull String groupId, String[] users);

    /**
     * @brief 获取群列表信息
     * @return 同步调用， 返回EntityOuterClass.Entity.GroupList类型
     */
    private native byte[] nativeGetGroupList();

    /**
     * @brief 获取群信息
     * @param groupId 群id
     * @return 同步调用， 返回EntityOuterClass.Entity.GroupInfo类型
     */
    private native byte[] nativeGetGroupInfo(@NonNull String groupId);
}
