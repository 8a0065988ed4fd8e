/*
 * Receives binding, unbinding, connection, stage, device, discovery, Bluetooth and error events;
 * every method has an empty default body, so an implementation overrides only the events it needs.
 */
package cn.seltario.sdk

/** SDK event delegate. */
interface SeltaRioSDKDelegate {
    /**
     * Binding reports a discovered device, while unbinding and connection report a SeltaRioDevice;
     * in each case the device may be null.
     */
    fun didChangeBindingState(
        sdk: SeltaRioSDK,
        state: SeltaRioBindingState,
        device: SeltaRioDiscoveredDevice?
    ) = Unit

    fun didChangeUnbindingState(
        sdk: SeltaRioSDK,
        state: SeltaRioUnbindingState,
        device: SeltaRioDevice?
    ) = Unit

    fun didChangeConnectionState(
        sdk: SeltaRioSDK,
        state: SeltaRioConnectionState,
        device: SeltaRioDevice?
    ) = Unit

    fun didUpdateConnectionStage(sdk: SeltaRioSDK, stage: SeltaRioConnectionStage) = Unit

    fun didUpdateDevice(sdk: SeltaRioSDK, device: SeltaRioDevice) = Unit

    fun didUpdateDiscoveredDevices(sdk: SeltaRioSDK, devices: List<SeltaRioDiscoveredDevice>) = Unit

    fun didUpdateBluetoothState(sdk: SeltaRioSDK, state: SeltaRioBluetoothState) = Unit

    fun didReceiveError(sdk: SeltaRioSDK, error: SeltaRioError) = Unit

}
