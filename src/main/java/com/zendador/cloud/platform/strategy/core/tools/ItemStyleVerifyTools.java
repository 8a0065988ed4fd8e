/*
 * Looks up display text for a value in a ContentEntity list and validates a user-entered value
 * against its item style. verifyItem returns true or throws a VerifyException whose text comes
 * from string resources, formatted with the field name. SWITCH accepts only "0" or "1", and OPTION
 * only needs non-blank text. Every other style must first parse max and min as BigDecimal. DIGITAL
 * then compares the number, and STRING compares the trimmed length.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.strategy.core.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemStyleVerifyTools {

    public static ItemStyleType parseStyle(int styleValue) {
        return ItemStyleType.parseStyle(styleValue);
    }

    /**
     * The first entry whose value matches wins, and a null content becomes "". With no match, or
     * with null or empty input, it returns the value itself when needReturnValue is true, and null
     * otherwise.
     */
    public static String getContentForValue(String value, List<ContentEntity> items, boolean needReturnValue) {
        if (value != null && items != null && items.size() > 0) {
            for (ContentEntity item : items) {
                if (value.equals(item.value)) {
                    String content = item.content;
                    return content == null ? "" : content;
                }
            }
        }
        return needReturnValue ? value : null;
    }

    /**
     * Returns the index of the first match paired with its English content. null means nothing
     * matched, which is distinct from "" for a match whose contentEn is null.
     */
    public static ProtocolPair<Integer, String> getContentEnForValue(String value, List<ContentEntity> items) {
        if (value != null && items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ContentEntity item = items.get(i);
                    if (value.equals(item.value)) {
                        String content = item.contentEn;
                        return new ProtocolPair<>(i, content == null ? "" : content);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 校验项目是否合法
     *
     * @param context  上下文
     * @param name     字段名
     * @param value    待验证的值
     * @param maxValue 最大值
     * @param minValue 最小值
     */
    public static boolean verifyItem(Context context, String name, int styleValue, String value, String maxValue, String minValue) throws VerifyException {

        ItemStyleType style = parseStyle(styleValue);
        // The length is measured after trimming, but SWITCH and DIGITAL test the untrimmed text,
        // so " 1" fails both.
        int valueLength = value == null ? 0 : value.trim().length();
        if (style == ItemStyleType.SWITCH) {
            if (valueLength == 0 || !"0".equals(value) && !"1".equals(value)) {
                String errStr = String.format(context.getResources().getString(R.string.ini_info_data_format_only_boole), name);
                throw new VerifyException(errStr);
            }
        } else if (style == ItemStyleType.OPTION) {
            if (valueLength == 0) {
                String errStr = String.format(context.getResources().getString(R.string.ini_info_data_format_only_data), name);
                throw new VerifyException(errStr);
            }
        } else {
            BigDecimal maxBigValue;
            BigDecimal minBigValue;

            try {
                maxBigValue = new BigDecimal(maxValue);
            } catch (Exception e) {
                String errStr = context.getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception, name, maxValue);
                throw new VerifyException(errStr);
            }
            try {
                minBigValue = new BigDecimal(minValue);
            } catch (Exception e) {
                String errStr = context.getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception, name, minValue);
                throw new VerifyException(errStr);
            }

            if (style == ItemStyleType.DIGITAL) {
                if (valueLength == 0) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), name);
                    throw new VerifyException(errStr);
                }

                BigDecimal curValue;
                try {
                    curValue = new BigDecimal(value);
                } catch (Exception e) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), name);
                    throw new VerifyException(errStr);
                }

                // Both bounds are inclusive. With min 0 and max 100, "100" passes and "100.5"
                // fails the max check.
                if (curValue.compareTo(maxBigValue) > 0) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_value_max_overflow), name, maxBigValue.toString());
                    throw new VerifyException(errStr);
                }

                if (curValue.compareTo(minBigValue) < 0) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_value_min_overflow), name, minBigValue.toString());
                    throw new VerifyException(errStr);
                }
            } else if (style == ItemStyleType.STRING) {
                // intValueExact requires whole, int-range bounds. A max such as "10.5" throws
                // ArithmeticException here instead of VerifyException.
                if (valueLength > maxBigValue.intValueExact()) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_length_max_overflow), name, maxBigValue.toString());
                    throw new VerifyException(errStr);
                }

                if (valueLength < minBigValue.intValueExact()) {
                    String errStr = String.format(context.getResources().getString(R.string.ini_info_data_length_min_overflow), name, minBigValue.toString());
                    throw new VerifyException(errStr);
                }
            }
        }
        return true;
    }

    /**
     * The message is kept in its own field, not passed to Exception, so read it through getError,
     * which turns null into "".
     */
    public static class VerifyException extends Exception {
        String error;

        public VerifyException(String error) {
            this.error = error;
        }

        public String getError() {
            return error == null ? "" : error;
        }
    }

}
