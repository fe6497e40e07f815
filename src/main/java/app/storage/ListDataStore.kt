package app.storage

import android.content.Context
import com.domaininstance.data.model.RefineSearchCheckBox_ModelClass
import org.json.JSONObject

/**
 * The rows of a picker list, in the order given. Lists 2039 to 2041 are the server's reply, whose
 * LIST holds them; the others are the lists themselves. Each list maps a key to the value shown.
 */
class ListDataStore(context: Context?) {

    fun getData(type: Int, json: JSONObject?): Any {
        // Other types read json as the list itself. A null json, or a missing LIST, gives an empty
        // list.
        val list = if (type in 2039..2041) json?.optJSONObject("LIST") else json
        val rows = ArrayList<RefineSearchCheckBox_ModelClass>()
        list?.keys()?.forEach { rows.add(RefineSearchCheckBox_ModelClass(list.getString(it), it)) }
        // Always an ArrayList of RefineSearchCheckBox_ModelClass, possibly empty.
        return rows
    }
}
