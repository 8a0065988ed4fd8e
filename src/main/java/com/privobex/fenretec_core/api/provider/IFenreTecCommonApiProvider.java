/*
 * A support-module contract through which callers get an ICommonAction; NAME is the provider's
 * name string.
 */
package com.privobex.fenretec_core.api.provider;

import com.zendador.sdk.knife.support.ISupportModule;
import com.privobex.fenretec_core.api.action.ICommonAction;

public interface IFenreTecCommonApiProvider extends ISupportModule {
    String NAME = "IDfcvCommonProvider";
    ICommonAction commonAction();
}
