/*
 * Checks RecordingRepository's file naming, listing and renaming on real files in its folder.
 */
package com.milelia.app.data

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordingRepositoryTest {
    private val repo = RecordingRepository(RuntimeEnvironment.getApplication())

    private fun file(name: String, modified: Long = 0) =
        File(repo.recordingsDir, name).apply { createNewFile(); setLastModified(modified) }

    @Test
    fun clashingNamesGetSuffixes() {
        // Each file is created before the next call, so every call sees a clash with the names
        // before it.
        val names = List(3) { repo.newRecordingFile().apply { createNewFile() }.name }
        val stamp = names[0].removeSuffix(".mp4")
        assertEquals(listOf("$stamp.mp4", "${stamp}_1.mp4", "${stamp}_2.mp4"), names)
    }

    @Test
    fun listIsNewestFirstAndOnlyMp4() {
        file("old.mp4", 1_000_000)
        // An uppercase extension still counts, while the newer .txt file is left out.
        file("new.MP4", 2_000_000)
        file("notes.txt", 3_000_000)
        assertEquals(listOf("new.MP4", "old.mp4"), repo.list().map { it.name })
    }

    @Test
    fun renameSanitisesAndRefusesAnEmptyName() {
        file("a.mp4")
        // A blank name is refused.
        assertFalse(repo.rename(repo.list().single(), "   "))
        assertTrue(repo.rename(repo.list().single(), "a/b.c"))
        // Both the slash and the dot become underscores, and ".mp4" is added back.
        assertEquals("a_b_c.mp4", repo.list().single().name)
    }
}
