/*
 * Supplies a fixed two-row list of post actions, each row showing a title and an icon taken from
 * parallel lists by position. Titles and the inflater come from MainApplication.context. getView
 * inflates a fresh post_row on every call and greys out a row, showing its disabledButton, when
 * the application reports that row's function as disabled.
 */
package jp.co.selvenor.cs_android.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R

class PostAdapter(context: Context) : BaseAdapter() {
    var inflater: LayoutInflater? = null
    var list: List<String>? = null

    init {
        val application = MainApplication.context as Context
        inflater = application.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        list = listOf(
            application.getString(R.string.post_tweet),
            application.getString(R.string.post_to_album)
        )
    }

    override fun getCount(): Int {
        return list!!.size
    }

    /**
     * The position is used directly as the index into list, so it must be 0 or 1.
     */
    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = inflater?.inflate(R.layout.post_row, parent, false)

        val titleView = row?.findViewById<TextView>(R.id.textView1)
        val disabledButton = row?.findViewById<Button>(R.id.disabledButton)
        titleView?.text = list?.get(position)

        val application = MainApplication.context as MainApplication
        // Each position checks its own function number; a disabled row gets grey text and a
        // visible disabledButton, while an enabled row hides the button.
        if ((position == 0 && application.isDisabledFunction(10)) || (position == 1 && application.isDisabledFunction(8))) {
            titleView?.setTextColor(Color.argb(255, 178, 178, 178))
            disabledButton?.visibility = View.VISIBLE
        }
        else {
            disabledButton?.visibility = View.GONE
        }

        val iconImageView = row?.findViewById<ImageView>(R.id.iconImageView)
        // These icons must stay in the same order and number as list, because both are read by the
        // same position.
        val iconImageIds = listOf(
            R.drawable.action_icon_tweet,
            R.drawable.action_icon_album
        )
        iconImageView?.setImageResource(iconImageIds[position])

        return row!!
    }
}
