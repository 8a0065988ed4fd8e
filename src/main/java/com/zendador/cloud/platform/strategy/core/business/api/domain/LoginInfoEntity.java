package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** The credentials of a sign-in, kept for the next start; kick signs out a session of the same user elsewhere. */
@Table("login_info_")
public class LoginInfoEntity extends BaseTableEntity {
    @Column("user_name_")
    public String userName;
    @Column("password_")
    public String password;
    @Column("token_")
    public String token;
    @Ignore
    public Boolean kick;
}
