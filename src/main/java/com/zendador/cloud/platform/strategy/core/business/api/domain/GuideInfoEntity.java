package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** The guide pictures (Wi-Fi, location, hotspot) the server offers. */
public class GuideInfoEntity {
    private String wifiGuidanceImg;
    private String locationGuidanceImg;
    private String hotspotGuidanceImg;

    public String getWifiGuidanceImg() {
        return wifiGuidanceImg;
    }

    public void setWifiGuidanceImg(String wifiGuidanceImg) {
        this.wifiGuidanceImg = wifiGuidanceImg;
    }

    public String getLocationGuidanceImg() {
        return locationGuidanceImg;
    }

    public void setLocationGuidanceImg(String locationGuidanceImg) {
        this.locationGuidanceImg = locationGuidanceImg;
    }

    public String getHotspotGuidanceImg() {
        return hotspotGuidanceImg;
    }

    public void setHotspotGuidanceImg(String hotspotGuidanceImg) {
        this.hotspotGuidanceImg = hotspotGuidanceImg;
    }

    /** The preference keys the downloaded guide pictures are kept under. */
    public static final class Type {
        public static final String WIFI_GUIDANCE_IMG = "WIFI_GUIDANCE_IMG";
        public static final String LOCATION_GUIDANCE_IMG = "LOCATION_GUIDANCE_IMG";
        public static final String HOTSPOT_GUIDANCE_IMG = "HOTSPOT_GUIDANCE_IMG";
    }
}
