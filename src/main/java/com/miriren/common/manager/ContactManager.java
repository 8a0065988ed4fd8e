package com.miriren.common.manager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;

/**
 * Java front for the native contact module. Annotated methods are meant to run off the main
 * thread. Synchronous getters decode protobuf bytes, and request methods deliver results through
 * the contact listener.
 */
public class ContactManager {

    /**
     * @brief 查询账号是否是联系人
     * @param account 账号
     * @return true:是联系人; false:不是联系人
     */
    @WorkerThread
    public boolean isContactExists(@NonNull String account) {
        // An empty account short-circuits to false without a native call. A null account throws at
        // isEmpty.
        return !account.isEmpty() && nativeIsContactExists(account);
    }

    /**
     * @brief 请求企业联系人信息
     * @param isCorp 是否为企业
     * @param id id
     * @return 无返回值
     */
    @WorkerThread
    public void requestCorpContactDetails(Boolean isCorp, @NonNull String id) {
        // With an empty id, the native request is never made, so no listener callback results from
        // this call.
        if (!id.isEmpty()) {
            // isCorp is a boxed Boolean and is not null-checked, so null can reach native code.
            nativeRequestCorpContactDetails(isCorp, id);
        }
    }

    /**
     * @brief 获取联系人基本信息
     * @return 同步调用, 返回EntityOuterClass.Entity.ContactBaseData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.ContactBaseData getContactBaseData() {
        // This stays null unless native code returns bytes that parse.
        EntityOuterClass.Entity.ContactBaseData contactBaseData = null;
        byte[] data = nativeGetContactBaseData();
        if (data != null) {
            try {
                contactBaseData = EntityOuterClass.Entity.ContactBaseData.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return contactBaseData;
    }

    /**
     * @brief 拉取联系人基本信息
     * @return 无返回值, 请通过监听回调函数{@link IContactListener#}获取
     */
    @WorkerThread
    public void requestContactBaseInfo() {
        nativeRequestContactsBaseInfo();
    }

    /**
     * @brief 获取头像绝对路径
     * @param path 头像相对路径
     * @return 头像绝对路径
     */
    @WorkerThread
    public String getAbsoluteAvatarUrl(@NonNull String path) {
        // An empty path skips native code entirely.
        if (!path.isEmpty()) {
            return nativeGetAbsoluteAvatarUrl(path);
        }
        // Empty input yields an empty string rather than null.
        return "";
    }

    /**
     * @brief 批量获取联系人基本信息
     * @param accounts 账号列表
     * @return 同步调用, 返回EntityOuterClass.Entity.ContactBaseData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.ContactBaseData getContactBaseInfoListBatch(String[] accounts) {
        // An empty array returns null without a native call. A null array throws here.
        if (accounts.length != 0) {
            byte[] data = nativeGetContactBaseInfoListBatch(accounts);
            if (data != null) {
                try {
                    // The batch result decodes into ContactBaseData, the same type
                    // getContactBaseData returns.
                    return EntityOuterClass.Entity.ContactBaseData.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null covers an empty input, no native data and a failed parse alike.
        return null;
    }

    /**
     * @brief 获取联系人基本信息
     * @param account 账号
     * @return 同步调用, 返回EntityOuterClass.Entity.ContactBaseInfo类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.ContactBaseInfo getContactBaseInfo(@NonNull String account) {
        // An empty account returns null without calling native code.
        if (!account.isEmpty()) {
            byte[] data = nativeGetContactBaseInfo(account);
            if (data != null) {
                try {
                    return EntityOuterClass.Entity.ContactBaseInfo.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * @brief 匹配联系人基本信息
     * @param keyword 关键字
     * @return 同步调用, 返回EntityOuterClass.Entity.MatchContactBaseData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.MatchContactBaseData matchContactBaseInfo(@NonNull String keyword) {
        // Unlike getContactBaseInfo, there is no empty check, so an empty keyword is still sent to
        // native code.
        byte[] data = nativeMatchContactBaseInfo(keyword);
        // This stays null if native code returns nothing or the bytes fail to parse.
        EntityOuterClass.Entity.MatchContactBaseData matchContactBaseData = null;
        if (data != null) {
            try {
                matchContactBaseData = EntityOuterClass.Entity.MatchContactBaseData.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return matchContactBaseData;
    }

    /**
     * @brief 过滤联系人基本信息
     * @param data 联系人
     * @return 同步调用, 返回EntityOuterClass.Entity.ContactBaseData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.ContactBaseData filterContacts(@NonNull String data) {
        // The input is a String, not serialized bytes, and is forwarded as is.
        byte[] contacts = nativeFilterContacts(data);
        EntityOuterClass.Entity.ContactBaseData filterContactsData = null;
        if (contacts != null) {
            try {
                // The filtered result decodes into ContactBaseData.
                filterContactsData = EntityOuterClass.Entity.ContactBaseData.parseFrom(contacts);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return filterContactsData;
    }

    /**
     * @brief 匹配联系人
     * @param data 联系人列表
     * @param keyword 关键字
     * @return 同步调用, 返回EntityOuterClass.Entity.ContactMatchResult类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.ContactMatchResult singleContactMatch(@NonNull byte[] data,
                                                                         @NonNull String keyword) {
        // data is forwarded as raw bytes. Only the result is decoded on the Java side.
        byte[] result = nativeSingleContactMatch(data, keyword);
        EntityOuterClass.Entity.ContactMatchResult contactMatchResult = null;
        if (result != null) {
            try {
                // A parse failure leaves the result null.
                contactMatchResult = EntityOuterClass.Entity.ContactMatchResult.parseFrom(result);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return contactMatchResult;
    }

    /**
     * @brief 获取企业信息
     * @return 同步调用, 返回EntityOuterClass.Entity.CorpData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.CorpData getCorpData() {
        // This reads the locally held corporation data synchronously and makes no network request.
        byte[] data = nativeGetCorpData();
        EntityOuterClass.Entity.CorpData corpData = null;
        if (data != null) {
            try {
                corpData = EntityOuterClass.Entity.CorpData.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return corpData;
    }

    /**
     * @brief 过滤企业信息
     * @param corps 企业信息列表
     * @return 同步调用, 返回EntityOuterClass.Entity.CorpData类型
     */
    @WorkerThread
    public EntityOuterClass.Entity.CorpData filterCorpData(@NonNull String corps) {
        // corps is a String forwarded unchanged.
        byte[] data = nativeFilterCorpData(corps);
        EntityOuterClass.Entity.CorpData filterCorpData = null;
        if (data != null) {
            try {
                // The filtered output uses the same CorpData type as getCorpData.
                filterCorpData = EntityOuterClass.Entity.CorpData.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return filterCorpData;
    }

    /**
     * @brief 发送企业信息列表请求
     * @return 无返回值, 数据在{@link IContactListener#onReceiveCorpInfoList(EntityOuterClass.Entity.CorpInfoList)}返回
     */
    @WorkerThread
    public void requestCorpInfoList() {
        // The list is delivered later through the listener.
        nativeRequestCorpInfoList();
    }

    /**
     * @brief 增加企业
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactInviteCB(LEISimpleItem)}中返回
     */
    @WorkerThread
    public void inviteExternalContact(@NonNull String corpId, String[] contactIds) {
        // contactIds is not checked for null or emptiness before the native call.
        nativeInviteExternalContact(corpId, contactIds);
    }

    /**
     * @brief 分享名片
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactShareCB(LEISimpleItem)}中返回
     */
    @WorkerThread
    public void shareExternalContact(@NonNull String corpId, String[] contactIds) {
        // This has the same argument shape as inviteExternalContact, but the result comes through
        // a different callback.
        nativeShareExternalContact(corpId, contactIds);
    }


    /**
     * @brief 接受联系人请求
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactRequestApprovalCallback(LEISimpleItem)}中返回
     */
    @WorkerThread
    public void acceptExternalContactRequest(int id, String[] contactIds) {
        // id is forwarded as the native inviteId.
        nativeAcceptExternalContactRequest(id, contactIds);
    }

    /**
     * @brief 拒绝联系人
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactRequestRejectCallback(LEISimpleItem)}中返回
     */
    @WorkerThread
    public void rejectExternalContactRequest(int inviteId) {
        // Only the invite id is needed. No contact list is sent when rejecting.
        nativeRejectExternalContactRequest(inviteId);
    }

    /**
     * @brief 请求邀请列表
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactInviteListCallback(LEIExternalContactInfoList)}中返回
     */
    @WorkerThread
    public void requestInviteList() {
        // This takes no arguments. The list arrives through the listener.
        nativeRequestInviteList();
    }

    /**
     * @brief 搜索联系人
     * @param keyword 关键字
     * @return 无返回值, 数据在{@link IContactListener#onExternalContactSearchCB(LEISimpleItem)}返回
     */
    @WorkerThread
    public void searchExternalContact(@NonNull String keyword) {
        // keyword is forwarded without an empty check.
        nativeSearchExternalContact(keyword);
    }

    /**
     * @brief 拉取企业子组织信息, 包括子组织以及人数信息
     * @param companyId 公司id
     * @param orgId 组织id
     * @return 无返回值, 结果在{@link IContactListener#onRequestCorpSubOrgInfo(LEICorpOrganizationInfo)}中返回
     */
    @WorkerThread
    public void requestCorpSubOrganizationInfo(@NonNull String companyId, int orgId) {
        // orgId is not range-checked. companyId is not checked for emptiness here, unlike
        // requestCorpInfo.
        nativeRequestCorpSubOrganizationInfo(companyId, orgId);
    }

    /**
     * @brief 查询指定企业的信息
     * @param companyId 公司ID
     * @return 无返回值, 结果在{@link IContactListener#onQueryCorpInfoCB(EntityOuterClass.Entity.CorpData)}中返回
     */
    @WorkerThread
    public void requestCorpInfo(@NonNull String companyId) {
        // An empty companyId is dropped silently, so no callback follows.
        if (!companyId.isEmpty()) {
            nativeRequestCorpInfo(companyId);
        }
    }


    /**
     * @brief 获取公司的顶级组织信息, 包括组织以及人数信息
     * @param companyId 企业ID
     * @return 无返回值, 结果在{@link IContactListener#onRequestCorpOrgInfo(LEICorpOrganizationInfo)}中返回
     */
    @WorkerThread
    public void requestCorpOrganizationInfo(@NonNull String companyId) {
        // This uses the same empty-id guard as requestCorpInfo. Nothing is sent for an empty id.
        if (!companyId.isEmpty()) {
            nativeRequestCorpOrganizationInfo(companyId);
        }
    }

    /**
     * @brief 返回account是否是联系人
     * @param accountId 账号
     * @return true: contact存在 false：contact不存在
     */
    private native boolean nativeIsContactExists(@NonNull String accountId);

    /**
     * @brief 请求企业联系人信息
     * @param isCorp 是否为企业
     * @param id id
     * @return 无返回值
     */
    private native void nativeRequestCorpContactDetails(Boolean isCorp,
                                                        @NonNull String id);

    /**
     * @brief 获取联系人基本信息
     * @return 同步调用， 返回EntityOuterClass.Entity.ContactBaseData
     */
    private native byte[] nativeGetContactBaseData();

    /**
     * @brief 获取联系人基本数据
     * @return 无返回值, 请通过监听回调函数{@link IContactListener#}获取
     */
    private native void nativeRequestContactsBaseInfo();

    /**
     * @brief 获取头像绝对路径
     * @param relativePath 联系人头像相对路径
     * @return 同步调用， 返回绝对路径
     */
    private native String nativeGetAbsoluteAvatarUrl(@NonNull String relativePath);

    /**
     * @brief 批量获取联系人基本信息
     * @param accounts 联系人账号列表
     * @return 同步调用， 返回EntityOuterClass.Entity.ContactBaseData类型
     */
    private native byte[] nativeGetContactBaseInfoListBatch(String[] accounts);

    /**
     * @brief 获取联系人信息
     * @param account 联系人账号
     * @return 同步调用， 返回EntityOuterClass.Entity.ContactBaseInfo类型
     */
    private native byte[] nativeGetContactBaseInfo(@NonNull String account);


    /**
     * @brief 匹配联系人
     * @param keyword 关键字
     * @return 同步调用， 返回EntityOuterClass.Entity.MatchContactBaseData类型
     */
    private native byte[] nativeMatchContactBaseInfo(@NonNull String keyword);

    /**
     * @brief 过滤搜索结果出最终的联系人
     * @param sourceContacts 搜索结果
     * @return 同步调用，过滤后的结果, EntityOuterClass.Entity.ContactBaseData
     */
    private native byte[] nativeFilterContacts(@NonNull String sourceContacts);

    /**
     * @brief 在联系人中匹配其他联系人
     * @param source 匹配后结果
     * @param fragment 匹配条件（通常为搜索关键词）
     * @return 同步调用， 返回EntityOuterClass.Entity.ContactMatchResult类型
     */
    private native byte[] nativeSingleContactMatch(byte[] source, @NonNull String fragment);

    /**
     * @brief 获取企业数据
     * @return 返回EntityOuterClass.Entity.CorpData类型
     */
    private native byte[] nativeGetCorpData();

    /**
     * @brief 过滤企业数据
     * @param source 原数据
     * @return 过滤后数据, EntityOuterClass.Entity.CorpData
     */
    private native byte[] nativeFilterCorpData(@NonNull String source);

    /**
     * @brief 发送企业信息列表请求
     * @return 无返回值, 数据在{@link IContactListener#onReceiveCorpInfoList(EntityOuterClass.Entity.CorpInfoList)}返回
     */
    private native void nativeRequestCorpInfoList();

    /**
     * @brief 增加企业
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactInviteCB(LEISimpleItem)}中返回
     */
    private native void nativeInviteExternalContact(@NonNull String corpId, String[] contactIds);

    /**
     * @brief 分享名片
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactShareCB(LEISimpleItem)}中返回
     */
    private native void nativeShareExternalContact(@NonNull String corpId, String[] contactIds);

    /**
     * @brief 接受联系人请求
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactRequestApprovalCallback(LEISimpleItem)}中返回
     */
    private native void nativeAcceptExternalContactRequest(int inviteId, String[] contactIds);

    /**
     * @brief 拒绝联系人
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactRequestRejectCallback(LEISimpleItem)}中返回
     */
    private native void nativeRejectExternalContactRequest(int inviteId);

    /**
     * @brief 请求邀请列表
     * @return 无返回值, 结果在{@link IContactListener#onExternalContactInviteListCallback(LEIExternalContactInfoList)}中返回
     */
    private native void nativeRequestInviteList();

    /**
     * @brief 搜索联系人
     * @param keyword 关键字
     * @return 无返回值, 数据在{@link IContactListener#onExternalContactSearchCB(LEISimpleItem)}返回
     */
    private native void nativeSearchExternalContact(@NonNull String keyword);


    /**
     * @brief 拉取企业子组织信息, 包括子组织以及人数信息
     * @param companyId 公司id
     * @param orgId 组织id
     * @return 无返回值, 结果在{@link IContactListener#onRequestCorpSubOrgInfo(LEICorpOrganizationInfo)}中返回
     */
    private native void nativeRequestCorpSubOrganizationInfo(@NonNull String companyId, int orgId);

    /**
     * @brief 查询指定企业的信息
     * @param companyId 公司ID
     * @return 无返回值, 结果在{@link IContactListener#onQueryCorpInfoCB(EntityOuterClass.Entity.CorpData)}中返回
     */
    private native void nativeRequestCorpInfo(@NonNull String companyId);


    /**
     * @brief 获取公司的顶级组织信息, 包括组织以及人数信息
     * @param companyId 企业ID
     * @return 无返回值, 结果在{@link IContactListener#onRequestCorpOrgInfo(LEICorpOrganizationInfo)}中返回
     */
    private native void nativeRequestCorpOrganizationInfo(@NonNull String companyId);
}
