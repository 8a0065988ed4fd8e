/*
 * Defines a family of typed events for parameter-template actions, one per Type constant. Each
 * static accessor returns a shared instance from the Inner holder, and its generic argument fixes
 * the payload. The payload is String for search, Pair<Integer, Boolean> for the two selection
 * events, Boolean for select-all, and Void where no value is carried. The remaining events carry
 * template, dynamic-info or work-condition entities. The event's string is the Type constant's
 * name, which the constructor hands to BaseEventImpl.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import android.util.Pair;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

public class TestTemplateParameterEvent<T> extends BaseEventImpl<T> {

    /**
     * The constructor is public, so a new instance can be built for any Type, and its string will
     * equal that of the shared instance with the same Type. A null type throws
     * NullPointerException.
     */
    public TestTemplateParameterEvent(Type type) {
        super(type.name());
    }

    public static TestTemplateParameterEvent<Void> readParameters() {
        return Inner.readParameters;
    }

    public static TestTemplateParameterEvent<String> search() {
        return Inner.search;
    }

    /**
     * Shares its payload type with selectCurve, so only the Type string tells the two apart.
     */
    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameter() {
        return Inner.selectParameter;
    }

    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurve() {
        return Inner.selectCurve;
    }

    public static TestTemplateParameterEvent<ParameterItemModel> showToChart() {
        return Inner.showToChart;
    }

    public static TestTemplateParameterEvent<Boolean> selectAll() {
        return Inner.selectAll;
    }

    public static TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplate() {
        return Inner.selectTemplate;
    }

    public static TestTemplateParameterEvent<ParameterTemplateCategory> createTemplate() {
        return Inner.createTemplate;
    }

    public static TestTemplateParameterEvent<DynamicInfoEntity> filtrateDynamicTestParameters() {return Inner.filtrateDynamicTestParameters;}

    public static TestTemplateParameterEvent<ParameterTemplateCategory> shareCsv(){return Inner.shareCsv;}

    public static TestTemplateParameterEvent<WorkConditionEntity> queryWorkConditionRange(){return Inner.queryWorkConditionRange;}

    /**
     * Constant names become event strings through name(), so renaming one changes the string every
     * instance of that kind carries. Declaration order has no effect here because ordinal() is not
     * used.
     */
    public enum Type {
        READ_PARAMETERS,
        SEARCH,
        SELECT_PARAMETER,
        SELECT_CURVE,
        SELECT_ALL,
        SELECT_TEMPLATE,
        CREATE_TEMPLATE,
        FILTRATE_DYNAMIC_TEST_PARAMETERS,
        SHARE_CSV,
        SHOW_TO_CHART,
        QUERY_WORK_CONDITION_RANGE
    }

    /**
     * Lazy holder: all eleven instances are created together the first time any accessor runs. The
     * fields are not final, so reassigning one redirects its accessor.
     */
    protected static class Inner {
        public static TestTemplateParameterEvent<Void> readParameters = new TestTemplateParameterEvent<>(Type.READ_PARAMETERS);
        public static TestTemplateParameterEvent<String> search = new TestTemplateParameterEvent<>(Type.SEARCH);
        public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameter = new TestTemplateParameterEvent<>(Type.SELECT_PARAMETER);
        public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurve = new TestTemplateParameterEvent<>(Type.SELECT_CURVE);
        public static TestTemplateParameterEvent<ParameterItemModel> showToChart = new TestTemplateParameterEvent<>(Type.SHOW_TO_CHART);
        public static TestTemplateParameterEvent<Boolean> selectAll = new TestTemplateParameterEvent<>(Type.SELECT_ALL);
        public static TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplate = new TestTemplateParameterEvent<>(Type.SELECT_TEMPLATE);
        public static TestTemplateParameterEvent<ParameterTemplateCategory> createTemplate = new TestTemplateParameterEvent<>(Type.CREATE_TEMPLATE);
        public static TestTemplateParameterEvent<DynamicInfoEntity> filtrateDynamicTestParameters = new TestTemplateParameterEvent<>(Type.FILTRATE_DYNAMIC_TEST_PARAMETERS);
        public static TestTemplateParameterEvent<ParameterTemplateCategory> shareCsv = new TestTemplateParameterEvent<>(Type.SHARE_CSV);
        public static TestTemplateParameterEvent<WorkConditionEntity> queryWorkConditionRange = new TestTemplateParameterEvent<>(Type.QUERY_WORK_CONDITION_RANGE);
    }
}
