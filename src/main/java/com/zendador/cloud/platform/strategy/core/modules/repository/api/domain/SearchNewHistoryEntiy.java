/*
 * Maps one row of the search_new_history table: keyword, creation time and user name. It uses the
 * same column names as SearchHistoryEntiy but has no search type or id.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("search_new_history")
public class SearchNewHistoryEntiy extends BaseTableEntity {
    @Column(Columns.HIS_KEYWORD)
    String his_keyword;
    @Column(Columns.CTIME)
    long cTime;
    @Column(Columns.USERNAME)
    String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * The values match SearchHistoryEntiy.Columns, but they name columns in a separate table.
     */
    public interface Columns{
        public static final String HIS_KEYWORD="his_keyword_";
        public static final String CTIME="ctime_";
        public static final String USERNAME="username_";
    }

    public String getHis_keyword() {
        return his_keyword;
    }

    public void setHis_keyword(String his_keyword) {
        this.his_keyword = his_keyword;
    }
    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
}
