package com.zendador.cloud.platform.strategy.technician.helper;

/**
 * The hotspot connection of the box (the box joins the phone's hotspot).
 */
public class WirelessHotspotDelegate {

    /** Preference keys of the hotspot connection. */
    public static final class WirelessHotspotConfig {
        /** Whether the hotspot settings guide is to be shown (false once the user chose not to see it again). */
        public static final String IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI = "IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI";
    }
}
