package com.miriren.common.manager;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;

import java.util.ArrayList;

/**
 * Thin Java front for the native conference module. It keeps no state of its own, and every public
 * method hands its arguments straight to the matching native method. Methods returning void give
 * no result here; the outcome arrives later through the conference listener.
 */
public class ConferenceManager {

    /**
     * @brief 创建一个会议
     * @param conf 会议信息
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onConferenceCreateItem(LEISimpleItem)}获取
     */
    public void createConference(@NonNull byte[] conf) {
        // The conference is passed as a serialized byte array and forwarded unchanged. Nothing on
        // the Java side parses or checks it first.
        nativeCreateConference(conf);
    }

    /**
     * @brief 开始一个会议
     * @param confId 会议ID
     * @param isAudio 是否仅语音会议
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onConferenceStartItem(LEISimpleItem)}获取
     */
    public void startConference(@NonNull String confId, boolean isAudio) {
        // isAudio is forwarded as given. The listener callback is the only way to learn whether
        // the start succeeded.
        nativeStartConference(confId, isAudio);
    }

    /**
     * @brief 取消(删除)一个会议
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onConferenceCancelItem(LEISimpleItem)}获取
     */
    public void cancelConference(@NonNull String confId) {
        // No empty-string check is made here, so an empty confId still reaches native code.
        nativeCancelConference(confId);
    }

    /**
     * @brief 加入会议(加入一个已经开始的会议)
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onConferenceJoinInItem(LEISimpleItem)}获取
     */
    public void joinInConference(@NonNull String confId) {
        // Joining is separate from starting. This only forwards the id, and no check is made here
        // that the conference has been started.
        nativeJoinInConference(confId);
    }

    /**
     * @brief 更新会议信息
     * @param conf 会议信息
     * @return 无返回值，请通过监听回调函数{@link IConferenceListener#onConferenceUpdateItem(LEIConferenceInfo)}获取
     */
    public void updateConference(@NonNull byte[] conf) {
        // The same serialized form as createConference is expected. The bytes go to native code
        // without any Java-side validation.
        nativeUpdateConference(conf);
    }

    /**
     * @brief 停止一个会议
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onConferenceStopItem(LEISimpleItem)}获取
     */
    public void stopConference(@NonNull String confId) {
        // confId is forwarded unchanged, and the outcome comes only through the listener.
        nativeStopConference(confId);
    }

    /**
     * @brief 确认参加会议邀请
     * @param confId 会议ID
     * @param applyAction 确认参加会议Type(0拒绝，1同意)
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void confirmInvite(@NonNull String confId, int applyAction) {
        // applyAction is not range-checked here. Any int, not only 0 or 1, is passed through to
        // native code.
        nativeConfirmInvite(confId, applyAction);
    }

    /**
     * @brief 主动拉取会议信息
     * @param confId 会议ID
     */
    public void querySpecificConference(@NonNull String confId) {
        // This is a request, not a lookup. The conference data is delivered later through the
        // listener, not returned.
        nativeQuerySpecificConference(confId);
    }

    /**
     * @brief 查询会议摘要列表
     * @param condition 查询条件
     * @param offset 开始位置下标
     * @param limit 最大长度
     */
    public void queryConferenceSummaryList(byte[] condition, int offset, int limit) {
        // offset and limit are forwarded without bounds checks, so negative values are not
        // rejected here. condition is not marked NonNull and may reach native code as null.
        nativeQueryConferenceSummaryList(condition, offset, limit);
    }

    /**
     * @brief 添加参会人员列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     */
    public void addMemberConference(@NonNull String confId, ArrayList<String> userIds) {
        // The list is passed as is. A null or empty list is not filtered out before the native
        // call.
        nativeAddMemberConference(confId, userIds);
    }

    /**
     * @brief 移除参会人员列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     */
    public void removeMemberConference(@NonNull String confId, ArrayList<String> userIds) {
        // This takes the same argument shape as addMemberConference. Duplicates or unknown ids are
        // left to native code.
        nativeRemoveMemberConference(confId, userIds);
    }

    /**
     * @brief 踢出会议列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     */
    public void kickOutMemberConference(@NonNull String confId, ArrayList<String> userIds) {
        // Kicking out is a separate native call from removing members, even though the arguments
        // are identical.
        nativeKickOutMemberConference(confId, userIds);
    }

    /**
     * @brief 添加会议角色成员列表
     * @param roleCategory 角色类别
     * @param confId 会议ID
     * @param userIds 成员账号列表
     */
    public void addRoleForConference(int roleCategory, @NonNull String confId, ArrayList<byte[]> userIds) {
        // Here userIds is a list of byte arrays rather than account strings, so each entry is
        // serialized data and not a plain id.
        nativeAddRoleForConference(roleCategory, confId, userIds);
    }

    /**
     * @brief 确认角色
     * @param roleCategory 角色类别
     * @param confId 会议ID
     * @param groupId 意见组ID
     * @param userId 成员账号id
     * @param isConfirm 是否确认
     */
    public void confirmRoleForConference(int roleCategory, @NonNull String confId, String groupId,
                                         int userId, boolean isConfirm) {
        // userId is an int here, while the member and transfer methods take account ids as
        // strings. groupId is not NonNull and may be null.
        nativeConfirmRoleForConference(roleCategory, confId, groupId, userId, isConfirm);
    }

    /**
     * @brief 删除会议角色成员列表
     * @param confId 会议ID
     * @param userIds 成员账号列表
     */
    public void delRoleForConference(@NonNull String confId, ArrayList<byte[]> userIds) {
        // This uses the same byte-array entries as addRoleForConference. It takes no roleCategory,
        // unlike the add call.
        nativeDelRoleForConference(confId, userIds);
    }

    /**
     * @brief 移交角色给其他成员
     * @param confId 会议ID
     * @param fromUserId 移交的成员账号id
     * @param toUserId 被移交的成员账号id
     * @param roleCategory 角色类别
     */
    public void transferRoleForConference(@NonNull String confId, @NonNull String fromUserId,
                                          @NonNull String toUserId, int roleCategory) {
        // All three ids are forwarded in the order confId, fromUserId, toUserId, matching the
        // native declaration.
        nativeTransferRoleForConference(confId, fromUserId, toUserId, roleCategory);
    }

    /**
     * @brief 添加会议相关附件信息
     * @param confId 会议ID
     * @param group_id 讨论组id，若是添加会议附件，则值为空
     * @param files 文件列表数据模型
     * @param skip_sync 是否跳过同步到发送端
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void addConferenceAttachments(@NonNull String confId, String group_id, ArrayList<byte[]> files, boolean skip_sync) {
        // skip_sync goes in as the fourth native argument, which the native declaration names
        // broadcast. group_id is expected to be empty when the attachment belongs to the
        // conference itself.
        nativeAddConferenceAttachments(confId, group_id, files, skip_sync);
    }

    /**
     * @brief 删除会议相关附件信息
     * @param confId 会议ID
     * @param group_id 讨论组id，若是删除会议附件，则值为空
     * @param files 文件列表数据模型
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void delConferenceAttachments(@NonNull String confId, String group_id, ArrayList<byte[]> files) {
        // files carries serialized attachment entries. An empty group_id targets the conference's
        // own attachments.
        nativeDelConferenceAttachments(confId, group_id, files);
    }

    /**
     * @brief 更新会议相关附件信息
     * @param confId 会议ID
     * @param group_id 讨论组id，若是更新会议附件，则值为空
     * @param files 文件列表数据模型
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void updateConferenceAttachments(@NonNull String confId, String group_id, ArrayList<byte[]> files) {
        // This follows the same group_id rule as add and delete. The list is forwarded without
        // checks.
        nativeUpdateConferenceAttachments(confId, group_id, files);
    }

    /**
     * @brief 获取会议相关附件信息
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void queryConferenceAttachments(@NonNull String confId) {
        // The attachment list arrives through the listener, not as a return value.
        nativeQueryConferenceAttachments(confId);
    }

    /**
     * @brief 创建一个会议标签
     * @param tagName 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void createConferenceTag(@NonNull String tagName) {
        // tagName is forwarded unchanged. Duplicate names are left to native code.
        nativeCreateConferenceTag(tagName);
    }

    /**
     * @brief 获取会议标签列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void requestConferenceTagList() {
        // This takes no filter. For a name-based lookup, use queryConferenceTagListByName.
        nativeRequestConferenceTagList();
    }

    /**
     * @brief 查询会议标签列表
     * @param name 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void queryConferenceTagListByName(@NonNull String name) {
        // The public name differs from the native one. Both go to nativeQueryConferenceTagList,
        // and a rename must keep the native name intact.
        nativeQueryConferenceTagList(name);
    }

    /**
     * @brief 更新会议标签
     * @param tag 标签数据模型
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void updateConferenceTag(@NonNull byte[] tag) {
        // tag is a serialized tag model passed through as bytes.
        nativeUpdateConferenceTag(tag);
    }

    /**
     * @brief 删除会议标签
     * @param key 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    public void deleteConferenceTag(@NonNull String key) {
        // key is forwarded as is. Per the parameter doc, it is the tag name.
        nativeDeleteConferenceTag(key);
    }

    /**
     * @brief 获取异步会议通知通知更新列表
     * @param accountId 用户id
     * @param type 设备类型1= PC
     * @param queryBackground 是否查询两周之前的消息
     * @return 同步调用，返回： 会议通知列表EntityOuterClass.Entity.ConferenceUpdateNty函数
     */
    public EntityOuterClass.Entity.ConferenceUpdateNtyList queryLocalConferenceNotificationSync(@NonNull String accountId,
                                                                                                            int type, boolean queryBackground) {
        // This is a blocking call that returns data directly instead of through the listener. A
        // null array from native code means nothing to parse.
        byte[] result = nativeQueryConferenceNotificationSync(accountId, type, queryBackground);
        if (result != null) {
            try {
                // A parse failure throws, which is caught below and ends in the same null result
                // as missing data.
                return EntityOuterClass.Entity.ConferenceUpdateNtyList.parseFrom(result);
            } catch (InvalidProtocolBufferException e) {
                // The exception is only printed, so callers cannot tell bad bytes from an empty
                // native result.
                e.printStackTrace();
            }
        }
        // Callers must null-check. This covers both "native returned null" and "bytes did not
        // parse".
        return null;
    }

    /**
     * @brief 获取未读会议通知更新
     * @param accountId 用户id
     * @param type 设备类型1= PC
     * @param queryBackground 是否查询两周之前的消息
     * @return 同步调用，返回： EntityOuterClass.Entity.ConferenceUpdateNtyList类型
     */
    public EntityOuterClass.Entity.ConferenceUpdateNtyList queryLocalUnreadConferenceNotificationSync(@NonNull String accountId, int type, boolean queryBackground){
        // This is the unread-only counterpart of queryLocalConferenceNotificationSync and uses the
        // same arguments and result type.
        byte[] result = nativeQueryUnreadConferenceNotificationSync(accountId, type, queryBackground);
        if (result != null) {
            try {
                // A failed parse falls through to the null return below.
                return EntityOuterClass.Entity.ConferenceUpdateNtyList.parseFrom(result);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Null means either no data or undecodable data.
        return null;
    }

    /**
     * @brief 设置已读异步系统通知
     * @param ids 通知id数组
     * @return true: 设置成功, flase：设置失败
     */
    public boolean setConferenceNotificationToRead(String[] ids){
        // The boolean is native code's answer unchanged. ids is not null-checked here.
        return nativeSetConferenceNotificationToRead(ids);
    }

    /**
     * These declarations bind by name and signature to the native library. Renaming one or
     * changing a parameter type breaks the binding at call time with UnsatisfiedLinkError.
     */
    private native void nativeCreateConference(@NonNull byte[] conf);

    private native void nativeStartConference(@NonNull String confId, boolean isAudio);

    private native void nativeCancelConference(@NonNull String confId);

    private native void nativeJoinInConference(@NonNull String confId);

    private native void nativeUpdateConference(@NonNull byte[] conf);

    private native void nativeStopConference(@NonNull String confId);

    private native void nativeConfirmInvite(@NonNull String confId, int applyAction);

    /**
     * @brief 主动拉取会议信息
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onQuerySpecificConferenceCB(LEIConferenceInfo)}获取
     */
    private native void nativeQuerySpecificConference(@NonNull String confId);

    /**
     * @brief 查询会议摘要列表
     * @param condition 查询条件
     * @param offset 开始位置下标
     * @param limit 最大长度
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#onQueryConferenceSummaryListCB(EntityOuterClass.Entity.ConferenceBriefInfoList)}获取
     */
    private native void nativeQueryConferenceSummaryList(byte[] condition, int offset, int limit);

    /**
     * @brief 添加参会人员列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeAddMemberConference(@NonNull String confId, ArrayList<String> userIds);

    /**
     * @brief 移除参会人员列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeRemoveMemberConference(@NonNull String confId, ArrayList<String> userIds);

    /**
     * @brief 踢出会议列表
     * @param confId 会议ID
     * @param userIds 参会人员账号列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeKickOutMemberConference(@NonNull String confId, ArrayList<String> userIds);

    /**
     * @brief 添加会议角色成员列表
     * @param roleCategory 角色类别
     * @param confId 会议ID
     * @param userIds 成员账号列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeAddRoleForConference(int roleCategory,
                                                   @NonNull String confId,
                                                   ArrayList<byte[]> userIds);

    /**
     * @brief 确认角色
     * @param roleCategory 角色类别
     * @param confId 会议ID
     * @param groupId 意见组ID，特殊权限
     * @param userId 成员账号id
     * @param isConfirm 是否确认
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeConfirmRoleForConference(int roleCategory,
                                                       @NonNull String confId,
                                                       String groupId,
                                                       int userId,
                                                       boolean isConfirm);

    /**
     * @brief 删除会议角色成员列表
     * @param confId 会议ID
     * @param userIds 成员账号列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeDelRoleForConference(@NonNull String confId, ArrayList<byte[]> userIds);

    /**
     * @brief 移交角色给其他成员
     * @param fromUserId 移交的成员账号id
     * @param toUserId 被移交的成员账号id
     * @param roleCategory 角色类别
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeTransferRoleForConference(@NonNull String confId,
                                                        @NonNull String fromUserId,
                                                        @NonNull String toUserId,
                                                        int roleCategory);

    /**
     * @brief 添加会议附件
     * @param confId 会议ID
     * @param groupId 意见组ID
     * @param files 附件数据模型列表
     * @param broadcast 是否需要通报
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeAddConferenceAttachments(@NonNull String confId,
                                                      String groupId,
                                                      ArrayList<byte[]> files,
                                                      boolean broadcast);

    /**
     * @brief 删除会议附件
     * @param confId 会议ID
     * @param groupId 意见组ID
     * @param files 附件数据模型列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeDelConferenceAttachments(@NonNull String confId,
                                                      String groupId,
                                                      ArrayList<byte[]> files);


    /**
     * @brief 更新会议附件
     * @param confId 会议ID
     * @param groupId 意见组ID
     * @param files 附件数据模型列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeUpdateConferenceAttachments(@NonNull String confId,
                                                         String groupId,
                                                         ArrayList<byte[]> files);

    /**
     * @brief 获取会议附件列表
     * @param confId 会议ID
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeQueryConferenceAttachments(@NonNull String confId);

    /**
     * @brief 创建会议标签
     * @param tagName 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeCreateConferenceTag(@NonNull String tagName);

    /**
     * @brief 获取会议标签列表
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeRequestConferenceTagList();

    /**
     * @brief 查询会议标签列表
     * @param tagName 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeQueryConferenceTagList(@NonNull String tagName);

    /**
     * @brief 更新会议标签
     * @param tag 标签数据模型
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeUpdateConferenceTag(@NonNull byte[] tag);

    /**
     * @brief 删除会议标签
     * @param key 标签名称
     * @return 无返回值, 请通过监听回调函数{@link IConferenceListener#}获取
     */
    private native void nativeDeleteConferenceTag(@NonNull String key);

    /**
     * @brief 获取异步会议通知列表
     * @param accountId 用户id
     * @param type 设备类型1= PC
     * @param queryBackground 是否查询两周之前的消息
     * @return 同步调用， EntityOuterClass.Entity.ConferenceUpdateNtyList类型
     */
    private native byte[] nativeQueryConferenceNotificationSync(@NonNull String accountId,
                                                                int type,
                                                                boolean queryBackground);

    /**
     * @brief 获取未读异步会议通知
     * @param accountId 用户id
     * @param type 设备类型1= PC
     * @param queryBackground 是否查询两周之前的消息
     * @return 同步调用，返回： EntityOuterClass.Entity.ConferenceUpdateNtyList类型
     */
    private native byte[] nativeQueryUnreadConferenceNotificationSync(@NonNull String accountId, int type, boolean queryBackground);

    /**
     * @brief 设置已读异步系统通知
     * @param ids 通知id数组
     * @return true: 设置成功, flase：设置失败
     */
    private native boolean nativeSetConferenceNotificationToRead( String[] ids);

}
