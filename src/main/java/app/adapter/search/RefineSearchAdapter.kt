package app.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.domaininstance.data.model.RefineSearchCheckBox_ModelClass

/**
 * A picker list that filters in place: the list it is given holds the rows shown, so a row's
 * position picks it from that list. When nothing matches, it holds one "No result found" row.
 */
class RefineSearchAdapter(private val context: Context?, private val rows: ArrayList<RefineSearchCheckBox_ModelClass>) : BaseAdapter() {

    /**
     * This copy is taken once, at construction. Filter clears rows, so every filter starts again
     * from these rows rather than from the last result.
     */
    private val allRows = ArrayList(rows)

    /** Keeps the rows whose value contains the text, ignoring case. */
    fun filter(text: String) {
        rows.clear()
        allRows.filterTo(rows) { it.value.contains(text, ignoreCase = true) }
        // The placeholder keeps getCount at one or more, so a caller that reads a picked row must
        // tell this row apart by its text.
        if (rows.isEmpty()) rows.add(RefineSearchCheckBox_ModelClass("No result found", ""))
        notifyDataSetChanged()
    }

    override fun getCount() = rows.size

    override fun getItem(position: Int) = rows[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast below holds because simple_list_item_1 is a bare TextView. A recycled
        // convertView comes from the same layout.
        val row = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (row as TextView).text = rows[position].value
        return row
    }
}
