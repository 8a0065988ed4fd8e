/*
 * Adapts sdk.log into a plain String callback, forwarding each message unchanged.
 */
package cn.seltario.sdk

internal class ConfigureLogReference(private val sdk: SeltaRioSDK) : (String) -> Unit {
    override fun invoke(message: String) {
        sdk.log(message)
    }
}
