package com.zendador.sdk.update;

import android.text.TextUtils;

/**
 * @类描述：版本号处理类，用于处理一串字符串版本号，如"V1.2.123.145"，
 *解析为一个Integer型版本号的整形参数，便于比较大小，解析例如如下:
 *          v1.2.3.4        ==>  1020304
 *          1.8.7.0          ==>  1080700
 */
public final class VersionTools {

    /**
     * @param version
     * @return Integer[]
     * @方法描述：按"."字符解析版本号，得到各字节的整形数存到Integer[4]数组中
     * eg version = "v1.2.3.4", 得到的 s[0],s[1],s[2],s[3]分别是1,2,3,4
     * eg version = "1.8.7.0"，得到的 s[0],s[1],s[2],s[3]分别是1,8,7,0
     */
    public static Integer[] obtainVersionNumbers(String version) {
        Integer s[] = new Integer[4];
        for (int i = 0; i < 4; i++) {
            s[i] = 0;
        }
        if (version == null) {
            return s;
        }
        if (version.length() < 1 || TextUtils.isEmpty(version)) {
            return s;
        }
        version = version.replaceAll(" ", "");
        if (version.startsWith("v") || version.startsWith("V")) {
            version = version.substring(1);
        }
        try {
            s[0] = Integer.parseInt(version);
        } catch (Exception e) {
            // The dot is escaped because split takes a regex; parts past the fourth are ignored,
            // and "1.8.x" gives [1,8,0,0].
            String[] parts = version.split("\\.");
            for (int i = 0; i < 4; i++) {
                if (parts.length > i) {
                    try {
                        s[i] = Integer.parseInt(parts[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        s[i] = 0;
                    }
                } else {
                    s[i] = 0;
                }

            }

        }
        return s;
    }

    /**
     * @param version
     * @return int
     * @方法描述：按"."字符解析版本号，得到
     * [最高字节*100*100*100] +  [第二字节*100*100]  + [第三字节*100]  + [第四字节]
     * 最终结果相当于把版本号各字节看成一个100进制数，字节序号越大，数值越低
     * eg version = "v1.2.3.4", 求得1020304
     * eg version = "v1.2.15.16", 求得1021516
     * eg version = "v2.2.3.4", 求得2020304
     */
    public static int parseVersion(String version) {
        if (version == null) {
            return 0;
        }
        if (version.length() < 1 || TextUtils.isEmpty(version)) {
            return 0;
        }
        version = version.replaceAll(" ", "");
        if (version.startsWith("v") || version.startsWith("V")) {
            version = version.substring(1);
        }

        try {
            // A bare integer is returned unscaled, so "5" gives 5 while "5.0" gives 5000000.
            return Integer.parseInt(version);
        } catch (Exception e) {
            String[] parts = version.split("\\.");
            Integer s[] = new Integer[4];
            for (int i = 0; i < 4; i++) {
                if (parts.length > i) {
                    try {
                        s[i] = Integer.parseInt(parts[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        s[i] = 0;
                    }
                } else {
                    s[i] = 0;
                }
            }
            return s[0] * 100 * 100 * 100 + s[1] * 100 * 100 + s[2] * 100 + s[3];
        }

    }


    /**
     * @param version
     * @return int
     * @方法描述：按"."字符解析版本号，把各字节的数字依次拼接后转为整形数
     */
    public static int parseOtherVersion(String version) {
        if (version == null) {
            return 0;
        }
        if (version.length() < 1 || TextUtils.isEmpty(version)) {
            return 0;
        }
        version = version.replaceAll(" ", "");
        if (version.startsWith("v") || version.startsWith("V")) {
            version = version.substring(1);
        }

        try {
            return Integer.parseInt(version);
        } catch (Exception e) {
            String[] parts = version.split("\\.");
            Integer s[] = new Integer[4];
            for (int i = 0; i < 4; i++) {
                if (parts.length > i) {
                    try {
                        s[i] = Integer.parseInt(parts[i]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        s[i] = 0;
                    }
                } else {
                    s[i] = 0;
                }
            }
            return Integer.parseInt("" + s[0] + s[1] + s[2] + s[3]);
        }
    }


    /**
     * @param version1
     * @param version2
     * @return boolean
     * @方法描述：比较版本号version1是否比version2的新（是否大于）
     * 逐项比较，第一个不相等的字节较大的获胜，胜出为true,败北为false
     */
    public static boolean compareVersion(String version1, String version2) {

        // 逐项比较，避免parseVersion的结果溢出
        Integer[] tem = obtainVersionNumbers(version1);
        Integer[] ser = obtainVersionNumbers(version2);

        // The first differing part decides, so "1.10" beats "1.9" because 10 > 9 in the second
        // slot.
        for (int i = 0; i < 4; i++) {
            try {
                if (tem[i] > ser[i]) {
                    return true;
                }
                if (tem[i] < ser[i]) {
                    return false;
                }
            } catch (Exception e) {

            }
        }

        return false;
    }
}
