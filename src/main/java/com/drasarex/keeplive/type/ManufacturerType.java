/*
 * Device maker categories from brand detection; OTHERS covers any unmatched brand.
 */
package com.drasarex.keeplive.type;

public enum ManufacturerType {
    HUAWEI, VIVO, OPPO, XIAOMI, MEIZU, SAMSUNG, LETV, SMARTISAN, LENOVO, COOLPAD, ZTE, ONEPLUS, REALME, OTHERS
}
