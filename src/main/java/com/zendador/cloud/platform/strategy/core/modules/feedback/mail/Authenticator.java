package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import javax.mail.PasswordAuthentication;

/** Signs in to the mail server with the mail's account. */
public class Authenticator extends javax.mail.Authenticator {
    private final PasswordAuthentication authentication;

    public Authenticator(String userName, String password) {
        authentication = new PasswordAuthentication(userName, password);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return authentication;
    }
}
