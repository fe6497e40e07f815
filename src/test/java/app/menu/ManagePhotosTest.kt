/*
 * Exercises ManagePhotosActivity against members seeded on the StandInServerRule server. The tests
 * cover the photo grid and its add tile, drag reordering with its rollback, deleting through the
 * confirm and trust-badge dialogs, opening the gallery, adding a picture from the device or the
 * camera, and the trust badge's link back to the photos. open() logs in, optionally passes through
 * home to load the profile, builds the screen and lays out the grid. screen and grid are replaced
 * on every open, so one test can switch members part way through. The server's PHOTOS value holds
 * the photo names joined by "~".
 */
package app.menu

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Environment
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import app.login.viewAt
import app.photo.CameraFragment
import com.bumptech.glide.request.Request
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.SelfProfileGallery
import com.domaininstance.utils.Constants
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManagePhotosTest {

    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Set only by open(), so touching it before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screen: ManagePhotosActivity
    private lateinit var grid: RecyclerView

    /** Logs in and opens the photos; by way of the home screen, as its menu does, when the member's profile is needed. */
    private fun open(id: String, password: String, viaHome: Boolean = false) {
        logIn(id, password)
        // Some flows need the member's profile, such as the trust-badge dialog for D100003. This
        // branch builds home and waits for the static profileInfo before the photos screen opens.
        if (viaHome) {
            Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
            idleUntil { HomeScreenActivity.profileInfo != null }
        }
        screen = Robolectric.buildActivity(ManagePhotosActivity::class.java).setup().get()
        grid = screen.findViewById(R.id.photoGrid)
        // The adapter is only waited for here, because it may be attached after the photos reply
        // arrives.
        idleUntil { grid.adapter != null }
        layOut()
    }

    /**
     * Asks viewAt for the first tile. open() and the drag test call this before they look up view
     * holders by position.
     */
    private fun layOut() {
        grid.viewAt(0)
    }

    private fun tile(position: Int) = grid.viewAt(position)

    /**
     * The member is chosen by Constants.MATRIID, so photos() follows whichever member the app
     * holds as logged in. `!!` fails if that member is missing on the server.
     */
    private fun photos() = standIn.server.member(Constants.MATRIID)!!["PHOTOS"]

    private fun click(view: View) {
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Reads only from the newest dialog, and gives null when that dialog has no view with the id,
     * which is why one call uses `?.`.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun theGridShowsThePhotosTheirLabelsAndTheAddTile() {
        open("D100002", "priya123")
        // D100002 has three photos plus the add tile, making 4 items. Position 0 carries the main
        // label, 2 is under validation, 1 shows a delete icon and 3 is the add tile.
        assertEquals(4, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, tile(0).findViewById<View>(R.id.mainPhotoLabel).visibility)
        assertEquals(View.VISIBLE, tile(2).findViewById<View>(R.id.underValidationLabel).visibility)
        assertEquals(View.VISIBLE, tile(1).findViewById<View>(R.id.deleteIcon).visibility)
        assertEquals(View.VISIBLE, tile(3).findViewById<View>(R.id.addPhotoIcon).visibility)
        assertEquals(screen.getString(R.string.profiles_with_photos), screen.photoStatusText.text.toString())
        // The seed's photos are the server's placeholder image, and each loads.
        val loaded = { (0..2).all { (tile(it).findViewById<View>(R.id.photoImage).getTag(R.id.glide_custom_view_target_tag) as Request).isComplete } }
        idleUntil(loaded)
        assertTrue(loaded())
        open("D100001", "arjun123")
        // D100001 has no photos, so only the add tile remains and the status switches to
        // profiles_without_photos.
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals(screen.getString(R.string.profiles_without_photos), screen.photoStatusText.text.toString())
    }

    @Test
    fun draggingAPhotoSendsTheNewOrderOrRollsBack() {
        open("D100002", "priya123")
        var confirmed = false
        // The observer's onChanged flag is the signal that the adapter was refreshed once the
        // reply was handled.
        screen.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { confirmed = true }
        })
        // onMove swaps positions 0 and 1, and clearView ends the drag, which sends the new order.
        // For example, 1,2,3 becomes 2,1,3 on the server.
        screen.dragCallback.onMove(grid, grid.findViewHolderForAdapterPosition(0)!!, grid.findViewHolderForAdapterPosition(1)!!)
        screen.dragCallback.clearView(grid, grid.findViewHolderForAdapterPosition(1)!!)
        // The order is the app's to roll back to once the server's reply is in.
        idleUntil { confirmed }
        assertEquals(photos(), "D100002-2.jpg~D100002-1.jpg~D100002-3.jpg")
        // The record is changed behind the app's back, so the order sent by the next drag no
        // longer matches the server's photos.
        standIn.server.member("D100002")!!["PHOTOS"] = "D100002-2.jpg~D100002-3.jpg"
        layOut()
        screen.dragCallback.onMove(grid, grid.findViewHolderForAdapterPosition(0)!!, grid.findViewHolderForAdapterPosition(1)!!)
        screen.dragCallback.clearView(grid, grid.findViewHolderForAdapterPosition(1)!!)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Your photos have changed. Please try again.", ShadowToast.getTextOfLatestToast())
        // The second drag turns the local 2,1,3 into 1,2,3. Rolling back restores 2,1,3, so the
        // first image is again -2, as a full URL under photos/.
        assertEquals(standIn.server.url() + "photos/D100002-2.jpg", screen.adapter.images[0])
    }

    @Test
    fun deleteAsksFirstAsksAboutTheBadgeOrDeletesAPrimeMembersMainPhoto() {
        open("D100002", "priya123")
        click(tile(1).findViewById(R.id.deleteLayout))
        click(dialogText(R.id.tv_cancel))
        // Deleting tile 1 removes D100002-2.jpg, leaving "D100002-1.jpg~D100002-3.jpg" on the
        // server and 2 photos plus the add tile in the grid.
        idleUntil { photos() == "D100002-1.jpg~D100002-3.jpg" }
        idleUntil { grid.adapter!!.itemCount == 3 }
        assertEquals("Image  deleted successfully", ShadowToast.getTextOfLatestToast())
        // With PHOTOLOCKED set to "1", deleting the main photo leads to a further dialog offering
        // "Replace Photo" and "Hide my photo". The wait keeps reading the newest dialog until
        // tv_enable shows that text.
        standIn.server.member("D100002")!!["PHOTOLOCKED"] = "1"
        click(tile(0).findViewById(R.id.deleteLayout))
        click(dialogText(R.id.tv_cancel))
        idleUntil { dialogText(R.id.tv_enable)?.text.toString() == "Replace Photo" }
        assertEquals("Hide my photo", dialogText(R.id.tv_cancel).text.toString())

        open("D100003", "family123", viaHome = true)
        click(tile(0).findViewById(R.id.deleteLayout))
        assertEquals(screen.getString(R.string.photo_trust_remove_tittle), dialogText(R.id.txtTrustContent).text.toString())
        // btnTrust only closes the trust dialog, with nothing deleted. The second attempt, through
        // btnTrustCancel, empties the record and leaves just the add tile.
        click(dialogText(R.id.btnTrust))
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        click(tile(0).findViewById(R.id.deleteLayout))
        click(dialogText(R.id.btnTrustCancel))
        idleUntil { photos() == "" }
        idleUntil { grid.adapter!!.itemCount == 1 }
        assertEquals(screen.getString(R.string.profiles_without_photos), screen.photoStatusText.text.toString())

        open("N200004", "family123")
        // For N200004 no dialog button is pressed, and the main photo is still removed, leaving
        // only N200004-2.jpg.
        click(tile(0).findViewById(R.id.deleteLayout))
        idleUntil { photos() == "N200004-2.jpg" }
        assertEquals("N200004-2.jpg", photos())
    }

    @Test
    fun deletingOneOfAFullGallerysNinePhotosCountsTheEightLeft() {
        // Nine photos are seeded before the screen opens. The grid then shows 9 items, because no
        // add tile is counted at nine.
        standIn.server.member("D100002")!!["PHOTOS"] = (1..9).joinToString("~") { "D100002-$it.jpg" }
        open("D100002", "priya123")
        assertEquals(9, grid.adapter!!.itemCount)
        click(tile(1).findViewById(R.id.deleteLayout))
        click(dialogText(R.id.tv_cancel))
        // The count is 9 both before and after: 8 photos plus the add tile. The toast is therefore
        // part of the wait, and the add icon is expected at position 8, with PhotoCount stored as
        // "8".
        idleUntil { grid.adapter!!.itemCount == 9 && ShadowToast.getLatestToast() != null }
        assertEquals(View.VISIBLE, tile(8).findViewById<View>(R.id.addPhotoIcon).visibility)
        assertEquals("8", SharedPreferenceData.getInstance().getDataInSharedPreferences(screen, "PhotoCount"))
    }

    @Test
    fun tappingAPhotoOpensTheGallery() {
        open("D100002", "priya123")
        click(tile(1).findViewById(R.id.photoImage))
        // The gallery is started for a result, with request code 300, the tapped position 1 as
        // selecteditem and the flagFromManage extra.
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(300, gallery.requestCode)
        assertEquals(SelfProfileGallery::class.java.name, gallery.intent.component!!.className)
        assertEquals(1, gallery.intent.getIntExtra("selecteditem", 0))
        assertEquals(99999, gallery.intent.getIntExtra("flagFromManage", 0))
    }

    @Test
    fun aPictureFromTheDeviceIsAddedToThePhotos() {
        open("D100001", "arjun123")
        // The file placed in the app's pictures directory becomes the picker's first entry.
        screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.resolve("beach.jpg").writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3))
        click(tile(0).findViewById(R.id.addPhotoIcon))
        val pickerGrid = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.pickerGrid)
        click(pickerGrid.viewAt(0))
        // One uploaded photo plus the add tile makes 2 items, and the new photo carries the
        // under-validation label.
        idleUntil { grid.adapter!!.itemCount == 2 }
        assertEquals(1, standIn.server.member("D100001")!!["PHOTOS"]!!.split("~").size)
        assertEquals(View.VISIBLE, tile(0).findViewById<View>(R.id.underValidationLabel).visibility)
    }

    @Test
    fun theCameraPreviewsAndTheShutterLocksTheFocus() {
        // A camera with id "0" and the CAMERA permission are set on the application before open(),
        // so both are in place when the camera entry is chosen.
        val cameras = screenContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(screenContext()).grantPermissions(Manifest.permission.CAMERA)
        open("D100001", "arjun123")
        click(tile(0).findViewById(R.id.addPhotoIcon))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pickerCamera))
        val camera = screen.supportFragmentManager.findFragmentById(R.id.cameraContainer) as CameraFragment
        // Once previewRequest is set, a capture session must exist as well. The shutter click then
        // sets captureState to 1.
        idleUntil { camera.previewRequest != null }
        assertTrue(camera.captureSession != null)
        click(camera.requireView().findViewById(R.id.cameraShutter))
        assertEquals(1, camera.captureState)
    }

    /**
     * Returns the application rather than the screen, so it works before open() has built any
     * activity.
     */
    private fun screenContext() = RuntimeEnvironment.getApplication()

    @Test
    fun theTrustBadgesLinkOpensThePhotosUnlessItCameFromThere() {
        val badge = Robolectric.buildActivity(TrustBadgeActivity::class.java).setup().get()
        // The link is the first child of the content view, and its ClickableSpan is invoked
        // directly.
        val text = (badge.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as TextView
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)[0].onClick(text)
        assertEquals(ManagePhotosActivity::class.java.name, shadowOf(badge).nextStartedActivity.component!!.className)
        assertTrue(badge.isFinishing)
        // With from set to "selfPhoto", the link only finishes the badge screen and starts
        // nothing.
        val fromPhotos = Robolectric.buildActivity(TrustBadgeActivity::class.java,
            android.content.Intent(screenContext(), TrustBadgeActivity::class.java).putExtra("from", "selfPhoto")).setup().get()
        val link = (fromPhotos.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as TextView
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)[0].onClick(link)
        assertEquals(null, shadowOf(fromPhotos).nextStartedActivity)
        assertTrue(fromPhotos.isFinishing)
    }
}
