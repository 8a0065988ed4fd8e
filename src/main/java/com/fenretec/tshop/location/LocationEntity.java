package com.fenretec.tshop.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One location fix in the local cache (table location_cache of LocationDbHelper). nowDate is the fix's
 * time as text, the "time" that the upload carries.
 */
public class LocationEntity {
    private long id;
    private double latitude;
    private double longitude;
    private String userId;
    private String type;
    private long timestamp;
    private int isUploaded;
    private String nowDate;

    public LocationEntity() {
    }

    public LocationEntity(double latitude, double longitude, String type, String userId, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.userId = userId;
        this.timestamp = timestamp;
        this.nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp));
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getIsUploaded() { return isUploaded; }
    public void setIsUploaded(int isUploaded) { this.isUploaded = isUploaded; }
    public String getNowDate() { return nowDate; }
    public void setNowDate(String nowDate) { this.nowDate = nowDate; }
}
