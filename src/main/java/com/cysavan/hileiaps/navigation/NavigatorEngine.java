package com.cysavan.hileiaps.navigation;

import android.app.Activity;
import android.content.Context;

import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.net.model.MarkEntity;

import java.util.ArrayList;

/**
 * The SDK's way to its screens: the host (the presentation layer's DefaultNavigatorEngine) opens
 * the call, contact, recording and player screens when the SDK's state machine asks for them.
 */
public interface NavigatorEngine {
    void navigateToInCall(Activity activity, ArrayList<String> userIdLists);

    void navigateToInCallByChannelId(Activity activity, String channelId, int channelType);

    void navigateToInComingCall(Activity activity);

    void navigateToComingCall(Activity activity);

    void navigateToMakingCall(Activity activity, ArrayList<Caller> arrayListMeeting);

    void navigateToJoinMeeting(Activity activity);

    void navigateToContact(Activity activity);

    void navigateServiceToInCall(Context context);

    void navigationToRecording(Activity activity);

    void navigationToRecordingList(Activity activity);

    void navigationToVideoPlayer(Activity activity, long recordId, String path, ArrayList<MarkEntity> marks, boolean isNetwork);

    void navigationToQRCode(Activity activity);

    Activity isMakingCallActivityExistsInStack();

    Activity isComingCallActivityExistsInStack();

    Activity isJoinMeetingActivityExistsInStack();

    Activity isCallingActivityExistsInStack();
}
