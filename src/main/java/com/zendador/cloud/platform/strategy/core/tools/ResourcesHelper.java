/*
 * Builds user-facing text for fault-code types from string resources. getDtcTypeDescription maps
 * each DtcType to its label. The two instance methods put a "not available" or "clear succeeded"
 * message in front of that label, or return only a failure message. Every method falls back to
 * DtcType.NONE's own description when no Context is given. The shared instance is created lazily
 * through a holder class.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;

public final class ResourcesHelper {

    public static ResourcesHelper get(){
        // Holder idiom: the instance is created when Inner is first loaded, at the first get(),
        // and class loading makes this thread-safe.
        return Inner.sInstance;
    }

    private ResourcesHelper(){

    }

    public String getDescription(Context context, DtcType type){
        if(context == null) return DtcType.NONE.getDescription();
        // The message and the type label are joined directly, with no separator added here.
        return context.getResources().getString(R.string.dialog_message_not_available) + getDtcTypeDescription(context, type);
    }


    public String getClearDtcDescription(Context context, DtcType type, boolean readOk){
        if(context == null) return DtcType.NONE.getDescription();
        // On a failed clear the type is not appended, so the message is the same for every type.
        if(readOk){
            return context.getResources().getString(R.string.dialog_message_not_clear_success)
                    + getDtcTypeDescription(context, type);
        }else{
            return context.getResources().getString(R.string.dialog_message_not_clear_failed);
        }
    }

    private static class Inner {
        /**
         * Created once on first use of Inner and never replaced.
         */
        static ResourcesHelper sInstance = new ResourcesHelper();
    }

    /**
     * Static, unlike the two methods above, so it can be called without get().
     */
    public static String getDtcTypeDescription(Context context, DtcType type){
        if(context == null) return DtcType.NONE.getDescription();

        // A null type returns this NONE label, the same text as the NONE case below.
        String resultContent = context.getResources().getString(R.string.label_dtc_type_none);
        if (type == null) return resultContent;

        switch (type){
            case A:
                resultContent = context.getResources().getString(R.string.label_dtc_type_a);
                break;
            case B:
                resultContent = context.getResources().getString(R.string.label_dtc_type_b);
                break;
            case C:
                resultContent = context.getResources().getString(R.string.label_dtc_type_c);
                break;
            case D:
                resultContent = context.getResources().getString(R.string.label_dtc_type_d);
                break;
            case E:
                resultContent = context.getResources().getString(R.string.label_dtc_type_e);
                break;
            case F:
                resultContent = context.getResources().getString(R.string.label_dtc_type_f);
                break;
            case G:
                resultContent = context.getResources().getString(R.string.label_dtc_type_g);
                break;
            case H:
                resultContent = context.getResources().getString(R.string.label_dtc_type_h);
                break;
            case I:
                resultContent = context.getResources().getString(R.string.label_dtc_type_i);
                break;
            case J:
                resultContent = context.getResources().getString(R.string.label_dtc_type_j);
                break;
            case K:
                resultContent = context.getResources().getString(R.string.label_dtc_type_K);
                break;
            case L:
                resultContent = context.getResources().getString(R.string.label_dtc_type_l);
                break;
            case M:
                resultContent = context.getResources().getString(R.string.label_dtc_type_m);
                break;
            case N:
                resultContent = context.getResources().getString(R.string.label_dtc_type_n);
                break;
            case O:
                resultContent = context.getResources().getString(R.string.label_dtc_type_o);
                break;
            case P:
                resultContent = context.getResources().getString(R.string.label_dtc_type_p);
                break;
            case Q:
                resultContent = context.getResources().getString(R.string.label_dtc_type_q);
                break;
            case NONE:
            // Any enum value without its own case also gets the NONE label.
            default:
                resultContent = context.getResources().getString(R.string.label_dtc_type_none);
                break;

        }

        return resultContent;
    }

}
