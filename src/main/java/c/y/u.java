package c.y;

import android.content.Context;

import com.defencematrimony.R;

/** Turns a reply's code into the message shown. */
public class u {

    public static String h0(String code, Context context, String errorDesc) {
        if ("200".equals(code)) return context.getString(R.string.error_success);
        return errorDesc == null || errorDesc.isEmpty() ? context.getString(R.string.common_error_msg) : errorDesc;
    }

    public static String h0(String code, Context context) {
        return h0(code, context, null);
    }
}
