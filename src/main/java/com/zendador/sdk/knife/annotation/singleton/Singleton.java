/*
 * Selects a Pattern, THREAD_SAFE by default; without a Retention annotation it is not visible at
 * run time.
 */
package com.zendador.sdk.knife.annotation.singleton;

public @interface Singleton {
    Pattern value() default Pattern.THREAD_SAFE;
}
