/*
 * Describes the remote conversation as a preference-backed field; its store name and key match the
 * strings used by ConversationSettingsPreferencesFactory.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.sdk.knife.annotation.preferences.PreferenceField;
import com.zendador.sdk.knife.annotation.preferences.PreferenceSettings;

@PreferenceSettings(name = "conversation-settings")
public class ConversationSettings {

    /**
     * 远端会话信息
     */
    @PreferenceField(name = "REMOTE_CONVERSATION")
    public Conversation                         remote;

}
