/*
 * Sets up the SDK when the library provider is initialized. It reads the context, storage path and
 * device details, installs the default navigator and float permission on MiriRenPS, and then
 * initializes LeiaBoxEngine with those values.
 */
package com.cysavan.presentation.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Enums
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.interfaces.ILibraryProvider
import com.cysavan.presentation.navigation.DefaultEngine
import com.cysavan.presentation.permission.DefaultFloatPermission
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.ManifestUtils
import com.cysavan.publiclib.utils.SoundPlayUtil

class LibraryProviderImpl : ILibraryProvider {
    override fun initMiriRenProvider() {
        val context = LeiaBoxUtils.getContext()
        // The result is discarded, so the call only makes the sound player exist with this
        // context.
        SoundPlayUtil.getInstance(context)
        val storageDir =
            context.getExternalFilesDir(null)!!.absolutePath
        val deviceBrand: String =
            DeviceUtil.getDeviceBrand()
        val deviceModel: String =
            DeviceUtil.getSystemModel()

        // The navigator and float permission are installed on MiriRenPS before the engine is
        // initialized; a navigator the host set through the Builder (customNavigatorEngine) stays.
        MiriRenPS.getInstance().apply {
            if (MiriRenPS.getSDKConfig().navigatorEngine == null) setNavigatorEngine(DefaultEngine.getInstance())
            // Unlike the navigator, this always replaces any float permission that was already
            // set.
            setFloatPermission(DefaultFloatPermission.getInstance())
        }
        // The device name is brand and model joined by one space, for example "Acme X1".
        LeiaBoxEngine.getInstance().initialize(
            storageDir,
            Enums.DeviceType.ANDROIDOS,
            "$deviceBrand $deviceModel",
            DeviceUtil.getSystemVersion(),
            ManifestUtils.getVersionName(context)
        )
    }
}
