package com.domaininstance.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An image view for a member's photo. */
class CircleImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
