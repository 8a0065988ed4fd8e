/*
 * Sends device maintenance commands through the inherited control path. Each public command goes
 * through run, so a weakly held delegate hears the outcome, tagged with a fresh UUID, before the
 * caller's completion fires. Setting the delegate calls sdk.requireMain(), but reading it does no
 * thread check.
 */
package cn.seltario.sdk

import java.lang.ref.WeakReference
import java.util.UUID

import org.json.JSONObject

class SeltaRioMaintenance internal constructor(sdk: SeltaRioSDK) : SeltaRioFeature(sdk) {
    /**
     * Held weakly, so the SDK never keeps the delegate alive. Once the delegate is collected,
     * delegate reads null and notifications stop without any error.
     */
    private var delegateReference: WeakReference<SeltaRioMaintenanceDelegate>? = null

    var delegate: SeltaRioMaintenanceDelegate?
        get() = delegateReference?.get()
        set(value) {
            sdk.requireMain()
            delegateReference = value?.let(::WeakReference)
        }

    // Tags each maintenance command with an identifier so the delegate is told before the caller completes.
    private fun run(action: FeatureAction, completion: SeltaRioControlCompletion) {
        // A new random identifier is made on every call, so two runs of the same command get
        // different IDs. Only the delegate sees it, because the completion receives just the
        // error.
        val operationID = UUID.randomUUID()
        control(action) { error ->
            delegate?.didFinish(this, operationID, error)
            completion.complete(error)
        }
    }

    fun restoreSettings(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(212), completion)
    fun restoreAndErase(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(226), completion)
    fun activate(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(224), completion)
    fun deactivate(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(225), completion)
    private fun enterFactoryMode(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(228), completion)
    fun shutdown(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(208), completion)
    private fun reboot(completion: SeltaRioControlCompletion) = run(FeatureAction.Maintenance(280), completion)

    fun setDeviceLogEnabled(enabled: Boolean, completion: SeltaRioControlCompletion) {
        // The flag travels as the string "1" or "0" under the key data. For example, enabled=true
        // builds {"data":"1"}.
        run(FeatureAction.Set(222, JSONObject().put("data", if (enabled) "1" else "0"), 110), completion)
    }

    private fun setSerialLogEnabled(enabled: Boolean, completion: SeltaRioControlCompletion) {
        run(FeatureAction.Set(223, JSONObject().put("data", if (enabled) "1" else "0"), 111), completion)
    }
}
