/*
 * Code "200" gives the success string. Any other code gives the server's error description, or the
 * common message when that description is null or empty. The two-argument form therefore always
 * gives the common message for a code other than 200.
 */
package com.domaininstance.utils;

import android.content.Context;

import com.defencematrimony.R;

/** Turns a reply's code into the message shown. */
public class ResponseCodeMessage {

    public static String getMessage(String code, Context context, String errorDesc) {
        if ("200".equals(code)) return context.getString(R.string.error_success);
        return errorDesc == null || errorDesc.isEmpty() ? context.getString(R.string.common_error_msg) : errorDesc;
    }

    public static String getMessage(String code, Context context) {
        return getMessage(code, context, null);
    }
}
