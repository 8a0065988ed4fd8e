/*
 * Collects latency statistics for a download in four stages, queue, decode, write and opus, plus
 * frame counts. Each record call updates a running total and a one-second bucket for its
 * timestamp, and only about the last ten buckets are kept. periodic returns the totals at most
 * every five seconds, and recent describes the buffered buckets.
 */
package cn.seltario.sdk.internal

import java.util.ArrayDeque
import java.util.Locale
import kotlin.math.max

internal class DownloadTiming(private val started: Long = System.nanoTime()) {
    private class Counter {
        var count = 0L
        var total = 0L
        var peak = 0L
        /**
         * Negative durations are ignored and never reach count, total or peak.
         */
        fun add(nanos: Long) { if (nanos < 0) return; count += 1; total += nanos; peak = max(peak, nanos) }
        /**
         * Prints count/total ms/peak ms with three decimals: samples of 1.5 ms and 2.5 ms give
         * 2/4.000/2.500.
         */
        fun describe(): String = "$count/${millis(total)}/${millis(peak)}"
    }

    private class Bucket(val second: Long) {
        var frames = 0L
        val queue = Counter()
        val decode = Counter()
        val write = Counter()
        val opus = Counter()
        fun describe(): String =
            "s=$second frames=$frames queue=${queue.describe()} decode=${decode.describe()} write=${write.describe()} opus=${opus.describe()}"
    }

    private var frames = 0L
    private val queue = Counter()
    private val decode = Counter()
    private val write = Counter()
    private val opus = Counter()
    private val buckets = ArrayDeque<Bucket>()
    private var lastSummary = started

    private fun bucket(now: Long): Bucket {
        // A timestamp 12.3 s after start goes to bucket 12, after which buckets below 3 are
        // dropped, leaving seconds 3 through 12.
        val second = (now - started).coerceAtLeast(0L) / 1_000_000_000L
        if (buckets.peekLast()?.second != second) buckets.addLast(Bucket(second))
        while (buckets.isNotEmpty() && checkNotNull(buckets.peekFirst()).second < second - 9) buckets.removeFirst()
        return checkNotNull(buckets.peekLast())
    }

    fun recordQueue(nanos: Long, now: Long = System.nanoTime()) { queue.add(nanos); bucket(now).queue.add(nanos) }
    fun recordDecode(nanos: Long, now: Long = System.nanoTime()) { decode.add(nanos); bucket(now).decode.add(nanos) }
    fun recordWrite(nanos: Long, now: Long = System.nanoTime()) { write.add(nanos); bucket(now).write.add(nanos) }
    fun recordOpus(nanos: Long, now: Long = System.nanoTime()) { opus.add(nanos); bucket(now).opus.add(nanos) }

    fun frame(now: Long = System.nanoTime()) {
        frames += 1
        bucket(now).frames += 1
    }

    fun periodic(now: Long = System.nanoTime()): String? {
        // Returns null until 5 seconds have passed since the last summary or, before the first,
        // since creation.
        if (now - lastSummary < 5_000_000_000) return null
        lastSummary = now
        return summary()
    }

    fun summary(): String =
        "frames=${frames} count/totalMs/peakMs queue=${queue.describe()} decode=${decode.describe()} " +
            "write=${write.describe()} opus=${opus.describe()}"

    fun recent(): String {
        val second = (System.nanoTime() - started).coerceAtLeast(0L) / 1_000_000_000L
        // Filters against the current time, so buckets more than nine seconds old that no record
        // call has trimmed yet are left out.
        return buckets.filter { it.second >= second - 9 }.joinToString(" | ") { it.describe() }
    }

    private companion object {
        fun millis(nanos: Long): String = String.format(Locale.ROOT, "%.3f", nanos / 1_000_000.0)
    }
}
