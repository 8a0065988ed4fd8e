/*
 * Device settings feature. Each setter wraps its value in a JSON "data" field, or sends an empty
 * object, and sends it as a FeatureAction.Set through the shared SDK. query sends a
 * FeatureAction.Query. The object also holds a settings snapshot and a weakly held delegate; only
 * code inside the module can replace the snapshot.
 */
package cn.seltario.sdk

import java.lang.ref.WeakReference
import org.json.JSONObject

/** Device configuration state and commands. */
class SeltaRioDeviceSettings internal constructor(sdk: SeltaRioSDK) : SeltaRioFeature(sdk) {
    /**
     * Held weakly so this object does not keep the delegate alive; the getter returns null once
     * the delegate is collected.
     */
    private var delegateReference: WeakReference<SeltaRioDeviceSettingsDelegate>? = null

    /** Latest settings snapshot. */
    var snapshot: SeltaRioSettingsSnapshot = SeltaRioSettingsSnapshot()
        internal set

    var delegate: SeltaRioDeviceSettingsDelegate?
        get() = delegateReference?.get()
        set(value) {
            sdk.requireMain()
            delegateReference = value?.let(::WeakReference)
        }

    fun query(setting: SeltaRioSetting, completion: SeltaRioCompletion<SeltaRioSettingsSnapshot>) {
        perform(FeatureAction.Query(setting), completion)
    }

    fun setMicrophoneGain(value: Int, completion: SeltaRioControlCompletion) {
        setting(204, value, 105, completion)
    }

    fun setVibrationGain(value: Int, completion: SeltaRioControlCompletion) {
        setting(205, value, 106, completion)
    }

    private fun setDeviceName(name: String, completion: SeltaRioControlCompletion) {
        control(FeatureAction.Set(207, JSONObject().put("data", name), 102), completion)
    }

    fun setAutoPowerOff(minutes: Int, completion: SeltaRioControlCompletion) {
        setting(206, minutes, 114, completion)
    }

    private fun setWiFiName(name: String, completion: SeltaRioControlCompletion) {
        control(FeatureAction.Set(213, JSONObject().put("data", name), null), completion)
    }

    fun setUSBEnabled(enabled: Boolean, completion: SeltaRioControlCompletion) {
        // Enabling and disabling use separate opcodes and send an empty JSON object instead of a
        // data value.
        control(
            FeatureAction.Set(if (enabled) 214 else 215, JSONObject(), 102),
            completion,
        )
    }

    fun setBitrate(kbps: Int, completion: SeltaRioControlCompletion) {
        setting(219, kbps, 107, completion)
    }

    fun setQuality(quality: Int, completion: SeltaRioControlCompletion) {
        setting(220, quality, 108, completion)
    }

    /**
     * Sends the value as a decimal string under "data", so 128 becomes "128"; the readback number
     * travels with the opcode.
     */
    private fun setting(opcode: Int, value: Int, readback: Int, completion: SeltaRioControlCompletion) {
        control(
            FeatureAction.Set(opcode, JSONObject().put("data", value.toString()), readback),
            completion,
        )
    }
}
