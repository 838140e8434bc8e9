/*
 * Drives MainActivity under Robolectric against CameraStandIn's two cameras and encoder, installed
 * before each test. pumpUntil alternates main-looper time with real sleeps so CameraX's background
 * threads can progress until a condition holds or 20 s pass. After each test the shared camera
 * provider is unbound and shut down so the next test starts fresh. The tests cover permission
 * denial, the full record, pause, resume and stop cycle, rebinding, bind errors, dimming, the
 * minimized bar and opening the files screen.
 */
package com.milelia.app

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import com.milelia.app.data.RecordingRepository
import com.milelia.app.databinding.ActivityMainBinding
import com.milelia.app.stubs.CameraStandIn
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The activity is created on first access. Tests that grant CAMERA must do so before touching
     * it, so that onCreate starts the camera instead of asking for permission.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val binding by lazy { ReflectionHelpers.getField<ActivityMainBinding>(activity, "binding") }

    @Before
    fun installCamera() = CameraStandIn.install(app)

    @After
    fun shutDownCamera() {
        val provider = ProcessCameraProvider.getInstance(app)
        pumpUntil { provider.isDone }
        // ProcessCameraProvider is a process-wide instance, so it is unbound and shut down or the
        // next test would reuse it.
        val shutdown = provider.get().apply { unbindAll() }.shutdownAsync()
        pumpUntil { shutdown.isDone }
    }

    private fun pumpUntil(condition: () -> Boolean) {
        // 20_000_000_000 ns is 20 s. Each turn advances the main looper by 10 ms and sleeps 5 ms
        // of real time for the camera threads.
        val deadline = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun capture() = ReflectionHelpers.getField<VideoCapture<Recorder>?>(activity, "videoCapture")

    /** Grants CAMERA and waits until the activity's camera is open. */
    private fun startCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Calling capture() here creates the activity after the grant, then waits until the bound
        // camera reports OPEN.
        pumpUntil { capture()?.camera?.cameraInfo?.cameraState?.value?.type == CameraState.Type.OPEN }
    }

    private fun notificationText() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.singleOrNull()?.extras?.getString("android.text")

    @Test
    fun cameraDenialLeavesNoCameraAndRecordStartsNothing() {
        // Without the grant, onCreate asked for permissions, and every one of them is denied here.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(app.getString(R.string.perm_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.error_no_camera_perm), binding.statusText.text)
        // videoCapture is still null, so the tap starts nothing and Record stays enabled.
        binding.btnRecord.performClick()
        assertTrue(binding.btnRecord.isEnabled)
    }

    @Test
    fun recordPauseResumeStopSavesTheFile() {
        startCamera()
        binding.btnRecord.performClick()
        // The timer reaches "00:01" once a second of codec frames has been recorded.
        pumpUntil { binding.timerText.text == "00:01" }
        assertEquals(app.getString(R.string.status_recording), binding.statusText.text)
        assertEquals(View.VISIBLE, binding.statusDot.visibility)
        assertFalse(binding.btnRecord.isEnabled || binding.btnFront.isEnabled || binding.qualitySpinner.isEnabled)
        assertEquals(app.getString(R.string.notif_recording), notificationText())
        binding.btnPause.performClick()
        pumpUntil { binding.statusText.text == app.getString(R.string.status_paused) }
        assertEquals(app.getString(R.string.action_resume), binding.btnPause.text)
        assertEquals(app.getString(R.string.notif_paused), notificationText())
        binding.btnPause.performClick()
        pumpUntil { binding.statusText.text == app.getString(R.string.status_recording) }
        binding.btnStop.performClick()
        // Stop leads to Finalize, which clears recording and returns everything to idle.
        pumpUntil { binding.statusText.text == app.getString(R.string.status_idle) }
        val saved = RecordingRepository(app).list().single()
        assertTrue(saved.name.startsWith("REC_") && saved.sizeBytes > 0)
        assertEquals(app.getString(R.string.saved_toast, saved.name), ShadowToast.getTextOfLatestToast())
        // After Finalize the timer is reset, the dot is hidden and the notification is cancelled.
        assertEquals(listOf("00:00", View.INVISIBLE, null), listOf(binding.timerText.text, binding.statusDot.visibility, notificationText()))
    }

    @Test
    fun cameraButtonsAndQualityBindAgain() {
        startCamera()
        assertEquals(CameraSelector.LENS_FACING_BACK, capture()!!.camera!!.cameraInfo.lensFacing)
        // The names come from the output sizes that CameraStandIn gives each camera.
        assertEquals(listOf("FHD", "HD", "SD"), List(binding.qualitySpinner.count) { binding.qualitySpinner.getItemAtPosition(it) })
        binding.btnFront.performClick()
        pumpUntil { capture()?.camera?.cameraInfo?.lensFacing == CameraSelector.LENS_FACING_FRONT }
        binding.qualitySpinner.setSelection(2)
        // Position 2 is SD. The new selector is checked through its toString text.
        pumpUntil { "name=SD" in capture()!!.output.qualitySelector.toString() }
    }

    @Test
    fun missingCameraShowsBindError() {
        // Removing camera "1" leaves no front camera, so binding it fails.
        shadowOf(app.getSystemService(CameraManager::class.java)).removeCamera("1")
        startCamera()
        binding.btnFront.performClick()
        // bindCamera runs synchronously on the click, so no pumping is needed before checking the
        // toast.
        assertEquals(app.getString(R.string.error_camera_bind), ShadowToast.getTextOfLatestToast())
        assertNull(capture())
    }

    @Test
    fun dimLowersBrightnessAndGivesItBack() {
        binding.btnDim.performClick()
        // 0f is BRIGHTNESS_OVERRIDE_OFF and -1f is BRIGHTNESS_OVERRIDE_NONE.
        assertEquals(0f, activity.window.attributes.screenBrightness)
        binding.btnDim.performClick()
        assertEquals(-1f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun minimizedBarFollowsTheRecordingAndStopsIt() {
        startCamera()
        binding.btnMinimize.performClick()
        val bars = listOf(binding.topBar, binding.bottomControls, binding.minimizedOverlay)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), bars.map { it.visibility })
        binding.btnRecord.performClick()
        pumpUntil { binding.minTimer.text == "00:01" }
        assertEquals(app.getString(R.string.status_recording), binding.minStatus.text)
        assertEquals(View.VISIBLE, binding.minDot.visibility)
        binding.minStop.performClick()
        pumpUntil { binding.minStatus.text == app.getString(R.string.status_idle) }
        binding.minRestore.performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), bars.map { it.visibility })
    }

    @Test
    fun filesButtonOpensTheFilesScreen() {
        binding.btnFiles.performClick()
        assertEquals(FilesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
