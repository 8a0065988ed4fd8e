/*
 * Turns an object into a string and turns a string back into an instance of a given class.
 */
package com.zendador.sdk.knife.annotation.preferences;

public interface PreferenceParser {
    <T> T deserialize(Class<T> clazz, String content);

    String serialize(Object object);

}
