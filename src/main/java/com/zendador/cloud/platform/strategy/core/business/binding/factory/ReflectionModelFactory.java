package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;

/**
 * Creates the data model named by a controller's @RequiresDataModel (DataModel when none).
 */
public class ReflectionModelFactory<M extends DataModel> {
    private final Class<M> modelClass;

    private ReflectionModelFactory(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    @SuppressWarnings("unchecked")
    public static <M extends DataModel> ReflectionModelFactory<M> reflectDataModelClass(Class<?> controllerClass) {
        RequiresDataModel annotation = controllerClass.getAnnotation(RequiresDataModel.class);
        Class<? extends DataModel> klass = annotation == null ? DataModel.class : annotation.value();
        return new ReflectionModelFactory<>((Class<M>) klass);
    }

    public Class<M> getModelClass() {
        return modelClass;
    }

    public M createModel() {
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + modelClass.getName(), e);
        }
    }
}
