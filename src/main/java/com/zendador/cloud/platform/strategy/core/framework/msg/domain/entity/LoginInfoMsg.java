package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

/** The sign-in of a client at the message server: its client id (client type and user name), password and whether to sign out another session of the user. */
public class LoginInfoMsg {
    public String clientId;
    public String userName;
    public String password;
    public Boolean kick;

    /** The client id the server knows a client by: the client type and the user name, e.g. "Technician@u1". */
    public void setClientId(ClientType clientType, String userName) {
        this.userName = userName;
        this.clientId = clientType.name() + "@" + userName;
    }
}
