/*
 * Runs after each capture completes, sending a one-shot request that cancels the auto-focus
 * trigger and then restarting the repeating preview. Every object it uses (the request builder,
 * background handler, stored preview request and session) lives on the CameraFragment, so
 * CameraStateCallback must have configured the session first.
 */
package app.photo

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult

class CameraCaptureCallback(val fragment: CameraFragment) : CameraCaptureSession.CaptureCallback() {

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        // Nothing is touched once the fragment is detached, so a completed capture arriving after
        // removal does nothing.
        if (!fragment.isAdded) {
            return
        }
        try {
            // All four fragment fields must be non-null, or the callback skips the cancel and the
            // preview restart entirely.
            if (fragment.previewRequestBuilder != null && fragment.backgroundHandler != null && fragment.previewRequest != null && fragment.captureSession != null) {
                // Cancel the auto-focus trigger, then resume the repeating preview.
                fragment.previewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
                )
                fragment.updateRequestBuilder(fragment.previewRequestBuilder)
                fragment.captureSession!!.capture(fragment.previewRequestBuilder!!.build(), fragment.captureCallback, fragment.backgroundHandler)
                fragment.captureState = 0
                fragment.captureSession!!.setRepeatingRequest(fragment.previewRequest!!, fragment.captureCallback, fragment.backgroundHandler)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
