/*
 * Finds generated loader classes, runs them to fill one options store with named supports, and
 * writes those supports into annotated fields. _init gets loader class names in one of two ways:
 * it scans the loader package when debugging or after an app update, and otherwise reads a cache
 * kept per annotation. It keeps the names that match a prefix and a suffix built from the
 * annotation, then calls loadInto with mOptions on each loader; _register does the same for one
 * given class. _inject then sets each annotated field to the support registered under its name, so
 * supports must be loaded first or those fields stay unset.
 */
package com.zendador.sdk.knife.base.access;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.exception.UnknownSupportException;
import com.zendador.sdk.knife.support.ISupport;
import com.zendador.sdk.knife.utils.CacheUtils;
import com.zendador.sdk.knife.utils.ClassUtils;
import com.zendador.sdk.knife.utils.Constants;
import com.zendador.sdk.knife.utils.PackageUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSupportAccess<Loader extends BaseKnifeLoader<Options, Support>,
        Options extends BaseKnifeOptions<Support>, Support extends ISupport> implements Constants {

    /**
     * _init and _register write every loaded support into this store, and _get_support reads from
     * it, so all three share one set of supports.
     */
    protected final Options mOptions;

    protected BaseSupportAccess(Options options) {
        this.mOptions = options;
    }

    /**
     * Walks from the class up to Object, but not Object itself, so private fields inherited from
     * superclasses are injected too; fields of the subclass come first.
     */
    protected static List<Field> getDeclaredFields(Class clazz) {
        List<Field> classFields = new ArrayList<>();
        Field currField[];
        while (clazz != Object.class) {
            currField = clazz.getDeclaredFields();
            for (Field field : currField) {
                classFields.add(field);
            }
            clazz = clazz.getSuperclass();
        }

        return classFields;
    }

    /**
     * Yields "com.zendador.sdk.knife.loader.Knife$$".
     */
    private static String getPrefixOfLoader() {
        StringBuilder loaderBuilder = new StringBuilder();
        loaderBuilder.append("com.zendador.sdk.knife.loader")
                .append(".")
                .append("Knife")
                .append("$$");

        return loaderBuilder.toString();
    }

    /**
     * For Controller this yields "$$ControllerLoader", so a match looks like
     * "com.zendador.sdk.knife.loader.Knife$$App$$ControllerLoader".
     */
    private static String getSuffixOfLoader(Class<? extends Annotation> annotation) {
        StringBuilder loaderBuilder = new StringBuilder();
        loaderBuilder.append("$$")
                .append(annotation.getSimpleName())
                .append("Loader");

        return loaderBuilder.toString();
    }

    /**
     * Keeps only names that start with the loader prefix and end with this annotation's suffix;
     * for Module, a name must end in $$ModuleLoader. Null or empty input gives an empty set, never
     * null.
     */
    private static Set<String> filterVerifyLoaderSet(Set<String> source, Class<? extends Annotation> annotation) {

        Set<String> result = new HashSet<>();

        if (source == null || source.isEmpty()) {
            return result;
        }

        final String loaderPrefix = getPrefixOfLoader();
        final String loaderSuffix = getSuffixOfLoader(annotation);

        for (String className : source) {
            if (className.startsWith(loaderPrefix) && className.endsWith(loaderSuffix)) {
                result.add(className);
            }
        }

        return result;
    }

    protected synchronized void _init(Context context, Class<? extends Annotation> annotation) {
        Set<String> loadClassNameSet = null;

        // A rescan happens if either the flag from Knife.openDebug is set or the app is
        // debuggable; app info that cannot be read counts as debuggable.
        boolean isDebug = Knife.debuggable() || Knife.isAppInDebug(context);

        // rescan the loader package when debugging or after an app update, otherwise use the cache
        if (isDebug || PackageUtils.isNewVersion(context)) {
            try {
                // Lists every class name under the loader package and caches the filtered set for
                // this annotation, so a later start of the same version can skip the scan.
                Set<String> classNameSet = ClassUtils.getFileNameByPackageName(context, "com.zendador.sdk.knife.loader");

                loadClassNameSet = filterVerifyLoaderSet(classNameSet, annotation);

                CacheUtils.updateSupportLoaderSet(context, annotation, loadClassNameSet);

            } catch (PackageManager.NameNotFoundException e) {
                // After any of these failures, the cached loader set is used instead.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here for callers to see.
                Thread.currentThread().interrupt();
            }
            // The set is still null only if the scan threw; a scan that succeeded but found
            // nothing keeps its empty set and does not fall back to the cache.
            if (loadClassNameSet == null) {
                loadClassNameSet = CacheUtils.getSupportLoaderSet(context, annotation);
            }
        } else {
            loadClassNameSet = CacheUtils.getSupportLoaderSet(context, annotation);
        }

        if (loadClassNameSet != null) {

            final String loaderPrefix = getPrefixOfLoader();
            final String loadSuffix = getSuffixOfLoader(annotation);

            for (String className : loadClassNameSet) {
                // Names taken from the cache did not pass through filterVerifyLoaderSet on this
                // path, so they are checked against the prefix and suffix here.
                if (!className.startsWith(loaderPrefix) || !className.endsWith(loadSuffix)) {
                    continue;
                }

                try {
                    Class<?> loadClass = Class.forName(className);
                    // Each loader needs a public no-arg constructor; a loader that fails to load
                    // or construct is printed and skipped, and the remaining loaders still run.
                    BaseKnifeLoader<Options, Support> loader = (BaseKnifeLoader) loadClass.getConstructor().newInstance();
                    loader.loadInto(mOptions);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one given loader class under the same constructor rule; it also catches any other
     * Exception, including one thrown from loadInto, and prints it instead of throwing.
     */
    protected synchronized void _register(Class<? extends Loader> loaderClass) {
        try {
            BaseKnifeLoader<Options, Support> loader = loaderClass.getConstructor().newInstance();
            loader.loadInto(mOptions);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each field that carries the annotation, the action reads the support name from it; a
     * null or empty name falls back to the field name. For example, a field named player with an
     * empty name is filled from the support registered as player.
     */
    protected <T extends Annotation> void _inject(Object owner, Class<T> annotation, InjectAction<T> action) {

        List<Field> fields = getDeclaredFields(owner.getClass());


        if (fields == null || fields.isEmpty()) {
            return;
        }

        for (Field field : fields) {

            // getAnnotation only sees RUNTIME-retained annotations, so a field marked with a
            // CLASS-retained one is skipped.
            T injectEntry = field.getAnnotation(annotation);
            if (injectEntry == null) {
                continue;
            }

            String tClassStr = field.getGenericType().toString();
            System.out.println("GenericType:" + tClassStr);
            // Lets the code write private fields, including private fields declared in
            // superclasses.
            field.setAccessible(true);

            String injectName = action.getValue(injectEntry);
            try {
                if (injectName == null || injectName.isEmpty()) {
                    injectName = field.getName();
                }

                // field.set throws IllegalArgumentException if the support's type does not fit the
                // field; an unknown name or an access error is caught below and leaves the field
                // unchanged.
                field.set(owner, _get_support(injectName));

            } catch (UnknownSupportException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing name becomes UnknownSupportException, so _inject can skip that field; a blank name
     * makes getSupport throw IllegalArgumentException instead.
     */
    protected Support _get_support(String name) throws UnknownSupportException {
        Support support = mOptions.getSupport(name);
        if (support == null) {
            throw new UnknownSupportException(name);
        }

        return support;
    }


    /**
     * Lets each caller read the name from its own annotation type, since annotations share no
     * common accessor for it.
     */
    public interface InjectAction<Annotation extends java.lang.annotation.Annotation> {
        String getValue(Annotation annotation);
    }
}
