package com.domaininstance.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/** The app's button. */
class CustomButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)
