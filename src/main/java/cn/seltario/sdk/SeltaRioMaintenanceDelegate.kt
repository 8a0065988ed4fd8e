/*
 * Callback told when a maintenance command ends, with its identifier and a nullable error.
 */
package cn.seltario.sdk

import java.util.UUID

fun interface SeltaRioMaintenanceDelegate {
    fun didFinish(maintenance: SeltaRioMaintenance, operationID: UUID, error: SeltaRioError?)
}
