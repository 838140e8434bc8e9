package com.milelia.app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun bindingsBindTheRealLayouts() {
        val main = ActivityMainBinding.inflate(activity.layoutInflater)
        assertEquals("Record", main.btnRecord.text.toString())
        assertEquals(View.GONE, main.minimizedOverlay.visibility)
        assertEquals("Recordings", ActivityFilesBinding.inflate(activity.layoutInflater).toolbar.title)
        ItemRecordingBinding.inflate(activity.layoutInflater)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val e = assertThrows(NullPointerException::class.java) { ItemRecordingBinding.bind(LinearLayout(activity)) }
        assertEquals("Missing required view with ID: com.milelia.app:id/meta", e.message)
    }
}
