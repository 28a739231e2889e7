/*
 * Feeds an animated expandable list from a list of GroupModel entries. Each group is shown as a
 * header row with an icon and a label, and expands into icon-only rows built from its items. The
 * count, item and view methods all read the current groups list by position. getGroupView and
 * getRealChildView reuse recycled rows through a holder kept in the view's tag. setGroups replaces
 * the list and asks the list view to rebuild, doing both on the main thread.
 */
package dssl.client.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import dssl.client.R
import dssl.client.models.ExpandableVendorModel
import dssl.client.models.GroupModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ExpandablePathAdapter(private var groups: ArrayList<GroupModel>, private val context: Context) :
        AnimatedExpandableListView.AnimatedExpandableListAdapter() {

    override fun getGroupCount(): Int = groups.size

    override fun getGroup(groupPosition: Int): GroupModel = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): ExpandableVendorModel = getGroup(groupPosition).items!![childPosition]

    /**
     * The label is a string resource id (getGroupView passes it to getString), so that id doubles
     * as the stable group id; two groups with the same label share an id.
     */
    override fun getGroupId(groupPosition: Int): Long = getGroup(groupPosition).label.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = getChild(groupPosition, childPosition).id

    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: GroupViewHolder
        // A fresh row gets a holder whose views are looked up once; a recycled row brings its
        // holder back in its tag.
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.expandable_list_group, null)
            holder = GroupViewHolder()
            holder.image = convertView!!.findViewById(R.id.group_image)
            holder.text = convertView.findViewById(R.id.group_label)
            convertView.tag = holder
        } else
            holder = convertView.tag as GroupViewHolder
        val group = getGroup(groupPosition)
        holder.image!!.setImageResource(group.image)
        holder.text!!.text = context.resources.getString(group.label)
        return convertView
    }

    /**
     * Null items count as zero children here, while getChild and getRealChildView assert that
     * items is non-null.
     */
    override fun getRealChildrenCount(groupPosition: Int): Int = groups[groupPosition].items?.size ?: 0

    override fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ChildViewHolder

        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.expandable_list_child, null)
            holder = ChildViewHolder()
            holder.image = convertView!!.findViewById(R.id.child_image)
            convertView.tag = holder

        } else
            holder = convertView.tag as ChildViewHolder

        val group = getGroup(groupPosition)
        val child = group.items!![childPosition]

        holder.image!!.setImageResource(child.image)

        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun areAllItemsEnabled(): Boolean = true

    fun setGroups(newGroups: ArrayList<GroupModel>) {
        // Callers on any thread can pass new data; the swap and notifyDataSetChanged run together
        // later on the UI thread, so the list never reads the new groups before being told they
        // changed.
        GlobalScope.launch(Dispatchers.Main) {
            this@ExpandablePathAdapter.groups = newGroups
            this@ExpandablePathAdapter.notifyDataSetChanged()
        }
    }

    class GroupViewHolder {

        var image: ImageView? = null
        var text: TextView? = null

    }

    class ChildViewHolder {

        var image: ImageView? = null

    }

}
