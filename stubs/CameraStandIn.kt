// Stand-in for the device (camera and video encoder), on Robolectric's shadows: two cameras,
// an H.264 surface-input encoder, free storage, and a codec that encodes a frame each 33 ms.
package com.milelia.app.stubs

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraCharacteristics.*
import android.hardware.camera2.CameraManager
import android.media.MediaCodec
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Size
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers

object CameraStandIn {
    /** Adds back camera "0" and front camera "1", the encoder and free space. */
    fun install(context: Context) {
        for ((id, facing) in listOf("0" to LENS_FACING_BACK, "1" to LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
                set(LENS_FACING, facing)
                set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(SENSOR_ORIENTATION, 90)
                set(SENSOR_INFO_TIMESTAMP_SOURCE, SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME)
                set(SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                    for ((w, h) in listOf(1920 to 1080, 1280 to 720, 720 to 480, 320 to 240)) addOutputSize(0x22, Size(w, h))
                }.build())
            }
            shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
        }
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
            .setIsEncoder(true)
            .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                profile = CodecProfileLevel.AVCProfileHigh; level = CodecProfileLevel.AVCLevel51
            }))
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface))
            .build()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
            .setName("stand-in.avc.encoder").setIsEncoder(true).setCapabilities(capabilities).build())
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000)
    }

    /** The encoder: while started, each frame the camera would draw on its surface becomes a buffer. */
    @Implements(MediaCodec::class)
    class Codec : ShadowMediaCodec() {
        private val main = Handler(Looper.getMainLooper())
        private var running = false
        private var endOfStream = false

        @Implementation
        override fun native_start() {
            super.native_start()
            running = true
            endOfStream = false
            main.postDelayed(::frame, FRAME_MS)
        }

        private fun frame() {
            if (!running) return
            if (ReflectionHelpers.getField<List<Int>>(this, "inputBuffersPendingQueuing").contains(0)) {
                val flags = if (endOfStream) MediaCodec.BUFFER_FLAG_END_OF_STREAM else MediaCodec.BUFFER_FLAG_KEY_FRAME
                // A one-byte buffer is queued every 33 ms whenever buffer 0 is free, whether or
                // not the camera drew a frame. A real surface-input encoder produces output only
                // for frames drawn on its surface.
                native_queueInputBuffer(0, 0, 1, System.nanoTime() / 1000, flags)
                running = !endOfStream
            }
            main.postDelayed(::frame, FRAME_MS)
        }

        @Implementation
        fun signalEndOfInputStream() {
            // This only sets a flag. The next frame() marks its buffer END_OF_STREAM and then
            // stops, whereas the platform method signals the encoder at once.
            endOfStream = true
        }

        @Implementation
        fun native_stop() {
            running = false
        }

        companion object {
            private const val FRAME_MS = 33L

            @JvmStatic
            @Implementation
            fun native_createPersistentInputSurface(): Any =
                ReflectionHelpers.callConstructor(Class.forName("android.media.MediaCodec\$PersistentSurface"))
        }
    }
}
