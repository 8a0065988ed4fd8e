/*
 * Table access for PreferenceEntity rows, adding nothing to what BusinessTableDao provides.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.PreferenceEntity;

public class PreferenceTableDao extends BusinessTableDao<PreferenceEntity> {
}
