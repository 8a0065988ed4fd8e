/*
 * Shared strings: the library's package and name, and the parts used to form loader class names
 * and their package.
 */
package com.zendador.sdk.knife.utils;

public interface Constants {
    String PACKAGE_NAME = "com.zendador.sdk.knife";
    String SDK_NAME = "Knife";

    String SEPARATOR_OF_CLASS_NAME = "$$";
    String CLASS_OF_LOADER = "Loader";

    interface PackageName {
        /**
         * Resolves to "com.zendador.sdk.knife.loader".
         */
        String TARGET_LOADER = PACKAGE_NAME + ".loader";
    }
}
