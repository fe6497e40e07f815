package app.media

import android.content.Context
import android.os.Environment
import com.defencematrimony.R
import java.io.File

/* Creates a temporary image file.
   The name of the new file will include a timestamp to make it unique.*/
fun createTempImageFile(context: Context?): File {
    val timeStamp = System.currentTimeMillis().toString()
    val fileName = context?.getString(R.string.app_name) + timeStamp
    // A null context or an unavailable external pictures directory throws here rather than
    // returning a file.
    val storageDir: File = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    // createTempFile inserts its own random characters between prefix and suffix, so the name is
    // unique even within one millisecond.
    return File.createTempFile(
        fileName,  /* prefix */
        ".jpg",  /* suffix */
        storageDir /* directory */
    )
}
