/*
 * Looks up one PDF download record by its "id" column through the generic table DAO, and returns
 * the first matching row or null when none matches.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;

import java.util.ArrayList;

/**
 * pdf下载表DAO
 */

public class RepositoryPDFDownLoadDao extends BusinessTableDao<PdfEntity> {

    public PdfEntity queryByEntityID(int linkID){
        QueryBuilder<PdfEntity> queryBuiler  = new QueryBuilder<>(PdfEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(PdfEntity.class);     //where 条件
        whereBuilder.equals("id",linkID);
        queryBuiler.where(whereBuilder);
        // An empty result becomes null, so callers must check the return value before using it.
        ArrayList<PdfEntity> entities = query(queryBuiler);
        if(!Check.isEmpty(entities))
            return  entities.get(0);
        else
            return  null;
    }

}
