package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Freshchat support-chat SDK, which no registry here serves: opening the conversations starts nothing and logs. */
public class Freshchat {

    public static void showConversations(Context context) {
        Log.i("Freshchat", "Support conversations asked for; there is no support chat here");
    }
}
