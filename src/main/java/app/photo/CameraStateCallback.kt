package app.photo

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

class CameraStateCallback(private val fragment: CameraFragment) : CameraCaptureSession.StateCallback() {

    /**
     * Stores the session and starts the repeating preview once the camera session is configured.
     */
    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
        // The camera may already be closed by the time configuration finishes.
        if (fragment.cameraDevice == null) {
            return
        }
        // When the session is ready, we start displaying the preview.
        fragment.captureSession = cameraCaptureSession
        try {
            // Auto focus should be continuous for camera preview.
            fragment.previewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )

            // Extra settings from the fragment are applied before build, so the built request
            // includes them.
            fragment.updateRequestBuilder(fragment.previewRequestBuilder)

            // Finally, we start displaying the camera preview.
            fragment.previewRequest = fragment.previewRequestBuilder!!.build()
            fragment.captureSession!!.setRepeatingRequest(fragment.previewRequest!!, fragment.captureCallback, fragment.backgroundHandler)
        } catch (e: CameraAccessException) {
            // Errors are only logged and leave the preview not running.
            e.printStackTrace()
        }

    }

    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {

    }
}
