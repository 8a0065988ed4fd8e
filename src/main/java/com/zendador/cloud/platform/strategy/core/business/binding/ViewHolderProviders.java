package com.zendador.cloud.platform.strategy.core.business.binding;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;

/**
 * Creates a ViewHolder for a root view: through its (View) constructor, else its no-argument one.
 */
public final class ViewHolderProviders {
    private final View view;

    private ViewHolderProviders(View view) {
        this.view = view;
    }

    public static ViewHolderProviders of(View view) {
        return new ViewHolderProviders(view);
    }

    public static ViewHolderProviders of(Fragment fragment) {
        return new ViewHolderProviders(fragment.getView());
    }

    public static ViewHolderProviders of(Activity activity) {
        return new ViewHolderProviders(activity.getWindow().getDecorView());
    }

    public <T extends ViewHolder> T get(Class<T> holderClass) {
        try {
            for (Constructor<?> c : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0].isAssignableFrom(View.class)) {
                    c.setAccessible(true);
                    return holderClass.cast(c.newInstance(view));
                }
            }
            Constructor<T> c = holderClass.getDeclaredConstructor();
            c.setAccessible(true);
            T holder = c.newInstance();
            holder.itemView = holder.mView = view;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + holderClass.getName(), e);
        }
    }
}
