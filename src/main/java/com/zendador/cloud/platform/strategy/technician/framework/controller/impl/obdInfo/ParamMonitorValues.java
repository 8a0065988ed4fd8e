/*
 * Tracks monitor values by integer key, with "NA" marking a value not yet received, and acts as a
 * BooleanSupplier that answers whether collection is done. When single mode is off, the answer is
 * done. In single mode, it is done once the timeout since clear() has passed or once every tracked
 * key holds a real value. clear() should run before waiting begins, because it sets the start
 * time.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import io.reactivex.functions.BooleanSupplier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamMonitorValues implements BooleanSupplier {

    /**
     * startTime stays 0 until clear() runs, so in single mode without clear the elapsed time
     * exceeds any ordinary timeout at once.
     */
    private long startTime = 0;
    private boolean isSingle = false;
    private final Map<Integer, String> valuesMap = new HashMap<>();
    /**
     * The default timeout is 30 seconds, expressed in milliseconds to match currentTimeMillis.
     */
    private long timeout = 30*1000;

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void clear() {
        valuesMap.clear();
        startTime = System.currentTimeMillis();
    }

    public void add(int key) {
        // add marks a key as pending by storing "NA" and overwrites any value the key already
        // held.
        valuesMap.put(key, "NA");
    }

    public void update(int key, String value) {
        // Null and "NA" (any case) are ignored, so a key that has received a value never reverts
        // to pending through update.
        if (value != null && !value.equalsIgnoreCase("NA")) {
            valuesMap.put(key, value);
        }
    }

    public String get(int key) {
        return valuesMap.get(key);
    }

    public Map<Integer, String> getValues() {
        return valuesMap;
    }

    @Override
    public boolean getAsBoolean() throws Exception {

        if (!isSingle) {
            return true;
        }

        if (System.currentTimeMillis() - startTime > timeout) {
            return true;
        }

        // The first null or "NA" value returns false; an empty map returns true.
        Iterator<String> iterator = valuesMap.values().iterator();
        while (iterator.hasNext()) {
            String value = iterator.next();
            if (value != null && !value.equalsIgnoreCase("NA")) {

            } else {
                return false;
            }
        }

        return true;
    }

}
