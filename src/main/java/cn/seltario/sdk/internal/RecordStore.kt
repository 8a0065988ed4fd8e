package cn.seltario.sdk.internal

/** Small persistent key-value records; a null value removes the key. */
internal interface RecordStore {
    fun get(key: String): String?
    fun set(key: String, value: String?)
}
