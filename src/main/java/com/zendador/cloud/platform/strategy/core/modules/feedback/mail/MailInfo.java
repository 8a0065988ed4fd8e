package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import java.util.List;
import java.util.Properties;

/**
 * One feedback mail: the SMTP server and account it goes through, its sender, receivers, subject,
 * HTML content and attachment paths. Built with {@link Builder}; with no server set it goes to the
 * mail server of this machine (localhost:25, no sign-in).
 */
public class MailInfo {
    private String mailServerHost = "localhost";
    private String mailServerPort = "25";
    private String fromAddress = "feedback@localhost";
    private String userName;
    private String password;
    private String[] receivers;
    private String[] ccs;
    private String subject;
    private String content;
    private List<String> attachFiles;

    /** The JavaMail session's settings: the server, and sign-in when an account is given. */
    public Properties getProperties() {
        Properties p = new Properties();
        p.put("mail.smtp.host", mailServerHost);
        p.put("mail.smtp.port", mailServerPort);
        p.put("mail.smtp.auth", isValidate() ? "true" : "false");
        return p;
    }

    /** Whether the server needs sign-in: an account (user name and password) is set. */
    public boolean isValidate() {
        return userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
    }

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getFromAddress() { return fromAddress; }
    public String[] getReceivers() { return receivers; }
    public String[] getCcs() { return ccs; }
    public String getSubject() { return subject; }
    public String getContent() { return content; }
    public List<String> getAttachFiles() { return attachFiles; }

    public static class Builder {
        private final MailInfo info = new MailInfo();

        public Builder setMailServerHost(String host) { info.mailServerHost = host; return this; }
        public Builder setMailServerPort(String port) { info.mailServerPort = port; return this; }
        public Builder setFromAddress(String from) { info.fromAddress = from; return this; }
        public Builder setUserName(String userName) { info.userName = userName; return this; }
        public Builder setPassword(String password) { info.password = password; return this; }
        public Builder setReceivers(String[] receivers) { info.receivers = receivers; return this; }
        public Builder setSubject(String subject) { info.subject = subject; return this; }
        public Builder setContent(String content) { info.content = content; return this; }
        public Builder setAttachFiles(List<String> attachFiles) { info.attachFiles = attachFiles; return this; }

        public MailInfo build() { return info; }
    }
}
