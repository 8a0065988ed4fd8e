/*
 * Checks at runtime that the installed package carries the expected signing certificate. It hashes
 * the first signature with MD5, writes the digest as lowercase hex, and ends the process if the
 * result differs from the stored value. The hex string is returned when the digest matches, or
 * when an exception stops the check.
 */
package com.fenretec.tshop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {
    /**
     * 检验APP的签名
     */
    @SuppressLint("NewApi")
    public static String checkSignature(Context context) {

    	StringBuffer sb = new StringBuffer();
        try {
            // 获取签名
        	PackageManager pm = context.getPackageManager();
        	String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(
            		packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            // 获取签名的MD5值
            byte[] digest = md.digest();
            // Each byte is masked to 0..255 and padded to two digits, e.g. 0x0A becomes "0a", so
            // the 16-byte digest always gives 32 characters.
            for (int i = 0; i < digest.length; i++) {
                String appendString = Integer.toHexString(0xFF & digest[i]);
                if (appendString.length() == 1)
                    sb.append("0");
                sb.append(appendString);
            }
            String ss = sb.toString();
            if (!ss.equals("ba4b2002ab4594a40b6541eea746f79f")) {
                System.exit(1);
            }
        } catch (Exception e) {
            // Failures are only printed, and the method returns whatever hex was built, which is
            // empty if hashing never finished.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
