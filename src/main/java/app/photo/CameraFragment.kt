/*
 * Runs a camera2 session on a background handler thread that lives from onResume to onPause.
 * onResume starts the thread and opens the first camera listed; once the device is open, the
 * device callback creates the capture session, and onPause closes everything before stopping the
 * thread. The shutter sets captureState to 1 and sends one focus-lock request. When
 * captureCallback then sees the focus locked, or no focus state at all, it takes the still into
 * the ImageReader, whose listener writes a JPEG file and passes it to ManagePhotosActivity on the
 * main thread. The main thread and the camera thread share captureState, the session and the
 * request builder.
 */
package app.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.media.createTempImageFile
import com.defencematrimony.R
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.utils.ExceptionTrack

/**
 * Takes a photo with the back camera: a preview that focuses by itself, and a shutter button that
 * locks the focus, captures a still and saves it as a JPEG for ManagePhotosActivity to send.
 */
class CameraFragment : Fragment() {

    /**
     * Set when the device opens, and cleared on disconnect, on error or in closeCamera.
     * startPreview and captureStill read it.
     */
    var cameraDevice: CameraDevice? = null
    /**
     * takePicture returns without effect while this is null, and captureStill requires it.
     * closeCamera closes it.
     */
    var captureSession: CameraCaptureSession? = null
    /**
     * Built in startPreview with only the preview surface as its target. takePicture sets the
     * focus trigger on this same builder before building one request from it.
     */
    var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Cleared together with the builder in closeCamera.
     */
    var previewRequest: CaptureRequest? = null
    /**
     * Handler on backgroundThread: camera callbacks, capture results and image-ready events all
     * run on it. It is null outside the span from onResume to onPause.
     */
    var backgroundHandler: Handler? = null
    /** 0 while previewing, 1 while waiting for the focus to lock before the still. */
    var captureState = 0
    /**
     * Started in onResume and quit in onPause, so each resume creates a new thread.
     */
    private var backgroundThread: HandlerThread? = null
    /**
     * A JPEG reader of 1280x960 that holds one image. The still is captured into its surface, and
     * saveImage reads from it.
     */
    private var imageReader: ImageReader? = null
    /**
     * Texture behind the preview surface; it is released in closeCamera.
     */
    private var previewTexture: SurfaceTexture? = null

    /** The preview's results: once the focus has locked after the shutter, the still is taken. */
    var captureCallback: CameraCaptureSession.CaptureCallback? = object : CameraCaptureSession.CaptureCallback() {
        // Runs on the camera thread for each completed request sent with this callback, such as
        // the focus-lock request from takePicture.
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            val focus = result.get(CaptureResult.CONTROL_AF_STATE)
            // A null AF state means the device reports none, so the still is taken without
            // waiting. FOCUSED_LOCKED and NOT_FOCUSED_LOCKED both end the wait, because a lock
            // that failed to focus is still a lock. For example, state 1 with FOCUSED_LOCKED leads
            // to captureStill, while state 0 does nothing whatever the AF state.
            if (captureState == 1 && (focus == null || focus == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || focus == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                // Set to 2 before captureStill so that later results in this pass do not take a
                // second still. It stays 2 until takePicture sets 1 again.
                captureState = 2
                captureStill()
            }
        }
    }

    /**
     * Its methods run on backgroundHandler, as passed to openCamera.
     */
    private val deviceCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            // The session needs an open device, which is why the preview starts here rather than
            // in openCamera.
            startPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
            // onError delegates here, so the device is closed on any error as well as on
            // disconnect. The camera is not reopened until the next onResume.
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) = onDisconnected(camera)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.camera_fragment, container, false)
        // Each shutter tap calls takePicture, which does nothing before a session exists.
        view.findViewById<View>(R.id.cameraShutter).setOnClickListener { takePicture() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The thread must be running before openCamera, because the reader listener and the device
        // callback are given its handler.
        backgroundThread = HandlerThread("Camera").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
        openCamera()
    }

    override fun onPause() {
        // The camera is closed first, while the background thread is still running.
        closeCamera()
        backgroundThread?.quitSafely()
        backgroundThread = null
        backgroundHandler = null
        super.onPause()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            // Any failure here, such as a missing camera service or an empty id list, is logged
            // and leaves the fragment without a camera.
            val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // With maxImages set to 1, only one still is held at a time. saveImage closes it,
            // which frees the slot for the next one.
            imageReader = ImageReader.newInstance(1280, 960, ImageFormat.JPEG, 1).apply {
                setOnImageAvailableListener({ reader -> saveImage(reader) }, backgroundHandler)
            }
            // The first id the manager lists is the one opened.
            manager.openCamera(manager.cameraIdList[0], deviceCallback, backgroundHandler)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    private fun startPreview() {
        // Returns early if the device has already been closed.
        val camera = cameraDevice ?: return
        // The texture's buffers are set to 1280x960, the same size as the reader.
        previewTexture = SurfaceTexture(0).apply { setDefaultBufferSize(1280, 960) }
        val previewSurface = Surface(previewTexture)
        // The preview builder targets only the preview surface; the reader's surface is the target
        // of the still request alone.
        previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(previewSurface) }
        // The session is given both surfaces up front, because a request may only target surfaces
        // that belong to its session. CameraStateCallback receives the configured session.
        @Suppress("DEPRECATION")
        camera.createCaptureSession(listOf(previewSurface, imageReader!!.surface), CameraStateCallback(this), backgroundHandler)
    }

    /** The settings that every request of the preview carries: exposure by the camera. */
    fun updateRequestBuilder(builder: CaptureRequest.Builder?) {
        // A null builder is ignored.
        builder?.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
    }

    /** The shutter: locks the focus, then the preview's results take the still. */
    fun takePicture() {
        // Without a session there is nothing to capture, so the tap is dropped.
        val session = captureSession ?: return
        // The START trigger asks the camera to lock focus, and the result arrives in
        // captureCallback.
        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        // Set before the request is sent, so that its result already finds state 1.
        captureState = 1
        session.capture(previewRequestBuilder!!.build(), captureCallback, backgroundHandler)
    }

    private fun captureStill() {
        val still = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            // The still targets only the reader, so its JPEG reaches saveImage.
            addTarget(imageReader!!.surface)
            set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        }
        // The repeating preview is stopped before the still is sent.
        captureSession!!.stopRepeating()
        // CameraCaptureCallback receives the still's result.
        captureSession!!.capture(still.build(), CameraCaptureCallback(this), backgroundHandler)
    }

    /** Saves the still as a JPEG in the app's pictures and hands it to the screen to send. */
    private fun saveImage(reader: ImageReader) {
        // Runs on the camera thread. A null image means none was ready, and then nothing is saved.
        val image = reader.acquireNextImage() ?: return
        // The file comes from createTempImageFile with the fragment's context, which is null once
        // the fragment is detached.
        val file = createTempImageFile(context)
        image.use {
            // A JPEG image has a single plane that holds the whole encoded file, so the buffer's
            // remaining bytes are written out as they are.
            val buffer = it.planes[0].buffer
            file.writeBytes(ByteArray(buffer.remaining()).also { bytes -> buffer.get(bytes) })
        }
        // Posted to the main looper so that upload runs on the main thread. The as? cast skips the
        // call when the host is another activity or the fragment has no host.
        Handler(Looper.getMainLooper()).post { (activity as? ManagePhotosActivity)?.upload(file) }
    }

    /**
     * Closes the session first, then the device, then the reader and the texture, and clears the
     * request builder last. Each field is set to null so that the next onResume starts fresh.
     */
    private fun closeCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
        previewTexture?.release()
        previewTexture = null
        previewRequestBuilder = null
        previewRequest = null
    }
}
