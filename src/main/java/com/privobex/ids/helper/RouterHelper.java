/*
 * Callback contract for switching routing to a given box device type.
 */
package com.privobex.ids.helper;

import com.privobex.ids.configuration.BoxDeviceType;

public interface RouterHelper {
    void changeRouter(BoxDeviceType boxDeviceType);
}
