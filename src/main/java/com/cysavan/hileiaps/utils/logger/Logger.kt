package com.cysavan.hileiaps.utils.logger

import android.util.Log
import com.cysavan.publiclib.utils.LeiaBoxUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The SDK's logger (MiriRenPSReal.initLogger): each line goes to every adapter that takes it. */
object Logger {
    private val adapters = mutableListOf<LogAdapter>()

    @JvmStatic
    fun addLogAdapter(adapter: LogAdapter) { synchronized(adapters) { adapters.add(adapter) } }

    @JvmStatic
    fun clearLogAdapters() { synchronized(adapters) { adapters.clear() } }

    @JvmStatic
    fun i(message: String) = log(Log.INFO, null, message)

    private fun log(priority: Int, tag: String?, message: String) {
        synchronized(adapters) { adapters.toList() }.forEach {
            if (it.isLoggable(priority, tag)) it.log(priority, tag, message)
        }
    }
}

interface LogAdapter {
    fun isLoggable(priority: Int, tag: String?): Boolean
    fun log(priority: Int, tag: String?, message: String)
}

interface FormatStrategy {
    fun log(priority: Int, tag: String?, message: String)
}

/** Logcat; logs at every level unless isLoggable is overridden. */
open class AndroidLogAdapter(private val formatStrategy: FormatStrategy) : LogAdapter {
    override fun isLoggable(priority: Int, tag: String?): Boolean = true
    override fun log(priority: Int, tag: String?, message: String) = formatStrategy.log(priority, tag, message)
}

/** The log file (LogFormatStrategy), at every level. */
open class DiskLogAdapter(private val formatStrategy: FormatStrategy) : LogAdapter {
    override fun isLoggable(priority: Int, tag: String?): Boolean = true
    override fun log(priority: Int, tag: String?, message: String) = formatStrategy.log(priority, tag, message)
}

/** Logcat lines under the global tag (with "-tag" of the call), optionally with the thread's name. */
class PrettyFormatStrategy private constructor(private val tag: String, private val showThreadInfo: Boolean) : FormatStrategy {
    override fun log(priority: Int, tag: String?, message: String) {
        val text = if (showThreadInfo) "Thread: ${Thread.currentThread().name} $message" else message
        Log.println(priority, if (tag.isNullOrEmpty()) this.tag else "${this.tag}-$tag", text)
    }

    class Builder {
        private var tag = "PRETTY_LOGGER"
        private var showThreadInfo = true
        fun showThreadInfo(show: Boolean) = apply { showThreadInfo = show }
        fun methodCount(count: Int) = this
        fun tag(tag: String) = apply { this.tag = tag }
        fun build() = PrettyFormatStrategy(tag, showThreadInfo)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** CSV lines (time, level, tag, message) appended to <files>/logger/<tag>.csv. */
class LogFormatStrategy private constructor(private val tag: String) : FormatStrategy {
    private val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String) {
        val dir = File(LeiaBoxUtils.getContext().filesDir, "logger").apply { mkdirs() }
        val line = listOf(synchronized(format) { format.format(Date()) }, priority.toString(), tag ?: this.tag, message.replace("\n", " "))
            .joinToString(",") + "\n"
        synchronized(this) { File(dir, "${this.tag}.csv").appendText(line) }
    }

    class Builder {
        private var tag = "LOGGER"
        fun tag(tag: String) = apply { this.tag = tag }
        fun build() = LogFormatStrategy(tag)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
