/*
 * Checks that createTempImageFile makes an existing .jpg file in the app's external pictures
 * directory, with a name that starts with the app name. Two calls in a row give two distinct files
 * that both exist.
 */
package app.media

import android.os.Environment
import org.robolectric.RuntimeEnvironment
import com.defencematrimony.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PictureFilesTest {

    @Test
    fun tempImageFileIsNewJpgNamedAfterTheAppInPictures() {
        val context = RuntimeEnvironment.getApplication()
        val first = createTempImageFile(context)
        val second = createTempImageFile(context)
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), first.parentFile)
        assertTrue(first.exists() && first.name.endsWith(".jpg"))
        assertTrue(first.name.startsWith(context.getString(R.string.app_name)))
        assertNotEquals(first, second)
        assertTrue(second.exists())
    }
}
