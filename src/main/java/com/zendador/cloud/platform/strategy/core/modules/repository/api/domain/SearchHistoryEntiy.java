/*
 * Maps one row of the search_history table through the Column annotations: keyword, creation time,
 * search type, user name and search id. Each column name comes from the nested Columns constants.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("search_history")
public class SearchHistoryEntiy extends BaseTableEntity {
    /**
     * Two type codes, 1 and 2. This class does not check searchType against them.
     */
    public static final int DT_PHONEMEON=1;
    public static final int OTHER  =2;
    @Column( Columns.HIS_KEYWORD)
    String his_keyword;
    @Column(Columns.CTIME)
    long cTime;
    @Column(Columns.SEARCHTYPE)
    int searchType;
    @Column(Columns.USERNAME)
    String userName;
    @Column(Columns.SEARCHID)
    long searchId;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * These strings are the database column names the annotations bind to. Changing one maps the
     * field to a different column.
     */
    public interface Columns{
        public static final String HIS_KEYWORD="his_keyword_";
        public static final String CTIME="ctime_";
        public static final String SEARCHTYPE="search_type_";
        public static final String USERNAME="username_";
        public static final String SEARCHID="searchid_";
    }

    public String getHis_keyword() {
        return his_keyword;
    }

    public void setHis_keyword(String his_keyword) {
        this.his_keyword = his_keyword;
    }
    /**
     * Accessors keep the field's casing, hence getcTime and setcTime.
     */
    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public long getSearchId() {
        return searchId;
    }

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }
}
