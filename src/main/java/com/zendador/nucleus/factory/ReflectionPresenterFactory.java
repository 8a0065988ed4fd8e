package com.zendador.nucleus.factory;

import com.zendador.nucleus.presenter.Presenter;

/**
 * Creates the presenter with its no-argument constructor.
 */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    public ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /** The factory of the view class's {@link RequiresPresenter}, or null when it has none. */
    public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null || annotation.value().length == 0) return null;
        return new ReflectionPresenterFactory<>((Class<P>) annotation.value()[0]);
    }

    @Override
    public P createPresenter() {
        try {
            java.lang.reflect.Constructor<P> c = presenterClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
