/*
 * Static helpers over the private "data" preferences file that EntryActivity relies on. The file
 * holds the last geocoded location JSON and the privacy consent values, and the class also offers
 * a manufacturer check. setPrivacyPolicy links consent to location startup: storing a positive
 * value also sends the local agree broadcast that EntryActivity's waiting receiver handles. Reads
 * fall back to an empty string or 0 when nothing is stored.
 */
package com.fenretec.tshop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class Tools {

    public static String  getCurrentLocation() {
        Log.d("sy.shop.app:", " getCurrentLocation:");
        SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        String location = sp.getString("currentLocation", "");
        Log.d("sy.shop.app:", " getCurrentLocation:" + location);
        return location;
    }

    public static void setCurrentLocation(String location) {
        Log.d("sy.shop.app:", " setCurrentLocation:" + location);
        // Empty strings are not written, so a failed lookup never replaces the last saved
        // location.
        if (location.length() > 0) {
            SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("currentLocation", location);
            // commit writes synchronously, so a read right after returning sees the new value.
            editor.commit();
        }
    }
    
    public static void setAgreePrivacy(Integer isAgree) {
        SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("agreePrivacy", isAgree);
        editor.commit();
    }
    
    /**
     * agreePrivacy is a separate key from privacyPolicyAgree, and EntryActivity's startup reads
     * only the latter.
     */
    public static Integer getAgreePrivacy() {
    	SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp.getInt("agreePrivacy", 0);
    }

    public static Integer getPrivacyPolicy() {
        SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        int privacyPolicyAgree = sp.getInt("privacyPolicyAgree", 0);
        Log.d("sy.shop.app:", " getPrivacyPolicy:" + privacyPolicyAgree);
        return privacyPolicyAgree;
    }

    public static void setPrivacyPolicy(Integer isAgree) {
        Log.d("sy.shop.app:", " setPrivacyPolicy:" + isAgree);
        // Zero or negative values are neither stored nor broadcast, so consent cannot be withdrawn
        // through this method.
        if (isAgree > 0) {
        	SharedPreferences sp = CustomApp.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("privacyPolicyAgree", isAgree);
            editor.commit();

            Intent intent = new Intent();
            intent.setAction("com.fenretec.privacy_agree_broadcast");
            // A local broadcast reaches only receivers in this process, such as the one
            // EntryActivity registers while consent is pending.
            LocalBroadcastManager.getInstance(CustomApp.getContext()).sendBroadcast(intent);
        }
    }

    public static Boolean isVivo() {
        String vendor = Build.MANUFACTURER;
        Log.d("sy.shop.app:", " manufacture:" + vendor);
        // Case-insensitive match on the manufacturer string. When true, EntryActivity skips its
        // consent and location handling.
        return vendor.equalsIgnoreCase("VIVO");
    }
}
