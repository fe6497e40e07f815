/*
 * Shows the other member's name and photo from the intent extras. It then loads the history
 * between the two members with a CommunicationHistoryLoader. When notified, it fills the list with
 * the model's MESSAGES or shows an error string. The observer is attached before the load starts.
 */
package com.domaininstance.view.chat

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.communication.history.CommunicationHistoryLoader
import com.defencematrimony.R
import com.domaininstance.data.model.CommunicationHistoryModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ErrorHandler

/** A chat with another member ("OppMatriid", "UserName", "UserImage"): the member, and what passed between the two so far. */
class MvvmChatScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_screen)
        findViewById<TextView>(R.id.chatName).text = intent.getStringExtra("UserName")
        // A missing image name is passed to getimageUrl as an empty string; no_image is passed in
        // both drawable slots.
        CommonUtilities.getInstance().loadGlideImage(this, CommonUtilities.getInstance().getimageUrl(intent.getStringExtra("UserImage") ?: ""),
            findViewById<ImageView>(R.id.chatPhoto), R.drawable.no_image, R.drawable.no_image, 1, true, true)
        val loader = CommunicationHistoryLoader()
        loader.addObserver { _, arg ->
            if (arg is CommunicationHistoryModel) findViewById<ListView>(R.id.chatHistory).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, arg.MESSAGES)
            else if (arg is ErrorHandler) findViewById<TextView>(R.id.chatStatus).text = getString(arg.error as Int)
        }
        // A missing OppMatriid is sent as an empty string.
        loader.loadCommunicationHistory(intent.getStringExtra("OppMatriid") ?: "")
    }
}
