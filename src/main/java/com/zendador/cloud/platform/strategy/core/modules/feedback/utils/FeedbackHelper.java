package com.zendador.cloud.platform.strategy.core.modules.feedback.utils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.util.Properties;

/**
 * Where feedback mails go: the receivers and the SMTP server with its account, read once from the
 * assets' question_feedback_mail.properties (receivers separated by commas). A missing entry is null.
 */
public class FeedbackHelper {
    static final String PROPERTIES_FILE_NAME = "question_feedback_mail.properties";
    private static volatile FeedbackHelper instance;
    private final Properties properties;

    private FeedbackHelper(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    public static FeedbackHelper getInstance() {
        if (instance == null) {
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                }
            }
        }
        return instance;
    }

    public String[] getMailReceivers() {
        String receivers = properties.getProperty("receivers");
        return receivers == null || receivers.trim().isEmpty() ? null : receivers.trim().split("\\s*,\\s*");
    }

    public String getMailServerHost() { return properties.getProperty("mailServerHost"); }
    public String getMailServerPort() { return properties.getProperty("mailServerPort"); }
    public String getFromAddress() { return properties.getProperty("fromAddress"); }
    public String getUserName() { return properties.getProperty("userName"); }
    public String getPassword() { return properties.getProperty("password"); }
}
