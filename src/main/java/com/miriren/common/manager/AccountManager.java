/*
 * Wraps native account calls behind public Java methods: login, logout, sign-up, password reset,
 * profile updates, verification codes, QR codes and deregistration. Most methods pass their
 * arguments straight through. The getters that receive byte arrays decode them as protobuf
 * messages and return null when the native side gives null or the bytes do not parse. Enum
 * arguments cross to native code as their ordinal. The only checks done in Java are the
 * empty-string guards on avatar path and user name. The class keeps no state of its own, so every
 * public method ends in a native call.
 */
package com.miriren.common.manager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.utils.EmptyParamException;

public class AccountManager {

    /**
     * Only the position of each constant reaches native code, because requestUrlSchemeQrCode and
     * generateUrlScheme send ordinal(): LOGIN is 0, CALL is 2 and JOIN_CONFERENCE is 4. Inserting
     * or reordering constants changes the number sent for the existing ones, so new values belong
     * at the end.
     */
    public enum URL_SCHEME_ACTION {
        LOGIN,
        LOGIN_WITH_ACTION,
        CALL,
        LOGIN_AND_CALL,
        JOIN_CONFERENCE,
    }

    public String getToken() {
        return nativeGetToken();
    }

    /**
     * Returns null in two cases. Either the native side returned no bytes, or the bytes failed to
     * parse as UserInfo, in which case the stack trace is printed and the exception is swallowed.
     * Callers cannot tell missing data from corrupt data.
     */
    public EntityOuterClass.Entity.UserInfo getUserInfo() {
        byte[] bytes = nativeGetUserInfo();
        // Starts as null so the parse-failure path reaches the same return as the no-data path.
        EntityOuterClass.Entity.UserInfo userInfo = null;
        if (bytes != null) {
            try {
                userInfo = EntityOuterClass.Entity.UserInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Same null-on-missing and null-on-bad-bytes contract as getUserInfo. Here the parsed value is
     * returned from inside the try, so reaching the final return always means no bytes or a parse
     * error.
     */
    public EntityOuterClass.Entity.AccountInfo getAccountInfo() {
        byte[] bytes = nativeGetAccountInfo();
        if (bytes != null) {
            try {
                return EntityOuterClass.Entity.AccountInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Decodes ConfigInfo under the same rule: null bytes or unparseable bytes give null.
     */
    public EntityOuterClass.Entity.ConfigInfo getConfigInfo() {
        byte[] bytes = nativeGetConfigInfo();
        if (bytes != null) {
            try {
                return EntityOuterClass.Entity.ConfigInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Account-level media engine config, read without any call session. CallSession has its own
     * per-session variant.
     */
    public EntityOuterClass.Entity.MediaEngineConfigInfo getMediaEngineConfigInfo() {
        byte[] bytes = nativeGetMediaEngineConfigInfo();
        if (bytes != null) {
            try {
                EntityOuterClass.Entity.MediaEngineConfigInfo mediaEngineConfigInfo = EntityOuterClass.Entity.MediaEngineConfigInfo
                        .parseFrom(bytes);
                return mediaEngineConfigInfo;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads whatever band config bytes the native side holds when called. Calling
     * requestBandConfigInfo first is not enforced here.
     */
    public EntityOuterClass.Entity.BandConfigInfo getBandConfigInfo() {
        byte[] bytes = nativeGetBandConfigInfo();
        if (bytes != null) {
            try {
                EntityOuterClass.Entity.BandConfigInfo bandConfigInfo = EntityOuterClass.Entity.BandConfigInfo
                        .parseFrom(bytes);
                return bandConfigInfo;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns nothing, so the outcome of the check is not visible from this method.
     */
    public void checkLogined() {
        nativeCheckLoggined();
    }

    /**
     * Same null rule as the other decoding getters.
     */
    public EntityOuterClass.Entity.AccountData getAccountData() {
        byte[] bytes = nativeGetAccountData();
        if (bytes != null) {
            try {
                EntityOuterClass.Entity.AccountData accountData = EntityOuterClass.Entity.AccountData
                        .parseFrom(bytes);
                return accountData;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns nothing. getUserInfo is this class's reader for user info, and nothing here links
     * the two calls or waits for the request to complete.
     */
    public void requestUserInfo() {
        nativeRequestUserInfo();
    }

    public void requestBandConfigInfo() {
        nativeRequestBandConfigInfo();
    }

    public void autoLogin() {
        nativeAutoLogin();
    }

    /**
     * The native primitive boolean is autoboxed, so this Boolean is never null.
     */
    public Boolean clearPassword() {
        return nativeClearPassword();
    }

    /**
     * The two-argument form defaults savePwd to true, so the save flag is on unless the
     * three-argument overload is used.
     */
    public void login(String userName, String password) {
        nativeLogin(userName, password, true);
    }

    public void login(String userName, String password, boolean savePwd) {
        nativeLogin(userName, password, savePwd);
    }

    /**
     * Defaults needSave to true; the value reaches native code in the savePwd parameter.
     */
    public void loginWithToken(String token) {
        nativeLoginWithToken(token, true);
    }

    public void loginWithToken(String token, boolean needSave) {
        nativeLoginWithToken(token, needSave);
    }

    /**
     * Defaults savePwd to true. The native boolean is boxed on return, so the result is never
     * null.
     */
    public Boolean loginWithQRCode(String token) {
        return nativeLoginWithQRCode(token, true);
    }

    public Boolean loginWithQRCode(String token, boolean savePwd) {
        return nativeLoginWithQRCode(token, savePwd);
    }

    public void logout() {
        nativeLogout();
    }

    /**
     * An empty path throws EmptyParamException before any native call. A null path throws
     * NullPointerException from isEmpty instead. A whitespace-only string passes the check.
     */
    public void updateUserAvatar(String imgPath) {
        if (imgPath.isEmpty()) {
            throw new EmptyParamException("The parameter avatarPath cannot be empty");
        }
        nativeUpdateUserAvatar(imgPath);
    }

    /**
     * Same guard as updateUserAvatar: empty throws EmptyParamException and null throws
     * NullPointerException before native code runs.
     */
    public void updateUserName(String userName) {
        if (userName.isEmpty()) {
            throw new EmptyParamException("The parameter name cannot be empty");
        }
        nativeUpdateUserName(userName);
    }

    public void requestImageVerification() {
        nativeRequestImageVerification();
    }

    /**
     * Unlike requestMobileVerification, no area code is sent with the mobile number.
     */
    public void resendMobileVerification(String mobile) {
        nativeResendMobileVerification(mobile);
    }

    /**
     * Here areaCode follows mobile directly, while signUp takes areaCode fourth, after the
     * verification code and password.
     */
    public void requestMobileVerification(String mobile, String areaCode) {
        nativeRequestMobileVerification(mobile, areaCode);
    }

    public void signUp(String mobile, String verificationCode, String password, String areaCode) {
        nativeSignUp(mobile, verificationCode, password, areaCode);
    }

    /**
     * The reset flow spans three separate native calls: requestResetPwdCode, checkResetPwdCode and
     * resetPassword. This class keeps nothing between them, so the mobile number must be passed
     * again to each.
     */
    public void requestResetPwdCode(String mobile) {
        nativeRequestResetPwdCode(mobile);
    }

    public void checkResetPwdCode(String mobile, String verificationCode) {
        nativeCheckResetPwdCode(mobile, verificationCode);
    }

    public void resetPassword(String mobile, String password) {
        nativeResetPassword(mobile, password);
    }

    public void requestUserQrCode() {
        nativeRequestUserQrCode();
    }

    /**
     * Sends the action's ordinal, for example CALL becomes 2, with the four strings unchanged. A
     * null urlSchemeAction throws NullPointerException before the native call.
     */
    public void requestUrlSchemeQrCode(URL_SCHEME_ACTION urlSchemeAction, String param,
                                       String action, String callInfo, String roomKey) {
        nativeRequestUrlSchemeQrCode(urlSchemeAction.ordinal(), param, action, callInfo, roomKey);
    }

    /**
     * Same encoding as requestUrlSchemeQrCode, but returns the native string instead of nothing.
     */
    public String generateUrlScheme(URL_SCHEME_ACTION urlSchemeAction, String param,
                                    String action, String callInfo, String roomKey) {
        return nativeGenerateUrlScheme(urlSchemeAction.ordinal(), param, action, callInfo, roomKey);
    }

    public String getSlamIconUrl() {
        return nativeGetSlamIconUrl();
    }

    /**
     * Takes no arguments, so whatever the URL encodes comes from the native side.
     * decodeAddUserQRcodeUrl is the matching call that takes a URL back.
     */
    public String encodeAddUserQRcodeUrl() {
        return nativeEncodeAddUserQRcodeUrl();
    }

    public String decodeAddUserQRcodeUrl(String url) {
        return nativeDecodeAddUserQRcodeUrl(url);
    }

    /**
     * Null bytes or a parse failure give null, the latter after printing the stack trace.
     */
    public EntityOuterClass.Entity.AuthorizationInfoData getAuthorizationInfoData() {
        byte[] bytes = nativeGetAuthorizationInfoData();
        if (bytes != null) {
            try {
                EntityOuterClass.Entity.AuthorizationInfoData authorizationInfoData
                        = EntityOuterClass.Entity.AuthorizationInfoData
                        .parseFrom(bytes);
                return authorizationInfoData;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void requestAuthorizationInfoData() {
        nativeRequestAuthorizationInfoData();
    }

    /**
     * Deregistration uses two separate calls: this one takes no arguments, and deregister then
     * takes a code and a reason string.
     */
    public void sendDeregisterCode() {
        nativeSendDeregisterCode();
    }

    public void deregister(String reason, String code) {
        nativeDeregister(reason, code);
    }

    /**
     * Each native method must be bound by a loaded native library, or its first call throws
     * UnsatisfiedLinkError. The byte[] returns carry serialized protobuf messages that the public
     * getters decode.
     */
    private native byte[] nativeGetUserInfo();

    private native void nativeRequestUserInfo();

    private native void nativeRequestBandConfigInfo();

    private native byte[] nativeGetBandConfigInfo();

    private native byte[] nativeGetAccountInfo();

    private native byte[] nativeGetConfigInfo();

    private native byte[] nativeGetMediaEngineConfigInfo();

    private native void nativeAutoLogin();

    private native void nativeCheckLoggined();

    private native boolean nativeClearPassword();

    private native byte[] nativeGetAccountData();

    private native String nativeGetToken();

    private native void nativeLogin(String userName, String password, boolean savePwd);

    private native void nativeLoginWithToken(String token, boolean savePwd);

    private native boolean nativeLoginWithQRCode(String token, boolean savePwd);

    private native void nativeLogout();

    private native void nativeSendDeregisterCode();

    private native void nativeDeregister(String reason, String code);

    private native void nativeUpdateUserAvatar(String avatarPath);

    private native void nativeUpdateUserName(String name);

    private native void nativeRequestImageVerification();

    private native void nativeResendMobileVerification(String mobile);

    private native void nativeRequestMobileVerification(String mobile, String code);

    private native void nativeSignUp(String mobile, String verificationCode, String password, String areaCode);

    private native void nativeRequestResetPwdCode(String mobile);

    private native void nativeCheckResetPwdCode(String mobile, String authorizationCode);

    private native void nativeResetPassword(String mobile, String password);

    private native void nativeRequestUserQrCode();

    private native void nativeRequestUrlSchemeQrCode(int urlSchemeAction, String param,
                                                     String action, String callInfo, String roomKey);

    private native String nativeGenerateUrlScheme(int urlSchemeAction, String param,
                                                  String action, String callInfo, String roomKey);

    private native String nativeGetSlamIconUrl();

    private native String nativeEncodeAddUserQRcodeUrl();

    private native String nativeDecodeAddUserQRcodeUrl(String password);

    private native byte[] nativeGetAuthorizationInfoData();

    private native void nativeRequestAuthorizationInfoData();

}
