package com.zendador.cloud.platform.strategy.core.business.menu;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

/**
 * An entry of a menu: its name and icon, whether it can be chosen, the power (role module) it
 * needs, the count of open variances shown on it, and the data it carries (e.g. the page to open).
 */
public class MenuInfo<T> {
    private int nameResId;
    private int iconResId;
    private boolean enable = true;
    private PowerType powerType;
    private int varianceNum;
    private T data;

    public static <T> Builder<T> newBuilder() {
        return new Builder<>();
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public PowerType getPowerType() {
        return powerType;
    }

    public void setPowerType(PowerType powerType) {
        this.powerType = powerType;
    }

    public int getVarianceNum() {
        return varianceNum;
    }

    public void setVarianceNum(int varianceNum) {
        this.varianceNum = varianceNum;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static final class Builder<T> {
        private final MenuInfo<T> info = new MenuInfo<>();

        public Builder<T> withNameResId(int nameResId) {
            info.nameResId = nameResId;
            return this;
        }

        public Builder<T> withIconResId(int iconResId) {
            info.iconResId = iconResId;
            return this;
        }

        public Builder<T> withEnable(boolean enable) {
            info.enable = enable;
            return this;
        }

        public Builder<T> withPowerType(PowerType powerType) {
            info.powerType = powerType;
            return this;
        }

        public Builder<T> withData(T data) {
            info.data = data;
            return this;
        }

        /** A new entry each time: callers reuse one builder for several entries. */
        public MenuInfo<T> build() {
            MenuInfo<T> m = new MenuInfo<>();
            m.nameResId = info.nameResId;
            m.iconResId = info.iconResId;
            m.enable = info.enable;
            m.powerType = info.powerType;
            m.varianceNum = info.varianceNum;
            m.data = info.data;
            return m;
        }
    }
}
