/*
 * Stores one user's search keywords in a table filtered on "username_", and returns them newest
 * first by "ctime_". A single shared instance is created through the nested holder class on the
 * first call to get(). Recording a keyword first trims the user's history to its nine newest rows.
 * It then either refreshes the timestamp of the newest row for that keyword or inserts a new row,
 * so the history stays at ten rows or fewer after each call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的Dao
 */

public class RepositoryNewSearchHistoryDao extends BusinessTableDao<SearchNewHistoryEntiy> {

    /**
     * Holder idiom: class initialisation builds the instance once, on first access from get(),
     * with no explicit locking.
     */
    private static class Inner{
        static RepositoryNewSearchHistoryDao sInstance = new RepositoryNewSearchHistoryDao();
    }

    public static RepositoryNewSearchHistoryDao get(){
        return Inner.sInstance;
    }

    public List<SearchNewHistoryEntiy> queryByUserName(String userName) {
        WhereBuilder whereBuilder =new WhereBuilder(SearchNewHistoryEntiy.class)
                .equals("username_", userName);

        // Descending "ctime_" order puts the latest search at index 0, and the trimming in
        // updateKeyByUserName relies on that.
        ArrayList<SearchNewHistoryEntiy> list = query(new QueryBuilder(SearchNewHistoryEntiy.class).where(whereBuilder).appendOrderDescBy("ctime_"));

        // Callers always get a list, never null, even when no rows match.
        if(Check.isEmpty(list)){
            list = new ArrayList<>();
        }
        return  list;
    }

    public void updateKeyByUserName(String userName, String keyword) {
        WhereBuilder whereBuilder;
        //查询当前该用户的搜索历史记录
        List<SearchNewHistoryEntiy> list = queryByUserName(userName);
        // Keeps indices 0 to 8, the nine newest rows. With 12 rows, indices 9, 10 and 11 are
        // deleted, which leaves room for one insert to bring the count back to 10.
        if(list !=null && list.size() >=10){      //当最新历史记录不少于10条时删除后面的
            for(int i = 9; i<list.size(); i++){
                delete(list.get(i));
            }
        }

        //查询当前搜索关键字是否存在于搜索历史数据库
        whereBuilder = new WhereBuilder(SearchNewHistoryEntiy.class)
                .equals("username_", userName)
                .andEquals("his_keyword_", keyword);

        ArrayList<SearchNewHistoryEntiy> keywordRows = query(new QueryBuilder(SearchNewHistoryEntiy.class).where(whereBuilder)
                .appendOrderDescBy("ctime_"));

        // For a keyword already present, only the newest matching row's time changes, which moves
        // it to the top of the descending list, and no row is added.
        if(!Check.isEmpty(keywordRows)) {   //存在， 只更新搜索时间
            SearchNewHistoryEntiy entiy = keywordRows.get(0);
            entiy.setcTime(System.currentTimeMillis());
            update(entiy);
        } else {
            SearchNewHistoryEntiy Entiy = new SearchNewHistoryEntiy();
            Entiy.setUserName(userName);
            Entiy.setHis_keyword(keyword);
            Entiy.setcTime(System.currentTimeMillis());
            save(Entiy);
        }
    }

    public void deleteByUserName(String user_name) {
        delete(new WhereBuilder(SearchNewHistoryEntiy.class).equals("username_", user_name));
    }
}
