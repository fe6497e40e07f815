/*
 * Holds the photo tile's views, each found once by id from the root when the binding for
 * photo_item_layout is built. The labels and delete views are typed only as View, which is enough
 * to set visibility or clicks. Every id must be present, since the properties are non-null.
 */
package com.defencematrimony.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/photo_item_layout. */
class PhotoItemLayoutBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val photoFrame: View = root.findViewById(R.id.photoFrame)
    val photoImage: ImageView = root.findViewById(R.id.photoImage)
    val addPhotoIcon: View = root.findViewById(R.id.addPhotoIcon)
    val mainPhotoLabel: View = root.findViewById(R.id.mainPhotoLabel)
    val underValidationLabel: View = root.findViewById(R.id.underValidationLabel)
    val deleteLayout: View = root.findViewById(R.id.deleteLayout)
    val deleteIcon: View = root.findViewById(R.id.deleteIcon)
}
