/*
 * Manages a folder of MP4 recordings: it hands out unused timestamped file names, lists the folder
 * newest first as Recording objects, and renames or deletes those files. Every method resolves
 * paths through the lazily created recordingsDir.
 */
package com.milelia.app.data

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.format.DateFormat
import java.io.File

/**
 * Stores recordings in app-specific external Movies storage (falling back to
 * internal files) and reads basic metadata.
 */
class RecordingRepository(private val context: Context) {

    val recordingsDir: File by lazy {
        (context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir)
            .let { File(it, "Recordings") }
            .apply { mkdirs() }
    }

    fun newRecordingFile(): File {
        val stamp = DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis())
        var file = File(recordingsDir, "REC_$stamp.mp4")
        var i = 1
        // Recordings started within the same second get a counter suffix: REC_<stamp>_1.mp4, then
        // _2.
        while (file.exists()) {
            file = File(recordingsDir, "REC_${stamp}_$i.mp4")
            i++
        }
        return file
    }

    fun list(): List<Recording> {
        // If listFiles returns null because the folder can't be read, the result is an empty list.
        return recordingsDir.listFiles { f ->
            f.isFile && f.extension.equals("mp4", ignoreCase = true)
        }
            ?.sortedByDescending { it.lastModified() }
            ?.map { file ->
                Recording(
                    file = file,
                    name = file.name,
                    dateMillis = file.lastModified(),
                    durationMillis = readDuration(file),
                    sizeBytes = file.length()
                )
            }
            ?: emptyList()
    }

    fun rename(recording: Recording, newBaseName: String): Boolean {
        // Disallowed characters become underscores, so "my/clip" gives "my_clip". Trimming happens
        // after replacement, so a name of only spaces is rejected.
        val safe = newBaseName.replace(Regex("[^A-Za-z0-9 _-]"), "_").trim()
        if (safe.isEmpty()) return false
        val target = File(recordingsDir, "$safe.mp4")
        // An existing file is never overwritten, and that includes the recording's own current
        // name.
        if (target.exists()) return false
        return recording.file.renameTo(target)
    }

    fun delete(recording: Recording): Boolean = recording.file.delete()

    /**
     * A failed read or a missing duration gives 0.
     */
    private fun readDuration(file: File): Long = try {
        MediaMetadataRetriever().use { mmr ->
            mmr.setDataSource(file.absolutePath)
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        }
    } catch (_: Exception) {
        0L
    }
}
