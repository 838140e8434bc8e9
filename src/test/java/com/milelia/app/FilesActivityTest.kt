/*
 * Runs FilesActivity under Robolectric over real files in the repository's folder. Helpers write
 * files, lay out the RecyclerView by idling the main looper, tap a row's menu and press a dialog's
 * OK. The activity is created lazily, so each test can write its files before the first list load.
 * The tests check ordering, row text, the menu, the play and export intents, and rename and delete
 * through their dialogs.
 */
package com.milelia.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.milelia.app.data.RecordingRepository
import com.milelia.app.databinding.ActivityFilesBinding
import com.milelia.app.databinding.ItemRecordingBinding
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = RecordingRepository(app)
    private val uri = Uri.parse("content://com.milelia.app.fileprovider/movies/a.mp4")
    /**
     * setup() runs on first access to the activity, so files written before that are in the first
     * list.
     */
    private val controller by lazy { Robolectric.buildActivity(FilesActivity::class.java).setup() }
    private val activity by lazy { controller.get() }
    /**
     * The binding is private, so it is read by reflection using its field name.
     */
    private val binding by lazy { ReflectionHelpers.getField<ActivityFilesBinding>(activity, "binding") }

    /** FileProvider caches its roots statically, and each test has its own folders. */
    @Before
    fun forgetEarlierTestsFolders() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    private fun file(name: String, modified: Long = 0) =
        File(repository.recordingsDir, name).apply { writeBytes(ByteArray(2048)); setLastModified(modified) }

    private fun rows() = binding.recycler.run {
        // RecyclerView lays out rows only when the main looper runs, and only laid-out children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle()
        List(childCount) { ItemRecordingBinding.bind(getChildAt(it)) }
    }

    /** Taps the first row's overflow and the menu item [title]. */
    private fun choose(title: Int) {
        rows()[0].overflow.performClick()
        // Menu item ids are string resource ids, so the title resource selects the item.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(title, 0)
    }

    private fun confirm(text: String? = null) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        // FilesActivity gives the rename field android.R.id.edit, which is how it is found here.
        if (text != null) findViewById<EditText>(android.R.id.edit)!!.setText(text)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The OK handler reloads the list, and idling lets the new rows lay out.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsNewestFirstOrShowsEmptyText() {
        assertEquals(View.VISIBLE, binding.emptyText.visibility)
        file("old.mp4", 1_000_000_000_000)
        file("new.mp4", 1_699_963_200_000)
        // Pausing and resuming runs onResume again, which reloads the list with the two new files.
        controller.pause().resume()
        assertEquals(listOf("new.mp4", "old.mp4"), rows().map { it.name.text })
        // The expected meta combines the date, a duration of 0:00 and the size of these
        // placeholder files, formatted the same way as the activity does.
        assertEquals(app.getString(R.string.file_meta, "11/14/23", "0:00", "2.0 kB"), rows()[0].meta.text)
        assertEquals(View.GONE, binding.emptyText.visibility)
        rows()[0].overflow.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals(listOf("Play", "Rename", "Export", "Delete"), List(menu.size()) { menu.getItem(it).title })
    }

    @Test
    fun playViewsTheFileOrSaysThereIsNoPlayer() {
        file("a.mp4")
        choose(R.string.menu_play)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, uri, "video/mp4", Intent.FLAG_GRANT_READ_URI_PERMISSION),
            listOf(view.action, view.data, view.type, view.flags))
        // With this set, startActivity throws ActivityNotFoundException when no activity resolves,
        // which drives the no-player toast.
        shadowOf(app).checkActivities(true)
        choose(R.string.menu_play)
        assertEquals(app.getString(R.string.no_player), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exportOffersTheFileToOtherApps() {
        file("a.mp4")
        choose(R.string.menu_export)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(app.getString(R.string.export_via), chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "video/mp4", uri), listOf(send.action, send.type, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)))
    }

    @Test
    fun renameRenamesOrRefusesATakenName() {
        // The newer time puts a.mp4 in row 0, the row that choose acts on.
        file("a.mp4", 2000)
        file("taken.mp4", 1000)
        choose(R.string.menu_rename)
        // Renaming to an existing name must fail and show the toast.
        confirm("taken")
        assertEquals(app.getString(R.string.rename_failed_toast), ShadowToast.getTextOfLatestToast())
        choose(R.string.menu_rename)
        // The dialog is prefilled with the bare name, without ".mp4".
        assertEquals("a", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(android.R.id.edit)!!.text.toString())
        confirm("b")
        // Sorting keeps the check independent of the list order after the rename.
        assertEquals(listOf("b.mp4", "taken.mp4"), rows().map { it.name.text.toString() }.sorted())
    }

    @Test
    fun deleteRemovesTheRowAfterConfirming() {
        file("a.mp4")
        choose(R.string.menu_delete)
        assertEquals(app.getString(R.string.delete_confirm, "a.mp4"), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text)
        confirm()
        assertEquals(emptyList<ItemRecordingBinding>(), rows())
        assertEquals(View.VISIBLE, binding.emptyText.visibility)
    }
}
