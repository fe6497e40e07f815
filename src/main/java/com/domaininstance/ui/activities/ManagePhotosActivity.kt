/*
 * Loads the member's photos with request 23 and gives them to a PhotoListAdapter that holds
 * parallel lists: URLs, names, statuses, flags and ids. A drag swaps all of these lists together,
 * and request 24 sends the new order of names. A photo is added by picking it in the
 * selectPhotoOptions dialog or by taking it with the camera fragment; upload sends it with request
 * 25, and a successful reply reloads the grid with request 23. Replies to 23 and 25 come back
 * through onReceiveResult, while the reply to 24 goes to the adapter.
 */
package com.domaininstance.ui.activities

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.menu.PhotoListAdapter
import app.network.ResponseCallback
import app.photo.CameraFragment
import app.photo.GalleryAdapter
import app.photo.GalleryItemClickListener
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.data.model.PhotoListModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.PermissionsHelper
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import retrofit2.Response
import java.io.File
import java.util.Collections

/**
 * The member's photos (request 23) in a grid: drag one to reorder (24), delete one (26, in the
 * adapter), add one from the device's pictures or the camera (25). Any change sets result 201.
 */
class ManagePhotosActivity : AppCompatActivity(), PhotoListAdapter.DragListener, ResponseCallback, GalleryItemClickListener {

    lateinit var itemTouchHelper: ItemTouchHelper
    lateinit var photoStatusText: TextView
    lateinit var reorderHintText: View
    lateinit var reorderHintIcon: View
    lateinit var addPhotoLayout: View
    lateinit var adapter: PhotoListAdapter
    private lateinit var grid: RecyclerView
    /**
     * One service instance, built once per activity and shared by requests 23, 24 and 25.
     */
    private val apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(20051))
    private var picker: Dialog? = null
    /**
     * Refilled each time the picker opens; onItemClick indexes it by the picker's position, so it
     * must stay unchanged while the dialog is open.
     */
    private val pictures = ArrayList<String>()

    /** Moves a validated photo among the others; dropping it sends the new order. */
    val dragCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
        // Set only by an accepted move, so that a drag that changes nothing sends no request; it
        // is reset in clearView, so each drag starts unmoved.
        private var moved = false

        // Long-press does not start a drag, so a drag begins only when code calls
        // itemTouchHelper.startDrag.
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = holder.adapterPosition
            val to = target.adapterPosition
            // The images list can end with the add-photo tile, which has no entry in imageNames.
            // With 3 photos, images has 4 entries, so a drop at index 3 is refused, and so is a
            // drop onto a photo still under validation.
            if (to >= adapter.imageNames.size || adapter.underValidationImages.contains(adapter.images[to])) return false
            // Swapping every list at the same pair keeps each photo's name, status, flag and id at
            // its URL's index.
            for (list in listOf(adapter.images, adapter.imageNames, adapter.imageStatuses, adapter.imageFlags, adapter.selectedImageIds)) {
                Collections.swap(list, from, to)
            }
            adapter.notifyItemMoved(from, to)
            moved = true
            return true
        }

        // The swipe directions are 0, so a swipe never reaches this.
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

        // This runs once when the drag ends, so the whole drag sends one request, not one per
        // swap.
        override fun clearView(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, holder)
            if (!moved) return
            moved = false
            // The order goes out as names joined by "~": names a, b, c dragged to b, a, c send
            // "b~a~c".
            val params = WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID, adapter.imageNames.joinToString("~")), 24)
            // The reply goes to the adapter, not to onReceiveResult here.
            RetrofitConnect.getInstance().AddToEnqueue(apiServices.getCommonAPI(UrlGenerator.getRetrofitRequestUrlForPost(24), params), adapter, 24)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_photos)
        photoStatusText = findViewById(R.id.photoStatusText)
        reorderHintText = findViewById(R.id.reorderHintText)
        reorderHintIcon = findViewById(R.id.reorderHintIcon)
        addPhotoLayout = findViewById(R.id.addPhotoLayout)
        addPhotoLayout.setOnClickListener { selectPhotoOptions() }
        grid = findViewById(R.id.photoGrid)
        // Three photos to a row.
        grid.layoutManager = GridLayoutManager(this, 3)
        itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(grid)
        // The first load; the grid stays empty until the reply to request 23 arrives.
        loadPhotos()
    }

    private fun loadPhotos() {
        val params = WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID), 23)
        RetrofitConnect.getInstance().AddToEnqueue(apiServices.getPhotoList(UrlGenerator.getRetrofitRequestUrlForPost(23), params), this, 23)
    }

    /** The picker: the pictures on the device in a grid, and the camera. */
    fun selectPhotoOptions() {
        pictures.clear()
        // The app's own pictures folder comes first and skips empty files, and the shared image
        // store's paths follow it.
        getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()?.filter { it.length() > 0 }?.mapTo(pictures) { it.path }
        // use closes the cursor, and a null result from query skips the loop.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            while (it.moveToNext()) pictures.add(it.getString(0))
        }
        picker = Dialog(this).apply {
            setContentView(R.layout.photo_picker)
            findViewById<RecyclerView>(R.id.pickerGrid).apply {
                layoutManager = GridLayoutManager(context, 3)
                adapter = GalleryAdapter(context, pictures, this@ManagePhotosActivity, false, resources.displayMetrics.widthPixels / 4, true)
            }
            findViewById<View>(R.id.pickerCamera).setOnClickListener { openCamera() }
            show()
        }
    }

    private fun openCamera() {
        // The picker closes before the permission prompt, so it is not left open behind the
        // camera.
        picker?.dismiss()
        PermissionsHelper.getInstance().requestPermissions(this, arrayOf(Manifest.permission.CAMERA)) { result ->
            if (result.values.all { it }) {
                findViewById<View>(R.id.cameraContainer).visibility = View.VISIBLE
                // replace leaves at most one camera fragment in the container, however often the
                // camera is opened.
                supportFragmentManager.beginTransaction().replace(R.id.cameraContainer, CameraFragment()).commit()
            } else PermissionsHelper.getInstance().showPermissionSettings(this, result)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on lets PermissionsHelper run the callback that openCamera
        // registered.
        PermissionsHelper.getInstance().onRequestPermissionsResult(permissions, grantResults)
    }

    override fun onItemClick(position: Int) {
        picker?.dismiss()
        // position is the picker's index into pictures, as filled by selectPhotoOptions.
        upload(File(pictures[position]))
    }

    /** Sends a picked or captured photo; the grid shows it once the server has it. */
    fun upload(photo: File) {
        // This removes any camera fragment and hides its container, so a photo picked from the
        // dialog goes the same way as one from the camera.
        supportFragmentManager.findFragmentById(R.id.cameraContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        findViewById<View>(R.id.cameraContainer).visibility = View.GONE
        CommonUtilities.getInstance().showProgressDialog(this, getString(R.string.uploading_photo))
        // The whole file is read into memory and Base64-encoded without line breaks, so it travels
        // as one parameter; every 3 bytes become 4 characters.
        val jpeg = Base64.encodeToString(photo.readBytes(), Base64.NO_WRAP)
        val params = WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID, jpeg), 25)
        RetrofitConnect.getInstance().AddToEnqueue(apiServices.getCommonAPI(UrlGenerator.getRetrofitRequestUrlForPost(25), params), this, 25)
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        // This closes the upload's progress dialog; replies to request 23 pass here too.
        CommonUtilities.getInstance().cancelProgressDialog(this)
        if (requestCode == 25) {
            val reply = RetrofitConnect.getInstance().dataConvertor(response, CommonParser::class.java)
            if (reply.RESPONSECODE == "200") {
                // Result 201 tells the screen that opened this one that the photos changed; the
                // reload then redraws the grid.
                setResult(201)
                loadPhotos()
            } else CommonUtilities.getInstance().displayToastMessage(reply.ERRORDESC, this)
            // The return stops request 25's reply from being parsed as a photo list below.
            return
        }
        // Any other request code reaching here is taken to be request 23.
        val reply = RetrofitConnect.getInstance().dataConvertor(response, PhotoListModel::class.java)
        // Kept in shared preferences under "ISPRIME" so it can be read outside this reply.
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(this, "ISPRIME", reply.ISPRIME)
        val images = ArrayList(reply.PHOTOS.map { it.URL })
        // The add-photo tile is appended as a resource URI only below 9 photos: 8 photos give 9
        // grid entries, and 9 photos give no tile.
        if (images.size < 9) images.add("android.resource://$packageName/${R.drawable.add_photo}")
        // The under-validation list holds URLs, matching the check in onMove against images[to].
        adapter = PhotoListAdapter(this, images, ArrayList(reply.PHOTOS.filter { it.VALIDATED == "0" }.map { it.URL }), ArrayList(reply.PHOTOS.map { it.NAME }), this)
        adapter.imageStatuses = ArrayList(reply.PHOTOS.map { it.VALIDATED })
        // Only the first photo is flagged: with 3 photos the flags are "1", "0", "0".
        adapter.imageFlags = ArrayList(reply.PHOTOS.indices.map { if (it == 0) "1" else "0" })
        adapter.selectedImageIds = ArrayList(reply.PHOTOS.map { it.NAME })
        // Only whole-data changes reach onChanged; notifyItemMoved during a drag does not, so
        // drags alone do not set 201 here.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = setResult(201)
        })
        // Each reload builds a new adapter and replaces the old one, along with its lists.
        grid.adapter = adapter
        photoStatusText.setText(if (reply.PHOTOS.isEmpty()) R.string.profiles_without_photos else R.string.profiles_with_photos)
        // The hint shows only with two or more validated photos; INVISIBLE keeps its space in the
        // layout.
        val hint = if (reply.PHOTOS.count { it.VALIDATED == "1" } > 1) View.VISIBLE else View.INVISIBLE
        reorderHintText.visibility = hint
        reorderHintIcon.visibility = hint
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        CommonUtilities.getInstance().cancelProgressDialog(this)
        // The same toast follows a failure of any request, and closes any progress dialog first.
        CommonUtilities.getInstance().displayToastMessage(getString(RetrofitConnect.errorMessage(error)), this)
    }
}
