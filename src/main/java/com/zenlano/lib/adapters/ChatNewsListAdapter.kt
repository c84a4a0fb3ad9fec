/*
 * Shows the list of chats, one row layout each, with title, latest content, edit date and a round
 * lead image, and on tablets highlights the selected row. The selection is kept in itemSelected as
 * an adapter position. setChatIdInfoFromPush stores a chat ID, which the next bind of that chat
 * turns into a position. A row tap moves the selection and asks the callback to load that chat.
 */
package com.zenlano.lib.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ListChatNewsAdapterInterface
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.UITools

/**
 * Adapter to display chats list
 * */
internal class ChatNewsListAdapter(callback: ListChatNewsAdapterInterface,
                          context: Context,
                          isTablet: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItems: MutableList<ChatInfo> = mutableListOf()
    private var mCallback: ListChatNewsAdapterInterface
    private val mIsTablet: Boolean
    private var mContext: Context
    /**
     * Chat ID waiting to be selected; empty means none is pending.
     */
    private var chatInfoIdSelected: String = ""
    /**
     * Adapter position of the highlighted row; -1 matches no row.
     */
    private var itemSelected: Int = 0
    /**
     * Row view whose background a later tap resets to white.
     */
    private var previousViewSelected: ConstraintLayout? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_news_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chatInfo = mItems[position] as ChatInfo
        val viewHolder = holder as ViewHolder

        viewHolder.title.text = chatInfo.title

        // Turns a pending push ID into a position. After setChatIdInfoFromPush("abc"), binding
        // chat "abc" at position 4 sets itemSelected to 4 and clears the ID, so later binds keep
        // that selection.
        if (chatInfo.id == chatInfoIdSelected){
            itemSelected = position
            chatInfoIdSelected = ""
        }

        // Both colors are set because a recycled row may still carry the highlight from another
        // position.
        if (mIsTablet) {
            if (position == itemSelected) {
                viewHolder.chatItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteTwo))
            } else {
                viewHolder.chatItem.setBackgroundColor(
                    Color.WHITE
                )
            }
        }

        GlideHelper.loadRoundImage(
            chatInfo.getLeadImageUrl(
                "paysage",
                UITools.convertDpToPixel(50f).toInt(),
                UITools.convertDpToPixel(50f).toInt()
            ), holder.chatItem.findViewById<ImageView>(R.id.img_reporter)
        )

        viewHolder.subtitle.text = chatInfo.getLastValidContent()

        // INVISIBLE keeps the date's space in the row when a chat has no edit date.
        if (chatInfo.editedAt.isEmpty()) {
            viewHolder.date.visibility = View.INVISIBLE
        } else {
            viewHolder.date.text = chatInfo.editedAt
            viewHolder.date.visibility = View.VISIBLE
        }

        holder.chatItem.tag = chatInfo
        holder.chatItem.setOnClickListener {
            val info = it.tag as ChatInfo
            // The callback receives a one-based position: a tap on adapter position 0 passes 1,
            // the same value clickOnFirstItem passes.
            mCallback.loadChatNews(info, (holder as ViewHolder).adapterPosition + 1)
            notifyDataSetChanged()
            // Uses the position captured when this row was bound. The redraw requested just above
            // runs on a later layout pass, so it sees this value.
            itemSelected = position

            if (mIsTablet) {
                if (previousViewSelected != null) {
                    previousViewSelected!!.setBackgroundColor(Color.WHITE)
                    it.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteTwo))
                    previousViewSelected = it as ConstraintLayout
                }
            }
        }


        // Remembers the bound selected row only while none is remembered and no push ID is
        // pending.
        if (previousViewSelected == null && itemSelected == viewHolder.adapterPosition && "" == chatInfoIdSelected) {
            previousViewSelected = viewHolder.chatItem
        }
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * @param list     items
     * replaces the displayed chats
     */
    fun changeListAdapter(list: List<ChatInfo>) {
        mItems.clear()
        mItems.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Loads the chat as position 1 without changing itemSelected or redrawing.
     */
    fun clickOnFirstItem(chatinfo: ChatInfo){
        mCallback.loadChatNews(chatinfo, 1)
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var chatItem: ConstraintLayout = itemView.findViewById(R.id.item_chat_news)
        var title: TextView = itemView.findViewById(R.id.tv_chat_news_list_title)
        var subtitle: TextView = itemView.findViewById(R.id.tv_chat_news_subtitle)
        var date: TextView = itemView.findViewById(R.id.tv_chat_news_date)
    }

    // Position of the selected item
    fun getItemSelectedPosition(): Int {
        return itemSelected
    }

    fun setItemSelectedPosition(position: Int) {
        itemSelected = position
    }


    /**
     * Clears the highlight with -1 until the bind of the chat with this ID selects its position.
     */
    fun setChatIdInfoFromPush(chatInfoId: String) {
        chatInfoIdSelected = chatInfoId
        itemSelected = -1
        notifyDataSetChanged()
    }

    init {
        mCallback = callback
        mIsTablet = isTablet
        mContext = context
        chatInfoIdSelected = ""
    }
}
