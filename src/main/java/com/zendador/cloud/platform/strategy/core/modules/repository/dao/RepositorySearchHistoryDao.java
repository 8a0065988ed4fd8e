/*
 * Stores search keywords per user and per search type, so separate search boxes keep separate
 * histories in one table. Every query filters on both "username_" and "search_type_" and orders by
 * "ctime_" descending. Recording a keyword refreshes the timestamp of the newest matching row or
 * inserts a new row. No row-count limit is applied in this class.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的Dao
 */

public class RepositorySearchHistoryDao extends BusinessTableDao<SearchHistoryEntiy> {

    /**
     * Holder idiom: the shared instance is created once, on the first call to get().
     */
    private static class Inner {
        static RepositorySearchHistoryDao sInstance = new RepositorySearchHistoryDao();
    }

    public static RepositorySearchHistoryDao get() {
        return Inner.sInstance;
    }

    public List<SearchHistoryEntiy> queryByUserNameAndType(String userName, int searchtype) {
        WhereBuilder whereBuilder = new WhereBuilder(SearchHistoryEntiy.class)
                .equals("username_", userName)
                .andEquals("search_type_", searchtype);

        // Newest first; an empty result is replaced by a new empty list, so callers never receive
        // null.
        ArrayList<SearchHistoryEntiy> list = query(new QueryBuilder(SearchHistoryEntiy.class).where(whereBuilder).appendOrderDescBy("ctime_"));

        if (Check.isEmpty(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 各种各样的搜索历史记录
     * @param userName 用户名登录的
     * @param searchtype 该搜索的是哪里？
     * @param str 搜索关键字
     */
    public void updatKeyByUserNameAndType(String userName, int searchtype, String str) {
        WhereBuilder whereBuilder;

        //查询当前搜索关键字是否存在于搜索历史数据库
        whereBuilder = new WhereBuilder(SearchHistoryEntiy.class).equals("username_", userName)
                .andEquals("search_type_", searchtype)
                .andEquals("his_keyword_", str);

        // The match uses type as well as user and keyword, so the same keyword saved under type 1
        // and type 2 is stored as two rows.
        ArrayList<SearchHistoryEntiy> list = query(new QueryBuilder(SearchHistoryEntiy.class).where(whereBuilder)
                .appendOrderDescBy("ctime_"));

        // Index 0 is the newest duplicate. Only its time is updated, and any older duplicates are
        // left as they are.
        if (!Check.isEmpty(list)) {   //存在， 只更新搜索时间
            SearchHistoryEntiy searchHistoryEntiy = list.get(0);
            searchHistoryEntiy.setcTime(System.currentTimeMillis());
            update(searchHistoryEntiy);
        } else {
            SearchHistoryEntiy Entiy = new SearchHistoryEntiy();
            Entiy.setUserName(userName);
            Entiy.setSearchType(searchtype);
            Entiy.setHis_keyword(str);
            Entiy.setcTime(System.currentTimeMillis());
            save(Entiy);
        }
    }

    /**
     * Removes every row of one type for the user, and rows of other types stay.
     */
    public void deleteByUserNameAndType(String user_name, int type) {
        delete(new WhereBuilder(SearchHistoryEntiy.class).equals("username_", user_name)
                .andEquals("search_type_", type));
    }
}
