/*
 * Supplies onboarding pages, one per drawable resource id in images, each one as wide as the
 * pager. instantiateItem inflates the on_boarding_items layout, loads the page's image by its
 * resource id, adds the page to the container and returns the view itself as the page key.
 */
package app.login.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ExceptionTrack

class OnBoardingPagerAdapter(private val context: Context, private var images: IntArray) : PagerAdapter() {
    // Declare Variables

    lateinit var layoutInflater: LayoutInflater
    /**
     * Both imageView and currentView refer only to the most recently instantiated page.
     */
    lateinit var imageView: ImageView
    private var currentView: View? = null

    init {
        try {
            // If this lookup throws, the failure is logged and layoutInflater stays uninitialized.
            this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    override fun getPageWidth(position: Int): Float {

        return 1f
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view as its key, so an identity check is enough here.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        currentView = layoutInflater!!.inflate(R.layout.on_boarding_items, container, false)
        imageView = currentView!!.findViewById(R.id.image) as ImageView
        // An empty URL is passed, so the image comes from images[position].
        CommonUtilities.getInstance().loadGlideImage(context, "", imageView, images[position],-1, 1, false, false)
        // Each page view is added at index 0 of the container.
        container.addView(currentView, 0)
        return currentView!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ImageView)
    }
}
