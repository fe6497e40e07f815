package com.domaininstance.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The app's text view. */
class CustomTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
