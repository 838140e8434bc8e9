/*
 * Records video with CameraX and shows its progress on the full controls, on a minimized overlay
 * and in an ongoing notification. Camera permission leads to startCamera, which fetches the
 * ProcessCameraProvider and calls bindCamera. bindCamera builds a Recorder for the chosen lens and
 * quality and stores the VideoCapture. record starts a Recording on that capture. Its events
 * update paused, recording and the timer, then showState redraws everything from those two fields.
 * While a recording exists, the lens and quality controls are disabled, so bindCamera cannot run
 * in the middle of one.
 */
package com.milelia.app

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.DynamicRange
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.milelia.app.data.RecordingRepository
import com.milelia.app.databinding.ActivityMainBinding
import java.io.File

/** The recorder screen: camera preview, recording controls and a minimized status bar. */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Stays null until ProcessCameraProvider.getInstance completes; bindCamera does nothing before
     * then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Null until a bind succeeds and again after a failed bind, which makes record a no-op.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null from record until the Finalize event; showState reads it as the active flag.
     */
    private var recording: Recording? = null
    /**
     * Set only by Pause and Resume events, so the pause button follows the recorder's real state
     * rather than the last tap.
     */
    private var paused = false
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * The user's choice. bindCamera keeps it only if the current lens supports it.
     */
    private var quality: Quality? = null
    /**
     * Supported qualities of the bound lens, in spinner order; the spinner's positions index into
     * it.
     */
    private var qualities = emptyList<Quality>()

    /**
     * Only CAMERA decides the outcome. Without RECORD_AUDIO, record makes a silent video, and
     * without notification permission the notification is not shown.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted[Manifest.permission.CAMERA] == true) {
                startCamera()
            } else {
                toast(getString(R.string.perm_denied))
                binding.statusText.setText(R.string.error_no_camera_perm)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnRecord.setOnClickListener { record() }
        // The tap only asks the recorder to pause or resume. paused flips when the matching event
        // arrives.
        binding.btnPause.setOnClickListener { if (paused) recording?.resume() else recording?.pause() }
        binding.btnStop.setOnClickListener { recording?.stop() }
        binding.minStop.setOnClickListener { recording?.stop() }
        // Switching lens rebinds immediately, and bindCamera may then reset the quality if the new
        // lens lacks it.
        for ((button, facing) in listOf(binding.btnBack to CameraSelector.LENS_FACING_BACK,
                binding.btnFront to CameraSelector.LENS_FACING_FRONT)) {
            button.setOnClickListener {
                lensFacing = facing
                bindCamera()
            }
        }
        binding.btnDim.setOnClickListener { dim() }
        binding.btnMinimize.setOnClickListener { minimize(true) }
        binding.minRestore.setOnClickListener { minimize(false) }
        binding.btnFiles.setOnClickListener { startActivity(Intent(this, FilesActivity::class.java)) }
        binding.qualitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // bindCamera calls setSelection on the chosen quality, which fires this listener
                // again. Because that quality already equals the field, there is no second bind
                // and no loop.
                if (qualities[position] != quality) {
                    quality = qualities[position]
                    bindCamera()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // On the first launch the camera starts only after the permission callback grants CAMERA.
        if (granted(Manifest.permission.CAMERA)) startCamera() else requestPermissions()
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun requestPermissions() {
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33; on older versions
        // takeIf gives null, which listOfNotNull drops.
        val permissions = listOfNotNull(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= 33 }).toTypedArray()
        // If the user denied CAMERA before, an explanation is shown first. The request starts only
        // when OK is pressed.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            AlertDialog.Builder(this).setMessage(R.string.perm_rationale)
                .setPositiveButton(R.string.ok) { _, _ -> permissionRequest.launch(permissions) }
                .show()
        } else {
            permissionRequest.launch(permissions)
        }
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread after the future completes, so get() returns
        // without blocking.
        future.addListener({
            cameraProvider = future.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera() {
        // Before the provider is ready, the lens and quality listeners fall through here silently.
        val provider = cameraProvider ?: return
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        try {
            // If no camera has this lens, getCameraInfo throws; an empty quality list makes
            // first() throw NoSuchElementException. Both cases reach the catch below.
            qualities = Recorder.getVideoCapabilities(provider.getCameraInfo(selector))
                .getSupportedQualities(DynamicRange.SDR)
            // The previous choice survives a lens switch when the new lens supports it. Otherwise
            // the first supported quality is used.
            val chosen = quality?.takeIf { it in qualities } ?: qualities.first()
            quality = chosen
            binding.qualitySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                qualities.map { (it as Quality.ConstantQuality).name })
            binding.qualitySpinner.setSelection(qualities.indexOf(chosen))
            val recorder = Recorder.Builder()
                .setQualitySelector(QualitySelector.from(chosen, FallbackStrategy.lowerQualityOrHigherThan(chosen)))
                .build()
            val preview = Preview.Builder().build()
            preview.surfaceProvider = binding.previewView.surfaceProvider
            val capture = VideoCapture.withOutput(recorder)
            // Unbinding first releases the previous lens's preview and capture before the new pair
            // is bound to this activity's lifecycle.
            provider.unbindAll()
            provider.bindToLifecycle(this, selector, preview, capture)
            videoCapture = capture
        } catch (e: Exception) {
            // Clearing the capture after a failure keeps record from using a capture bound to the
            // old camera.
            videoCapture = null
            toast(getString(R.string.error_camera_bind))
        }
    }

    private fun record() {
        val capture = videoCapture ?: return
        // Each recording gets a new file, so earlier recordings are never overwritten.
        val file = RecordingRepository(this).newRecordingFile()
        val pending = capture.output.prepareRecording(this, FileOutputOptions.Builder(file).build())
        // Audio is added only when RECORD_AUDIO is granted; otherwise the recording has video
        // only.
        if (granted(Manifest.permission.RECORD_AUDIO)) pending.withAudioEnabled()
        // Events arrive on the main executor, so onRecordEvent can change views and fields
        // directly.
        recording = pending.start(ContextCompat.getMainExecutor(this)) { onRecordEvent(it, file) }
        // Drawn at once so the controls lock before the first event arrives.
        showState()
    }

    private fun onRecordEvent(event: VideoRecordEvent, file: File) {
        when (event) {
            is VideoRecordEvent.Pause -> paused = true
            is VideoRecordEvent.Resume -> paused = false
            is VideoRecordEvent.Finalize -> {
                // Cleared before the timer line below, so a finished recording resets the timer to
                // 00:00.
                recording = null
                paused = false
                toast(if (event.hasError()) getString(R.string.save_failed_toast) else getString(R.string.saved_toast, file.name))
            }
        }
        // Nanoseconds are truncated to whole seconds, so 61_500_000_000 gives 61, shown as
        // "01:01".
        val seconds = if (recording == null) 0 else event.recordingStats.recordedDurationNanos / 1_000_000_000
        val time = String.format("%02d:%02d", seconds / 60, seconds % 60)
        binding.timerText.text = time
        binding.minTimer.text = time
        // Status events repeat all through a recording and change only the timer. Other events
        // change state, so they redraw the controls and the notification.
        if (event !is VideoRecordEvent.Status) showState()
    }

    /** Shows idle, recording or paused on both bars, the controls and the notification. */
    private fun showState() {
        // All of the UI below is derived from recording and paused.
        val active = recording != null
        val status = if (!active) R.string.status_idle else if (paused) R.string.status_paused else R.string.status_recording
        binding.statusText.setText(status)
        binding.minStatus.setText(status)
        binding.statusDot.visibility = if (active) View.VISIBLE else View.INVISIBLE
        binding.minDot.visibility = binding.statusDot.visibility
        binding.btnPause.setText(if (paused) R.string.action_resume else R.string.action_pause)
        binding.btnRecord.isEnabled = !active
        for (control in listOf(binding.btnPause, binding.btnStop)) control.isEnabled = active
        // Lens and quality stay locked while recording, because any change would call bindCamera,
        // whose unbindAll would unbind the capture being written.
        for (control in listOf(binding.btnBack, binding.btnFront, binding.qualitySpinner)) control.isEnabled = !active
        val notifications = getSystemService(NotificationManager::class.java)!!
        // Returning to idle removes the notification and skips creating the channel.
        if (!active) return notifications.cancel(NOTIFICATION_ID)
        // Creating a channel that already exists with this id does not add a second one, so doing
        // it on each state change is harmless.
        notifications.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_LOW)
                .apply { description = getString(R.string.notif_channel_desc) })
        notifications.notify(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_record)
            .setColor(getColor(R.color.rec_red))
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(if (paused) R.string.notif_paused else R.string.notif_recording))
            .setOngoing(true)
            .build())
    }

    private fun dim() {
        window.attributes = window.attributes.apply {
            // Toggles between OFF (0f, darkest) and NONE (-1f, the system brightness). Any other
            // value switches to OFF.
            screenBrightness = if (screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF) {
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            } else {
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF
            }
        }
    }

    private fun minimize(minimized: Boolean) {
        // Only the views change. The camera and any recording carry on, and the overlay's stop
        // button works as the main one.
        binding.topBar.visibility = if (minimized) View.GONE else View.VISIBLE
        binding.bottomControls.visibility = binding.topBar.visibility
        binding.minimizedOverlay.visibility = if (minimized) View.VISIBLE else View.GONE
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    private companion object {
        // The same id is used to notify and to cancel, so each state change replaces the single
        // recording notification.
        const val CHANNEL_ID = "recording"
        const val NOTIFICATION_ID = 1
    }
}
