/*
 * Keeps on-disk state for converting device audio files to OGG, separately for each user. A user
 * root is chosen and marked with a .user file that holds the user's SHA-256 digest. Each (sn,
 * mode, name) maps to a hashed directory holding pending.json and complete.json, and both are
 * written atomically. prepare decides where a conversion writes and what it may reuse, commit
 * turns a pending record into a complete one, find reads a validated result, and beginLive opens a
 * raw capture whose checkpoint is kept in pending.json. All instances share one lock and one set
 * of claimed directory paths, so a directory is used by only one operation at a time.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioLocalAudio
import cn.seltario.sdk.SeltaRioRecordMode
import org.json.JSONObject
import java.io.File
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.UUID

/**
 * Every public operation resolves its directory through selectedRoot, so root ownership is checked
 * on each call rather than once at construction.
 */
internal class AudioStorage(root: File, user: String) {
    /**
     * Result of prepare. claimed tells the caller whether this call holds the directory claim,
     * which commit or release must later drop. effectiveFile is set only when a live checkpoint
     * replaces the device size.
     */
    data class Prepared(
        val destination: File,
        val cached: SeltaRioLocalAudio?,
        val resume: Boolean,
        val repackaging: Boolean,
        val claimed: Boolean,
        val effectiveFile: SeltaRioFile? = null,
    )

    private val baseRoot = root

    /**
     * Primary root: ASCII letters, digits, '-' and '_' are kept and every other byte is
     * percent-encoded, so "Bob" stays "Bob".
     */
    val root = File(
        baseRoot,
        userComponent(user),
    )

    /** Root named by percent-encoding every byte of the user name. */
    private val fallbackRoot = File(
        baseRoot,
        user.toByteArray(Charsets.UTF_8).joinToString("") { byte -> "%%%02X".format(byte.toInt() and 0xff) },
    )
    /**
     * A 64-character lowercase hex string, the only form selectedRootOwner accepts as a marker.
     */
    private val userDigest = digest(user)

    /**
     * Uses the fallback root when it belongs to this user or when the primary root belongs to another one,
     * and marks a root without owner with the user digest.
     */
    private val selectedRoot: File
        get() {
            // For user "Bob" the two candidates are "Bob" and "%42%6F%62". The fallback wins if it
            // is already marked for this user; otherwise the primary is used when it has no owner
            // or is ours.
            val selected = if (fallbackRoot != root && selectedRootOwner(fallbackRoot) == userDigest) {
                fallbackRoot
            } else {
                when (selectedRootOwner(root)) {
                    null, userDigest -> root
                    else -> fallbackRoot
                }
            }
            // A null owner means the directory is missing, or exists and is empty;
            // selectedRootOwner throws for a non-empty directory without a marker.
            val stored = selectedRootOwner(selected)
            when (stored) {
                null -> {
                    if (!selected.isDirectory) check(selected.mkdirs())
                    val marker = File(selected, ".user")
                    // The random temporary name keeps concurrent writers apart, and the atomic
                    // move means the marker is either absent or complete.
                    val temporary = File(selected, ".user-${UUID.randomUUID()}.tmp")
                    try {
                        temporary.outputStream().use { stream ->
                            stream.write(userDigest.toByteArray(Charsets.UTF_8))
                            stream.fd.sync()
                        }
                        Files.move(temporary.toPath(), marker.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
                    } finally {
                        // After a successful move the temporary file no longer exists; this only
                        // cleans up when the write or move failed.
                        temporary.delete()
                    }
                }
                userDigest -> Unit
                else -> error("Check failed.")
            }
            // Returns the on-disk spelling of the directory, which can differ in case from the
            // computed name.
            return selectedRootPhysical(selected)
        }

    /**
     * Lowercase hex of the UTF-8 SHA-256, always 64 characters.
     */
    private fun digest(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** Returns the directory of one device file beneath the selected user root, rejecting symbolic links. */
    fun directory(sn: String, mode: SeltaRioRecordMode, name: String): File {
        // sn must be non-empty and name must pass FeatureProtocol.fileName, else
        // INVALID_PARAMETER.
        requireCondition(sn.isNotEmpty() && FeatureProtocol.fileName(name), SeltaRioErrorCode.INVALID_PARAMETER, "localAudioKey")
        // Hashing gives fixed-length path components for any input. Prefixing the mode value keeps
        // the same name in different modes in separate directories.
        val result = File(selectedRoot, digest(sn)).resolve(digest("${mode.value}:$name"))
        var current: File? = result
        // Walks up from the result until it reaches root's parent. Any symbolic link on the way,
        // whether existing or not-yet-created, throws.
        while (current != null && current != root.parentFile) {
            if (Files.isSymbolicLink(current.toPath())) error("Check failed.")
            current = current.parentFile
        }
        return result
    }

    private fun claim(directory: File) {
        // add returns false for a path that is already claimed, which is reported as
        // OPERATION_BLOCKED.
        requireCondition(activeDirectories.add(directory.path), SeltaRioErrorCode.OPERATION_BLOCKED, "localAudioBusy")
    }

    private fun release(directory: File) {
        // Removing a path that is not claimed does nothing.
        activeDirectories.remove(directory.path)
    }

    /**
     * Releases the claim on the directory of the given file.
     *
     * It is safe to call after the claim has already been released.
     */
    fun release(sn: String, mode: SeltaRioRecordMode, name: String) {
        // Invalid arguments or a symlinked path are swallowed here, so this release never throws
        // for them.
        synchronized(lock) { runCatching { directory(sn, mode, name) }.getOrNull()?.let(::release) }
    }

    private fun oggName(fileName: String): String {
        // "rec.vrc" gives "rec.ogg", and "rec" without a dot also gives "rec.ogg". ".vrc" has an
        // empty stem and is rejected.
        val stem = fileName.substringBeforeLast('.', fileName)
        val result = "$stem.ogg"
        requireCondition(
            stem.isNotEmpty() && result.toByteArray(Charsets.UTF_8).size <= 255 && FeatureProtocol.fileName(result),
            SeltaRioErrorCode.INVALID_PARAMETER,
            "storageFileName",
        )
        return result
    }

    private fun safeName(name: String, fileName: String) = name == oggName(fileName)

    /**
     * Returns null only when the record file is missing. A record that is a link or other
     * non-regular file, or has mismatched fields, throws.
     */
    private fun read(path: File, sn: String, mode: SeltaRioRecordMode, name: String): JSONObject? {
        if (!path.exists()) return null
        if (!Files.isRegularFile(path.toPath(), LinkOption.NOFOLLOW_LINKS)) error("Check failed.")
        val value = JSONObject(path.readText())
        // Only "live" records may carry rawBytes 0, and only with a checkpoint of at least zero;
        // "live-resume" records need rawBytes above zero.
        val liveCheckpoint = value.opt("origin") == "live"
        check(
            value.getInt("version") == 1 &&
                value.getString("serialNumber") == sn &&
                value.getInt("mode") == mode.value &&
                value.getString("fileName") == name &&
                (value.getLong("rawBytes") > 0L || (liveCheckpoint && value.getLong("rawBytes") == 0L && value.optLong("checkpoint", -1L) >= 0L)) &&
                safeName(value.getString("name"), name),
        )
        return value
    }

    private fun write(value: JSONObject, path: File) {
        // Same write-then-move pattern as the .user marker, so readers never see a half-written
        // record.
        val temporary = File(path.parentFile, ".index-${UUID.randomUUID()}.tmp")
        try {
            temporary.outputStream().use { stream ->
                stream.write(value.toString().toByteArray(Charsets.UTF_8))
                stream.fd.sync()
            }
            Files.move(temporary.toPath(), path.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } finally {
            temporary.delete()
        }
    }

    /**
     * The mode lookup cannot miss for records from read, which already matched the mode value.
     */
    private fun audio(value: JSONObject, directory: File) = SeltaRioLocalAudio(
        serialNumber = value.getString("serialNumber"),
        mode = SeltaRioRecordMode.values().first { it.value == value.getInt("mode") },
        fileName = value.getString("fileName"),
        rawBytes = value.getLong("rawBytes"),
        oggBytes = value.getLong("oggBytes"),
        file = File(directory, value.getString("name")),
        completedMilliseconds = value.getLong("completedMilliseconds"),
    )

    /** Returns the validated stored OGG, first committing a pending conversion whose output already exists. */
    fun find(sn: String, mode: SeltaRioRecordMode, name: String): SeltaRioLocalAudio? = synchronized(lock) {
        val directory = directory(sn, mode, name)
        // A pending record whose output file already exists is committed first; commit also drops
        // this directory's claim.
        read(File(directory, "pending.json"), sn, mode, name)?.let { pending ->
            if (File(directory, pending.getString("name")).exists()) {
                return commit(
                    File(directory, pending.getString("name")),
                    sn,
                    SeltaRioFile(name, pending.getLong("rawBytes"), mode),
                )
            }
        }
        val value = read(File(directory, "complete.json"), sn, mode, name) ?: return null
        val output = File(directory, value.getString("name"))
        // The output must pass StoredOgg.validate and have exactly the recorded oggBytes length.
        StoredOgg.validate(output, value.getLong("rawBytes"))
        check(
            value.getLong("oggBytes") > 0L &&
                value.getLong("completedMilliseconds") > 0L &&
                output.length() == value.getLong("oggBytes"),
        )
        audio(value, directory)
    }

    /** Opens a live raw OPUS capture for note and call recordings that have no stored record yet. */
    fun beginLive(
        sn: String,
        mode: SeltaRioRecordMode,
        name: String,
    ): LiveCapture? = synchronized(lock) {
        // Other modes return null without claiming or touching anything.
        if (mode !in setOf(SeltaRioRecordMode.NOTE, SeltaRioRecordMode.CALL)) return null
        val file = SeltaRioFile(name, 1, mode)
        val directory = directory(sn, mode, name)
        claim(directory)
        var handedOff = false
        try {
            if (!directory.isDirectory && !directory.mkdirs()) error("Check failed.")
            val pending = File(directory, "pending.json")
            // Any existing record means this is not a fresh capture; the finally block then
            // releases the claim.
            if (pending.exists() || File(directory, "complete.json").exists()) return null
            val destination = oggName(name)
            // rawBytes 0 with origin "live" and checkpoint 0 is the one zero-size form that read
            // accepts.
            write(
                JSONObject()
                    .put("version", 1)
                    .put("serialNumber", sn)
                    .put("mode", mode.value)
                    .put("fileName", name)
                    .put("rawBytes", 0)
                    .put("name", destination)
                    .put("oggBytes", 0)
                    .put("completedMilliseconds", 0)
                    .put("origin", "live")
                    .put("checkpoint", 0),
                pending,
            )
            // From here this method releases the claim only if opening the capture fails;
            // otherwise LiveCapture.finish releases it.
            handedOff = true
            try {
                LiveCapture(this, sn, file, RawOpusFile(File(directory, destination), fresh = false))
            } catch (error: Exception) {
                // Removing the pending record lets a later beginLive start over.
                pending.delete()
                handedOff = false
                throw error
            }
        } finally {
            if (!handedOff) release(directory)
        }
    }

    /**
     * The record must still be a live one, otherwise check fails; only its checkpoint changes.
     */
    private fun updateLive(sn: String, file: SeltaRioFile, checkpoint: Long) = synchronized(lock) {
        val pending = File(directory(sn, file.mode, file.name), "pending.json")
        val value = checkNotNull(read(pending, sn, file.mode, file.name))
        check(value.opt("origin") == "live")
        write(value.put("checkpoint", checkpoint), pending)
    }

    class LiveCapture internal constructor(
        private val store: AudioStorage,
        private val sn: String,
        private val file: SeltaRioFile,
        private val writer: RawOpusFile,
    ) {
        /**
         * storedBytes as of the last write to pending.json.
         */
        private var checkpoint = 0L
        private var finished = false

        fun append(bytes: ByteArray, position: Long) {
            requireCondition(!finished, SeltaRioErrorCode.OPERATION_BLOCKED, "liveCheckpointClosed")
            writer.append(bytes, position)
            // With a checkpoint of 0, a write reaching 70000 stored bytes persists; the next
            // persist waits until 135536.
            if (writer.storedBytes - checkpoint >= 65_536L) persist()
        }

        fun finish(confirmed: Boolean) {
            // Repeated calls do nothing.
            if (finished) return
            try {
                if (confirmed) writer.confirmLiveEnd()
                persist()
            } finally {
                // The finally block suspends the writer, marks the capture finished and releases
                // the claim even if confirmLiveEnd or persist throws.
                writer.suspend()
                finished = true
                store.release(sn, file.mode, file.name)
            }
        }

        private fun persist() {
            store.updateLive(sn, file, writer.storedBytes)
            checkpoint = writer.storedBytes
        }
    }

    /** Chooses where the OGG for [file] is written and whether a stored or partial conversion is reused. */
    fun prepare(sn: String, file: SeltaRioFile, resume: Boolean): Prepared = synchronized(lock) {
        // The size must fit in 1..Int.MAX_VALUE.
        requireCondition(file.size in 1L..Int.MAX_VALUE.toLong(), SeltaRioErrorCode.INVALID_PARAMETER, "file")
        val directory = directory(sn, file.mode, file.name)
        // If another operation already holds the directory, prepare goes on without claiming and
        // returns claimed = false.
        val claimed = directory.path !in activeDirectories
        if (claimed) claim(directory)
        try {
            check(directory.isDirectory || directory.mkdirs())
            // find may commit a pending conversion, and commit releases the claim; the next line
            // claims it again.
            val cached = find(sn, file.mode, file.name)
            if (claimed && directory.path !in activeDirectories) claim(directory)
            if (cached != null) {
                val complete = read(File(directory, "complete.json"), sn, file.mode, file.name)
                // The stored OGG is reused if its raw size matches, or if the device size recorded
                // as deviceBytes during live finalization matches.
                if (cached.rawBytes == file.size || complete?.optLong("deviceBytes", -1L) == file.size) {
                    val prepared = Prepared(cached.file, cached, false, false, false)
                    if (claimed) release(directory)
                    return prepared
                }
            }
            val pendingFile = File(directory, "pending.json")
            val pending = read(pendingFile, sn, file.mode, file.name)
            if (pending != null) {
                if (pending.opt("origin") == "live" || pending.opt("origin") == "live-resume") {
                    val destination = File(directory, pending.getString("name"))
                    val partial = File(directory, "${destination.nameWithoutExtension}.opus.partial")
                    val checkpoint = pending.optLong("checkpoint", -1L)
                    // A live record reaching prepare must have a partial capture file and a
                    // positive checkpoint.
                    check(partial.isFile && checkpoint > 0L)
                    // Example: file.size 10000 and checkpoint 11500 give a shortfall of 1500,
                    // within 1260..16384. The checkpoint becomes rawBytes, and the device size is
                    // kept as deviceBytes.
                    if (pending.opt("origin") == "live" && LiveVrcFinalizationPolicy.accepts(file, checkpoint)) {
                        check(File("${partial.path}.verified").isFile)
                        pending.put("rawBytes", checkpoint).put("deviceBytes", file.size)
                        write(pending, pendingFile)
                        return Prepared(
                            destination,
                            null,
                            true,
                            true,
                            claimed,
                            SeltaRioFile(file.name, checkpoint, file.mode),
                        )
                    }
                    // Unless the policy accepted it, a checkpoint beyond the device size fails;
                    // checkpoint 11500 against size 10000 fails once the policy is disabled.
                    requireCondition(checkpoint <= file.size, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveCheckpointAhead")
                    val verified = File("${partial.path}.verified")
                    check(!verified.exists() || verified.delete())
                    // The capture is then resumed from the device at full size. Clearing the
                    // verified marker and deviceBytes stops the earlier finalization from being
                    // reused.
                    pending.put("rawBytes", file.size).put("origin", "live-resume").remove("deviceBytes")
                    write(pending, pendingFile)
                    return Prepared(destination, null, true, false, claimed)
                }
                if (pending.getLong("rawBytes") == file.size) {
                    val destination = File(directory, pending.getString("name"))
                    val partial = File(directory, "${destination.nameWithoutExtension}.opus.partial")
                    if (partial.exists()) {
                        // Resuming a partial conversion needs the caller's explicit resume flag.
                        // repackaging is true when the partial file has a .verified marker.
                        requireCondition(resume, SeltaRioErrorCode.OPERATION_BLOCKED, "explicitResumeRequired")
                        check(File("${partial.path}.json").isFile)
                        return Prepared(destination, null, true, File("${partial.path}.verified").isFile, claimed)
                    }
                    // A fresh start for a matching pending record needs no leftover partial OGG.
                    check(!File("${destination.path}.partial").exists())
                    return Prepared(destination, null, false, false, claimed)
                }
                // A pending record for a different size is dropped together with all its files.
                discard(directory, pending.getString("name"))
                check(pendingFile.delete())
            }
            val completeFile = File(directory, "complete.json")
            val old = read(completeFile, sn, file.mode, file.name)
            // A complete record for a different size is removed as well; one of the same size
            // stays.
            if (old != null && old.getLong("rawBytes") != file.size) {
                discard(directory, old.getString("name"))
                check(completeFile.delete())
            }
            val value = JSONObject()
                .put("version", 1)
                .put("serialNumber", sn)
                .put("mode", file.mode.value)
                .put("fileName", file.name)
                .put("rawBytes", file.size)
                .put("name", oggName(file.name))
                .put("oggBytes", 0)
                .put("completedMilliseconds", 0)
            // The new pending record names the output but has oggBytes and completedMilliseconds
            // still at 0 until commit.
            write(value, pendingFile)
            Prepared(File(directory, value.getString("name")), null, false, false, claimed)
        } catch (error: Throwable) {
            // On any failure this call releases only a claim it took itself.
            if (claimed) release(directory)
            throw error
        }
    }

    fun delete(sn: String, mode: SeltaRioRecordMode, name: String): Unit = synchronized(lock) {
        val directory = directory(sn, mode, name)
        // A claimed directory cannot be deleted.
        requireCondition(directory.path !in activeDirectories, SeltaRioErrorCode.OPERATION_BLOCKED, "localAudioBusy")
        if (!directory.exists()) return
        val destination = File(directory, oggName(name))
        val candidates = listOf(
            destination,
            File("${destination.path}.partial"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial.json"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial.verified"),
            File(directory, "${destination.nameWithoutExtension}.playback.caf"),
            File(directory, "pending.json"),
            File(directory, "complete.json"),
        )
        // Every candidate is checked before any is deleted, so a link or non-regular file aborts
        // the delete with nothing removed. The directory itself is kept.
        candidates.forEach { candidate ->
            check(!candidate.exists() || Files.isRegularFile(candidate.toPath(), LinkOption.NOFOLLOW_LINKS))
        }
        candidates.forEach { candidate -> check(!candidate.exists() || candidate.delete()) }
    }

    /** Records a finished conversion as complete and removes its pending record. */
    fun commit(target: File, sn: String, file: SeltaRioFile): SeltaRioLocalAudio = synchronized(lock) {
        val directory = directory(sn, file.mode, file.name)
        val pending = read(File(directory, "pending.json"), sn, file.mode, file.name)
        // A pending record naming this target is promoted. Otherwise the target must already match
        // complete.json.
        if (pending != null && pending.getString("name") == target.name) {
            check(
                pending.getLong("rawBytes") == file.size &&
                    target == File(directory, pending.getString("name")),
            )
            StoredOgg.validate(target, file.size)
            // If complete.json already describes the same output, its completion time is kept, so
            // committing again leaves the timestamp unchanged.
            val previousTimestamp = read(File(directory, "complete.json"), sn, file.mode, file.name)
                ?.takeIf { it.getString("name") == pending.getString("name") }
                ?.getLong("completedMilliseconds")
            val timestamp = previousTimestamp ?: System.currentTimeMillis()
            write(
                pending
                    .put("oggBytes", target.length())
                    .put("completedMilliseconds", timestamp),
                File(directory, "complete.json"),
            )
            // If the process stops before this delete, find later sees the pending record with its
            // output present and commits again, reusing the timestamp.
            File(directory, "pending.json").delete()
            val committed = audio(pending, directory)
            release(directory)
            return committed
        }
        // Without a matching pending record, a valid complete record is required, and its name,
        // size and length must all agree with the target.
        val value = checkNotNull(read(File(directory, "complete.json"), sn, file.mode, file.name))
        check(
            value.getLong("rawBytes") == file.size &&
                target == File(directory, value.getString("name")) &&
                value.getLong("completedMilliseconds") > 0L,
        )
        StoredOgg.validate(target, file.size)
        check(target.length() == value.getLong("oggBytes"))
        audio(value, directory).also { release(directory) }
    }

    /**
     * Removes the output and its partial, metadata and playback files, with the same
     * check-all-then-delete order as delete.
     */
    private fun discard(directory: File, name: String) {
        val destination = File(directory, name)
        val candidates = listOf(
            destination,
            File("${destination.path}.partial"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial.json"),
            File(directory, "${destination.nameWithoutExtension}.opus.partial.verified"),
            File(directory, "${destination.nameWithoutExtension}.playback.caf"),
        )
        candidates.forEach { candidate ->
            check(!candidate.exists() || Files.isRegularFile(candidate.toPath(), LinkOption.NOFOLLOW_LINKS))
        }
        candidates.forEach { candidate -> check(!candidate.exists() || candidate.delete()) }
    }

    internal object LiveVrcFinalizationPolicy {
        const val VRC_MINIMUM_SHORTFALL = 1260L

        /**
         * Together the two limits give an inclusive accepted shortfall range of 1260..16384.
         */
        const val VRC_MAXIMUM_SHORTFALL = 256 * 64L

        /**
         * One flag for the whole process, read by every prepare.
         */
        @Volatile
        var enabled: Boolean = true

        fun accepts(file: SeltaRioFile, checkpoint: Long): Boolean {
            if (!enabled || file.mode !in setOf(SeltaRioRecordMode.NOTE, SeltaRioRecordMode.CALL)) return false
            if (!file.name.endsWith(".vrc", ignoreCase = true)) return false
            // The shortfall is how far the checkpoint exceeds the device size, so a checkpoint at
            // or below the size is never accepted.
            val shortfall = checkpoint - file.size
            return shortfall in VRC_MINIMUM_SHORTFALL..VRC_MAXIMUM_SHORTFALL
        }
    }

    companion object {
        /**
         * Shared by all instances, so different users' stores also serialize on the same lock.
         */
        private val lock = Any()
        private val activeDirectories = mutableSetOf<String>()

        /**
         * "a.b" becomes "a%2Eb", keeping ASCII letters, digits, '-' and '_'.
         */
        fun userComponent(user: String): String = user.toByteArray(Charsets.UTF_8).joinToString("") { byte ->
            val value = byte.toInt() and 0xff
            if (value in 0x41..0x5a || value in 0x61..0x7a || value in 0x30..0x39 || value == 0x2d || value == 0x5f) {
                value.toChar().toString()
            } else {
                "%%%02X".format(value)
            }
        }

        /**
         * An exact name match is preferred. Otherwise an existing sibling that differs only in
         * case is returned, so "Bob" resolves to an existing "bob".
         */
        private fun selectedRootPhysical(root: File): File {
            val parent = root.parentFile ?: return root
            val children = parent.list() ?: return root
            if (root.name in children) return root
            return children.firstOrNull { it.equals(root.name, ignoreCase = true) }
                ?.let { File(parent, it) } ?: root
        }

        /**
         * Returns null for a missing directory. It throws for a non-directory, a non-empty
         * directory without a marker, or a marker that is not 64 lowercase hex characters.
         */
        private fun selectedRootOwner(root: File): String? {
            val physical = selectedRootPhysical(root)
            if (!physical.exists()) return null
            if (!Files.isDirectory(physical.toPath(), LinkOption.NOFOLLOW_LINKS)) error("Check failed.")
            val marker = File(physical, ".user")
            if (!marker.exists()) {
                check(physical.list()?.isEmpty() == true)
                return null
            }
            if (!Files.isRegularFile(marker.toPath(), LinkOption.NOFOLLOW_LINKS)) error("Check failed.")
            return marker.readText().takeIf { it.matches(Regex("[0-9a-f]{64}")) } ?: error("Check failed.")
        }
    }
}
