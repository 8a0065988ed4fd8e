/*
 * Adds no fields and acts as the typed payload for IOneKeyDiagnosisLoadFunction.
 */
package com.privobex.fenretec_core.ui.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

public class OneKeyDiagnosisLoadDataModel extends DefaultDataModel {
}
