/*
 * Lists the saved recordings and runs Play, Rename, Export or Delete on one of them. Each resume,
 * and each confirmed change, rebuilds the list from RecordingRepository. A row's overflow button
 * opens a popup menu bound to that row's recording. Play and Export hand the file to other apps
 * through a FileProvider content URI with a read grant. Rename and Delete go through confirm,
 * which runs the change only on OK and then reloads.
 */
package com.milelia.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milelia.app.data.Recording
import com.milelia.app.data.RecordingRepository
import com.milelia.app.databinding.ActivityFilesBinding
import com.milelia.app.databinding.ItemRecordingBinding

/** The Files screen: lists the recordings and plays, renames, exports or deletes one. */
class FilesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFilesBinding
    private val repository by lazy { RecordingRepository(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycler.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, not only in onCreate, means files added, renamed or removed while this
        // screen was hidden show up on return.
        reload()
    }

    private fun reload() {
        val recordings = repository.list()
        // Each reload installs a new adapter over a fresh list snapshot rather than updating the
        // old one, so rows never outlive the files they describe.
        binding.recycler.adapter = Adapter(recordings)
        binding.emptyText.visibility = if (recordings.isEmpty()) View.VISIBLE else View.GONE
    }

    private class Holder(val row: ItemRecordingBinding) : RecyclerView.ViewHolder(row.root)

    private inner class Adapter(private val recordings: List<Recording>) : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = recordings.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemRecordingBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val recording = recordings[position]
            // Integer division drops the remainder, so 61500 ms gives 61 s, shown as "1:01".
            val seconds = recording.durationMillis / 1000
            holder.row.name.text = recording.name
            holder.row.meta.text = getString(R.string.file_meta,
                DateFormat.getDateFormat(this@FilesActivity).format(recording.dateMillis),
                String.format("%d:%02d", seconds / 60, seconds % 60),
                Formatter.formatShortFileSize(this@FilesActivity, recording.sizeBytes))
            // The click listener captures this row's recording, so rebinding a recycled holder
            // replaces it with the new row's recording.
            holder.row.overflow.setOnClickListener { showMenu(it, recording) }
        }
    }

    private fun showMenu(anchor: View, recording: Recording) {
        val popup = PopupMenu(this, anchor)
        for (title in listOf(R.string.menu_play, R.string.menu_rename, R.string.menu_export, R.string.menu_delete)) {
            // The string resource id serves as both item id and title, which is why the when below
            // matches item ids against R.string values.
            popup.menu.add(0, title, 0, title)
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.menu_play -> play(recording)
                R.string.menu_rename -> rename(recording)
                R.string.menu_export -> export(recording)
                R.string.menu_delete -> delete(recording)
            }
            // Every item reports the click as handled, including ids the when does not list.
            true
        }
        popup.show()
    }

    private fun uri(recording: Recording) =
        FileProvider.getUriForFile(this, "com.milelia.app.fileprovider", recording.file)

    private fun play(recording: Recording) {
        try {
            // The read grant lets the chosen player open the content URI; if no app handles
            // video/mp4, startActivity throws and a toast is shown instead.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri(recording), "video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            toast(R.string.no_player)
        }
    }

    private fun rename(recording: Recording) {
        val input = EditText(this)
        // The fixed id lets the field be found by android.R.id.edit from outside this method.
        input.id = android.R.id.edit
        input.setHint(R.string.rename_hint)
        // The field is prefilled without the extension, so the repository receives only the bare
        // name.
        input.setText(recording.file.nameWithoutExtension)
        confirm(AlertDialog.Builder(this).setTitle(R.string.rename_title).setView(input)) {
            // A false result, for example when the name is already taken, leaves the file as it
            // was and shows a toast.
            if (!repository.rename(recording, input.text.toString())) toast(R.string.rename_failed_toast)
        }
    }

    private fun export(recording: Recording) {
        val send = Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri(recording))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.export_via)))
    }

    private fun delete(recording: Recording) {
        confirm(AlertDialog.Builder(this).setMessage(getString(R.string.delete_confirm, recording.name))) {
            repository.delete(recording)
        }
    }

    /**
     * The change runs only when OK is pressed and is followed by reload so the list matches the
     * files. Cancel closes the dialog and changes nothing.
     */
    private fun confirm(dialog: AlertDialog.Builder, change: () -> Unit) {
        dialog.setPositiveButton(R.string.ok) { _, _ ->
            change()
            reload()
        }.setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * The argument is a string resource id, not text.
     */
    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
