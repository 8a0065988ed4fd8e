/*
 * Holds supports by name in the map given to the constructor, which is kept as is and not copied;
 * loaders add supports to it, and injectors look them up by name. The nested builder collects
 * supports from a class name, a class or an instance, and subclasses create the concrete options
 * in build().
 */
package com.zendador.sdk.knife.base;

import android.text.TextUtils;

import com.zendador.sdk.knife.support.ISupport;

import java.util.HashMap;
import java.util.Map;

public class BaseKnifeOptions<Support extends ISupport> {

    private Map<String, Support> mSupportMap;

    public BaseKnifeOptions(Map<String, Support> supportMap) {
        this.mSupportMap = supportMap;
    }

    /**
     * A blank name throws rather than returning null, while a name that was never registered
     * returns null.
     */
    public Support getSupport(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("The support name cannot be null!");
        }

        return mSupportMap.get(name);
    }

    /**
     * Unlike the builder, a blank name or a null support throws here; adding a name again replaces
     * the earlier entry.
     */
    public <T extends Support> void addSupport(String name, T support) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("The support name cannot be null!");
        }

        if (support == null) {
            throw new IllegalArgumentException("The support cannot be null!");
        }

        mSupportMap.put(name, support);
    }

    public static abstract class BaseKnifeBuilder<Options extends BaseKnifeOptions<Support>, Support extends ISupport> {

        private Map<String, Support> mSupportMap;

        public BaseKnifeBuilder() {
            this.mSupportMap = new HashMap<>();
        }

        /**
         * If the class cannot be found, the error is printed and null is passed on, so nothing is
         * added.
         */
        public BaseKnifeBuilder addSupport(String name, String classPath) {
            if (TextUtils.isEmpty(classPath)) {
                return this;
            }

            Class classEntry = null;
            try {
                classEntry = Class.forName(classPath);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return addSupport(name, classEntry);
        }

        public BaseKnifeBuilder addSupport(String name, Class<? extends Support> classEntry) {
            if (classEntry == null) {
                return this;
            }

            Support support = null;

            try {
                // Needs an accessible no-arg constructor; if creation fails, support stays null
                // and the last overload skips it.
                support = classEntry.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return addSupport(name, support);
        }

        /**
         * Blank names and null supports are dropped without an error; if a name is added twice,
         * the last support wins.
         */
        public BaseKnifeBuilder addSupport(String name, Support support) {
            if (!TextUtils.isEmpty(name) && support != null) {
                mSupportMap.put(name, support);
            }

            return this;
        }

        public Map<String, Support> map() {
            return this.mSupportMap;
        }

        public abstract Options build();
    }
}
