package com.evvania.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteOrmTest {

    @Table("history_")
    public static class History extends BaseTableEntity {
        @Column("user_")
        String user;
        @Column("kind_")
        int kind;
        @Column("done_")
        boolean done;
        @Ignore
        String scratch;

        History() {
        }

        History(String user, int kind, boolean done) {
            this.user = user;
            this.kind = kind;
            this.done = done;
            this.scratch = "x";
        }
    }

    static class HistoryDao extends BusinessTableDao<History> {
    }

    @Test
    public void storesAndQueriesEntities() {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
        HistoryDao dao = new HistoryDao();
        History a = new History("tom", 1, false);
        dao.save(a);
        dao.save(new History("tom", 2, true));
        dao.save(new History("ann", 1, true));
        assertTrue(a.getEntityId() > 0);
        assertEquals(3, dao.queryCount());

        List<History> tom = dao.query(QueryBuilder.create(History.class)
                .where(WhereBuilder.create(History.class).equals("user_", "tom")).appendOrderDescBy("kind_"));
        assertEquals(2, tom.size());
        assertEquals(2, tom.get(0).kind);
        assertTrue(tom.get(0).done);
        assertNull(tom.get(0).scratch);

        a.done = true;
        assertEquals(1, dao.update(a));
        assertTrue(dao.queryById(a.getEntityId()).done);

        assertEquals(2, dao.delete(WhereBuilder.create(History.class).andEquals("done_", true).andEquals("kind_", 1)));
        assertEquals(1, dao.query().size());
    }
}
