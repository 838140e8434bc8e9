/*
 * Checks that a generated view binding reports the first required view it cannot find.
 */
package com.milelia.app.databinding

import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun bindNamesTheFirstMissingView() {
        val empty = LinearLayout(RuntimeEnvironment.getApplication())
        val e = assertThrows(NullPointerException::class.java) { ItemRecordingBinding.bind(empty) }
        // Inflating an empty layout fails on meta, the first required view missing from
        // ItemRecordingBinding.
        assertEquals("Missing required view with ID: com.milelia.app:id/meta", e.message)
    }
}
