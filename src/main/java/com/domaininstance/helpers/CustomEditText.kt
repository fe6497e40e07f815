package com.domaininstance.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The app's text field. */
class CustomEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
