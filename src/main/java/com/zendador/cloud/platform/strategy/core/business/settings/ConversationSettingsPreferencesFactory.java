/*
 * Reads and writes the remote Conversation in the preference store named conversation-settings,
 * through the inherited applyTargetInfo and obtainTargetInfo. The setter writes straight to the
 * store. The getter reads the store on each call and copies the result into the
 * ConversationSettings object, so that object only mirrors the last read and is not used to answer
 * reads. get() returns a lazily created shared instance, but the public constructor still allows
 * more instances over the same store name.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

public final class ConversationSettingsPreferencesFactory extends AbstractPreferencesFactory {

    /**
     * Holds the last value returned by getRemote; setRemote does not update it.
     */
    private final ConversationSettings                                          settings;

//==========================================================================================
// variables
//==========================================================================================
    private static volatile ConversationSettingsPreferencesFactory sInstance    = null;

//==========================================================================================
// constructor
//==========================================================================================
    public ConversationSettingsPreferencesFactory() {
        // The store name matches the @PreferenceSettings name on ConversationSettings.
        super(getRealName("conversation-settings", false));
        settings = new ConversationSettings();
    }

//==========================================================================================
// accessor
//==========================================================================================
    /**
     * 远端会话信息
     * @param conversation 远端会话
     */
    public void setRemote(Conversation conversation) {
        // The key matches the @PreferenceField name of ConversationSettings.remote.
        applyTargetInfo("REMOTE_CONVERSATION", conversation);
    }
    public Conversation getRemote() {
        // The cached field is overwritten with whatever the store lookup returns, so it never
        // keeps a value older than the latest read.
        settings.remote = obtainTargetInfo("REMOTE_CONVERSATION", Conversation.class);
        return settings.remote;
    }

    /**
     * Double-checked lazy initialisation; the volatile field keeps other threads from seeing a
     * partly built factory.
     */
    public static ConversationSettingsPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (ConversationSettingsPreferencesFactory.class) {
                if (sInstance == null) {
                    sInstance = new ConversationSettingsPreferencesFactory();
                }
            }
        }
        return sInstance;
    }

}
