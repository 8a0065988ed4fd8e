/*
 * Rebuilds the parameter lists of a test template for a DPF dynamic test, marking as selected the
 * parameters whose ids appear in the test's comma-separated selectMonitorParameterSids. If there
 * are no parameters, the model is passed on as is. If there is no test, or the test's sid is
 * negative, all parameters become the items. Otherwise the id-keyed parameter map fills the source
 * and selection lists inside a DataModelObservable, and the source is sorted by sid before it is
 * emitted.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultDpfTestTemplateParameterModelImpl
        extends DefaultTestTemplateParameterModelImpl {
    public DefaultDpfTestTemplateParameterModelImpl(Context context) {
        super(context);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicTest, ExecuteConsumer<TestTemplateDataModel> consumer) {
        final TestTemplateDataModel dataModel = getDataModel();
        List<ParameterItemModel> source = dataModel.getAllParameters();

        // With no parameters, the model reaches the consumer without its items being cleared; an
        // exception thrown by the consumer is printed and not passed on.
        if(source.isEmpty()){
			try {
				consumer.accept(dataModel);
			} catch (Exception e) {
                e.printStackTrace();
			}
            return ;
        }

        // Items are cleared before both remaining branches, so the list never keeps entries from
        // an earlier call.
        dataModel.clearParameterItems();
        // A negative sid is handled the same as having no test: every parameter is shown and
        // nothing is marked selected.
        if(dynamicTest == null  || dynamicTest.sid<0){
            dataModel.setParameterItems(source);
			try {
				consumer.accept(dataModel);
			} catch (Exception e) {
                e.printStackTrace();
			}
            return;
        }

        DataModelObservable.<TestTemplateDataModel>put(emitter->{
            String pids = dynamicTest.selectMonitorParameterSids;
            TestTemplateDataModel model = getDataModel();
            // For example, "3,17" becomes ["3","17"], and these strings are compared with
            // String.valueOf(key), so key 3 matches while an entry written " 17" with a space
            // would not match key 17.
            List<String> ids = (pids==null|Utils.isTextEmpty(pids))?new ArrayList<>():Arrays.asList(pids.split(","));

            AccessList<ParameterItemModel> paramListData = model.getSource();
            Map<Integer,ParameterItemModel> paramGroupData = model.getParameterItemModelMap();
            List<ParameterItemModel> selected = model.getSelectedParamItems();

            // Every map entry is appended to the source list, but only entries with a listed key
            // are appended to the selection.
            for (Map.Entry<Integer,ParameterItemModel> entry: paramGroupData.entrySet()) {
                paramListData.add(entry.getValue());
                if(ids.contains(String.valueOf(entry.getKey()))){
                    selected.add(entry.getValue());
                }
            }

            // Sorts by ascending sid, so sids 5, 2, 9 become 2, 5, 9; a pair with a null sid
            // compares as equal and keeps no defined order.
            Collections.sort(paramListData, (o1,o2)->{
                if(o1.sid==null||o2.sid==null)return 0;
                return Integer.compare(o1.sid,o2.sid);
            });
            emitter.onNext(model);
        }).execute(consumer);
    }
}
