/*
 * Singleton DAO for DataFileEntity rows, created lazily with double-checked locking. Its one query
 * returns the files recorded for the ECU currently chosen in preference settings.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.util.ArrayList;
import java.util.List;

public class DataFileDao extends BusinessTableDao<DataFileEntity> {

    /**
     * Being volatile means a thread that sees a non-null instance also sees it fully constructed
     * under double-checked locking.
     */
    private static volatile DataFileDao mInstance;

    private DataFileDao(){
        super();
    }

    public static DataFileDao getInstance() {
        if(mInstance==null){
            synchronized(DataFileDao.class){
                if(mInstance==null){
                    mInstance = new DataFileDao();
                }
            }
        }
        return mInstance;
    }

    public List<DataFileEntity> queryByEcu(){
        // The target is read on every call, so changing the ECU in settings changes the result
        // without rebuilding the DAO.
        DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        WhereBuilder where = new WhereBuilder(this.getEntityClass());
        where.equals("ecuName",target.getEcuName());
        QueryBuilder<DataFileEntity> builder = new QueryBuilder<>(this.getEntityClass());
        builder.where(where);
        ArrayList<DataFileEntity> fileEntities = this.query(builder);
        // A null result from query becomes an empty list, so callers never receive null here.
        return fileEntities==null?new ArrayList<DataFileEntity>():fileEntities;
    }

}
