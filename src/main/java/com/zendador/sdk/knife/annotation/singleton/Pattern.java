/*
 * Lists the five singleton patterns that the Singleton annotation can select.
 */
package com.zendador.sdk.knife.annotation.singleton;

public enum  Pattern {
    ENUM, LAZY, HUNGRY, THREAD_SAFE, STATIC_INNER_CLASS
}
