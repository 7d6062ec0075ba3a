/*
 * Shows a list of Notificationlist items as cell_notification rows, copying title, content and
 * creation time straight into text views with no formatting and no click handling.
 */
package play.bazar.onLine.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import play.bazar.onLine.R
import play.bazar.onLine.models.notification.Notificationlist

class NotificationListAdapter(private val notificationList: List<Notificationlist>) :
    RecyclerView.Adapter<NotificationListAdapter.MyViewHolder>() {
    private lateinit var context:Context

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvDetails: TextView = view.findViewById(R.id.tvDetails)
        var tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context=parent.context
        val view= LayoutInflater.from(parent.context).inflate(R.layout.cell_notification,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item=notificationList[position]
        holder.tvTitle.text=item.title
        // The body text comes from the item's cotent field, and created_time is shown exactly as
        // received, so any date formatting has to happen before the list reaches this adapter.
        holder.tvDetails.text=item.cotent
        holder.tvDate.text=item.created_time
    }
}
