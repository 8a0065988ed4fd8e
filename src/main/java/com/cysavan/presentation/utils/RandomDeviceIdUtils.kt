/*
 * Returns a random identifier for this install. It is cached in memory and then in a file in the
 * cache directory, and a new one is generated and saved only when both are empty.
 */
package com.cysavan.presentation.utils

import android.util.Base64
import android.util.Log
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import java.io.File
import java.math.BigInteger
import java.util.UUID

/**
 * Des:生成随机设备号 - 用作设备唯一标识
 */
object RandomDeviceIdUtils {
    const val TAG = "CodingUtil"
    private var myUdid: String = ""

    /**
     * 获取设备号（UUID方式）
     */
    fun getUdid(): String {
        try {
            // The lookup order is memory, then the file, then generation. A non-empty file value
            // is returned exactly as read.
            if (myUdid.isNotEmpty()) {
                return myUdid
            }
            val cacheFile = LeiaBoxUtils.getContext().cacheDir.absolutePath + File.separator + "device.ini"
            val readFile = FileUtils.readFile(cacheFile)
            if (!readFile.isNullOrEmpty()) {
                myUdid = readFile
                return myUdid
            }
            val resultByteArray: MutableList<Byte> = ArrayList()
            val randomUUID = UUID.randomUUID()
            val uuidString = randomUUID.toString()
            Log.d(TAG, "toString:${uuidString}:${uuidString.length}")
            val randomUUIDString = uuidString.replace("-", "")
            Log.d(TAG, "randomUUID:${randomUUIDString}:${randomUUIDString.length}")
            val randomUUIDArray = randomUUIDString.toCharArray()
            Log.d(TAG, "randomUUIDArray:${randomUUIDArray.size}")
            // Each pair of hex digits from the 32-character, dash-free UUID becomes one byte,
            // giving 16 bytes. For example, "ff" parses to 255, and toByte() turns that into -1.
            for (i in randomUUIDArray.indices step 2) {
                if (i > randomUUIDArray.size - 2) {
                    continue
                }
                val atA = randomUUIDString[i]
                val atB = randomUUIDString[i + 1]
                val point = "$atA$atB"
                val bigInteger = BigInteger(point, 16)
                val byteItem = bigInteger.toInt().toByte()
                resultByteArray.add(byteItem)
            }
            // Sixteen bytes encode to 24 URL-safe Base64 characters ending in "==". Removing the
            // padding and trimming the trailing newline leaves 22 characters.
            myUdid = Base64.encodeToString(resultByteArray.toByteArray(), Base64.URL_SAFE).replace("=", "").trim()
            Log.d(TAG, "resultByteArray:${resultByteArray.size}")
            FileUtils.saveStringToSDCard(myUdid, cacheFile)
        } catch (e: Exception) {
            // On any failure the exception is only printed, and the method returns whatever myUdid
            // holds, which may still be empty or not yet saved.
            e.printStackTrace()
        }
        return myUdid
    }

}
