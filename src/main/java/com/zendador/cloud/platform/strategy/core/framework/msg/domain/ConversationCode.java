/*
 * Numeric result codes from the message service, each paired with a string resource id and a fixed
 * message text. parseCode maps an incoming number to its constant and falls back to ERROR_UNKNOWN.
 * By value, negative codes cover client and connection problems, 0 is success, 1001–1006 are login
 * errors and 2001–2030 are remote assistance and task states. Each code value appears once, so a
 * lookup has a single match.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * 会话码
 * <p>
 * -1000: 客户端掉线
 * -1001: 未知错误
 * -1002: 无法连接网络服务器
 * -1003: 连接超时
 * -1004: 数据格式错误
 * 0: 成功
 * <p>
 * 10xx: 用户登录错误
 * 20xx: 诊断服务错误
 */
public enum ConversationCode {

    /*
     * minaMessage 错误类型
     */
    CLIENT_DISCONNECT(-1000, R.string.conversation_code_CLIENT_DISCONNECT, "\u5ba2\u6237\u7aef\u6389\u7ebf"),
    /**
     * Also the fallback of parseCode for any number with no constant.
     */
    ERROR_UNKNOWN(-1001, R.string.conversation_code_ERROR_UNKNOWN, "\u672a\u77e5\u9519\u8bef"),
    ERROR_NOT_CONNECTED(-1002, R.string.conversation_code_ERROR_NOT_CONNECTED, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\u670d\u52a1\u5668"),
    ERROR_TIME_OUT(-1003, R.string.conversation_code_ERROR_TIME_OUT, "\u8fde\u63a5\u8d85\u65f6"),
    ERROR_DATA_FORMAT(-1004, R.string.conversation_code_ERROR_DATA_FORMAT, "\u6570\u636e\u683c\u5f0f\u9519\u8bef"),

    /**
     * Only code 0 means success; every other constant is an error or a task state.
     */
    SUCCESS(0, R.string.conversation_code_SUCCESS, "\u6210\u529f"),
    /**
     * -1 is separate from the -1000 to -1004 connection range, so parseCode(-1) gives this
     * constant and not ERROR_NOT_CONNECTED.
     */
    NETWORK_ERROR(-1, R.string.conversation_code_NETWORK_ERROR, "\u7f51\u7edc\u9519\u8bef"),

    /*
     * 登录错误码
     */
    // 用户名不存在
    LOGIN_USERNAME_NOT_EXIST(1001, R.string.conversation_code_LOGIN_USERNAME_NOT_EXIST, "\u7528\u6237\u540d\u4e0d\u5b58\u5728"),
    //密码错误
    LOGIN_PASSWORD_INVALID(1002, R.string.conversation_code_LOGIN_PASSWORD_INVALID, "\u5bc6\u7801\u9519\u8bef"),
    //用户禁用
    LOGIN_USER_INVALID(1003, R.string.conversation_code_LOGIN_USER_INVALID, "\u7528\u6237\u5df2\u88ab\u7981\u7528\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458"),
    //重复登录
    LOGIN_REPEATED(1004, R.string.conversation_code_LOGIN_REPEATED, "\u91cd\u590d\u767b\u5f55"),
    // 登录无效
    LOGIN_INVALID(1006, R.string.conversation_code_LOGIN_INVALID, "\u767b\u5f55\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55"),

    /*
     * 远程协助及远程诊断错误码
     */
    // 专家不在线
    ASSISTANT_EXPERT_OFFLINE(2001, R.string.conversation_code_ASSISTANT_EXPERT_OFFLINE, "\u4e13\u5bb6\u4e0d\u5728\u7ebf"),
    // 专家繁忙
    ASSISTANT_EXPERT_BUSY(2002, R.string.conversation_code_ASSISTANT_EXPERT_BUSY, "\u4e13\u5bb6\u7528\u6237\u5fd9"),
    // 专家拒绝
    ASSISTANT_EXPERT_REFUSE(2003, R.string.conversation_code_ASSISTANT_EXPERT_REFUSE, "\u4e13\u5bb6\u5df2\u62d2\u7edd"),
    // 专家不存在
    ASSISTANT_EXPERT_NOT_EXISTS(2004, R.string.conversation_code_ASSISTANT_EXPERT_NOT_EXISTS, "\u4e13\u5bb6\u4e0d\u5b58\u5728"),
    // 远程任务结束
    TASK_STATUS_FINISHED(2005, R.string.conversation_code_TASK_STATUS_FINISHED, "\u7ed3\u675f\\\u5b8c\u6210"),
    // 远程任务取消
    TASK_STATUS_HOST_CANCELED(2006, R.string.conversation_code_TASK_STATUS_HOST_CANCELED, "\u4e13\u5bb6\u53d6\u6d88"),
    // 远程任务无效
    TASK_STATUS_INVALID(2007, R.string.conversation_code_TASK_STATUS_INVALID, "\u65e0\u6548"),
    // 远程任务已申请
    TASK_STATUS_RESERVED(2008, R.string.conversation_code_TASK_STATUS_RESERVED, "\u5df2\u7533\u8bf7"),
    // 远程任务挂起
    TASK_STATUS_SUSPENDED(2009, R.string.conversation_code_TASK_STATUS_SUSPENDED, "\u6302\u8d77"),
    // 远程任务处理中
    TASK_STATUS_HANDING(2010, R.string.conversation_code_TASK_STATUS_HANDING, "\u5904\u7406\u4e2d"),
    // 远程任务转交
    TASK_STATUS_TRANSFERRED(2011, R.string.conversation_code_TASK_STATUS_TRANSFERRED, "\u8f6c\u4ea4\u51fa\u53bb"),
    // 接受到远程任务转交
    TASK_STATUS_RECEIVE_TRANSFERRED(2012, R.string.conversation_code_TASK_STATUS_RECEIVE_TRANSFERRED, "\u6536\u5230\u8f6c\u4ea4"),

    /**
     * Codes 2013 to 2030 carry their meaning only in the enum name and message.
     */
    TASK_STATUS_HOST_DISCONNECTED(2013, R.string.conversation_code_TASK_STATUS_HOST_DISCONNECTED, "\u4e3b\u6301\u4eba\u65ad\u5f00"),
    TASK_STATUS_MECHANIC_DISCONNECTED(2014, R.string.conversation_code_TASK_STATUS_MECHANIC_DISCONNECTED, "\u6280\u5e08\u65ad\u5f00"),
    //在同一会议中更换主持人时，需要判断是否在同一个会议中
    ASSISTANT_EXPERT_NOT_IN_MEETING(2015, R.string.conversation_code_ASSISTANT_EXPERT_NOT_IN_MEETING, "转换主持人时，选择的接收者不在同一个会话中"),


    TASK_STATUS_PARTICIPANT_DISCONNECTED(2016, R.string.conversation_code_TASK_STATUS_PARTICIPANT_DISCONNECTED, "会诊者断开"),
    TASK_STATUS_MECHANIC_CANCELED(2017, R.string.conversation_code_TASK_STATUS_MECHANIC_CANCELED, "技师取消"),
    TASK_STATUS_INVITE_MEETING(2018, R.string.conversation_code_TASK_STATUS_INVITE_MEETING, "参与会诊"),
    TASK_STATUS_REPLACE_HOST(2019, R.string.conversation_code_TASK_STATUS_REPLACE_HOST, "更换主持人"),
    TASK_STATUS_REFUSE_TRANSFER(2020, R.string.conversation_code_TASK_STATUS_REFUSE_TRANSFER, "拒绝转交"),
    TASK_STATUS_REFUSE_INVITE(2021, R.string.conversation_code_TASK_STATUS_REFUSE_INVITE, "拒绝会诊"),
    TASK_STATUS_REFUSE_REPLACE_HOST(2022, R.string.conversation_code_TASK_STATUS_REFUSE_REPLACE_HOST, "拒绝更换主持人"),
    TASK_STATUS_AGREE_TRANSFER(2023, R.string.conversation_code_TASK_STATUS_AGREE_TRANSFER, "同意转交"),
    TASK_STATUS_AGREE_INVITE(2024, R.string.conversation_code_TASK_STATUS_AGREE_INVITE, "同意会诊"),
    TASK_STATUS_AGREE_REPLACE_HOST(2025, R.string.conversation_code_TASK_STATUS_AGREE_REPLACE_HOST, "同意更换主持人"),
    TASK_STATUS_TASK_NOT_EXISTS(2026, R.string.conversation_code_TASK_STATUS_TASK_NOT_EXISTS, "任务不存在"),
    ASSISTANT_TECHNICIAN_OFFLINE(2027, R.string.conversation_code_ASSISTANT_TECHNICIAN_OFFLINE, "技师不在线"),

    /**
     * No constant uses 2028, so parseCode(2028) returns ERROR_UNKNOWN.
     */
    TASK_STATUS_MEETING_EXIT(2029, R.string.conversation_code_TASK_STATUS_MEETING_EXIT, "退出会诊"),
    ASSISTANT_EXPERT_IS_DIAGNOSIS(2030, R.string.conversation_code_ASSISTANT_EXPERT_IS_DIAGNOSIS, "专家正在诊断中"),
    ;

    /**
     * The numeric value matched by parseCode against incoming codes.
     */
    int code;
    /**
     * Android string resource id for showing the message in the current locale.
     */
    int messageResId;
    /**
     * Fixed text given in the constructor; it does not follow the device locale.
     */
    String message;

    ConversationCode(int code, int messageResId, String message) {
        this.code = code;
        this.messageResId = messageResId;
        this.message = message;
    }

    /**
     * Linear scan over values() that returns the first constant whose code equals the argument.
     * For example, parseCode(1004) gives LOGIN_REPEATED, and parseCode(1005) matches nothing and
     * gives ERROR_UNKNOWN.
     */
    public static ConversationCode parseCode(int code) {
        for (ConversationCode e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return ERROR_UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    /**
     * Use this id with Android resources for localized text; getMessage returns the fixed
     * constructor text.
     */
    public int getMessageResId() {
        return messageResId;
    }

    public String getMessage() {
        return message;
    }
}
