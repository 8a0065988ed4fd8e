package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** A user of the platform (technician or expert). */
public interface IUserInfoEntity {
    String getUserId();

    String getUserName();

    String getRealName();

    String getDisplayName();

    String getClientId();

    String getPhone();

    String getWechat();

    int getLoginStatus();

    /** 1 when the user checks (approves) the work of others. */
    int isChecker();

    ServiceStationEntity getServiceStation();
}
