/*
 * Shows a chat thread as a list of ChatInfoViewModel items, each drawn with a layout and view
 * holder picked by the item's type. getItemViewType turns an item's type into its enum ordinal.
 * onCreateViewHolder maps that number to a layout and holder class, and onBindViewHolder maps it
 * again to cast the holder and fill it from the item. The item list changes only through clear,
 * addAll and changeListAdapter, and each of them calls notifyDataSetChanged so the list redraws
 * from the new contents. Row taps go to itemClickListener, while the footer holder is given the
 * ChatNewsClickInterface.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ChatNewsDescriptionViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsFooterViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsImageViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsLinkViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsMessageViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsSeparatorViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsSpacerViewHolder
import com.zenlano.lib.adapters.viewholder.ChatNewsTweetViewHolder
import com.zenlano.lib.fragments.ChatNewsClickInterface
import com.zenlano.lib.objects.ChatInfoViewModel

/**
 * Adapter for chats
 * */
internal class ChatNewsAdapter(
    callback: ChatNewsClickInterface,
    private val itemClickListener: (ChatInfoViewModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position. The adapter keeps its own list, so items passed in are
     * copied into it and the caller's list is not kept.
     */
    private var mItems: MutableList<ChatInfoViewModel> = mutableListOf()
    /**
     * Handed only to footer view holders, in onCreateViewHolder.
     */
    private var mCallback: ChatNewsClickInterface = callback


    /**
     * The ordinal is the view type, so items of the same type always share a holder kind. For
     * example, if TEXT_LEFT were the third constant, its rows would get view type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return mItems[position].type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder

        // TEXT_RIGHT and TEXT_LEFT share a holder class but use different layouts. LINK and
        // DEEPLINK share both layout and holder and differ only in the flag passed at bind time.
        if (viewType == ChatInfoViewModel.Type.SEPARATOR.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_separator, parent, false)
            viewHolder = ChatNewsSeparatorViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.TEXT_RIGHT.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_text_right, parent, false)
            viewHolder = ChatNewsMessageViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.TEXT_LEFT.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_text_left, parent, false)
            viewHolder = ChatNewsMessageViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.IMAGE.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_image_left, parent, false)
            viewHolder = ChatNewsImageViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.LINK.ordinal) {
            val view: View =
                inflater.inflate(R.layout.item_chat_message_embed_image_left, parent, false)
            viewHolder = ChatNewsLinkViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.TWEET.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_tweet_left, parent, false)
            viewHolder = ChatNewsTweetViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.DEEPLINK.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_embed_image_left, parent, false)
            viewHolder = ChatNewsLinkViewHolder(view)
        } else if(viewType == ChatInfoViewModel.Type.SPACER.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_spacer, parent, false)
            viewHolder = ChatNewsSpacerViewHolder(view)
        } else if (viewType == ChatInfoViewModel.Type.FOOTER.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_footer, parent, false)
            viewHolder = ChatNewsFooterViewHolder(view, mCallback)
        }else if (viewType == ChatInfoViewModel.Type.DESCRIPTION.ordinal) {
            val view: View = inflater.inflate(R.layout.item_chat_message_desc, parent, false)
            viewHolder = ChatNewsDescriptionViewHolder(view)
        } else {

            // Any view type with no branch above is drawn as a spacer, and the last branch of
            // onBindViewHolder casts it to the same class.
            val view: View = inflater.inflate(R.layout.item_chat_message_spacer, parent, false)
            viewHolder = ChatNewsSpacerViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val chatInfoViewModel = mItems[position]

        // Branching on the holder's own view type keeps each cast matched to the class created for
        // it in onCreateViewHolder.
        val viewType: Int = viewHolder.itemViewType
        if (viewType == ChatInfoViewModel.Type.SEPARATOR.ordinal) {
            (viewHolder as ChatNewsSeparatorViewHolder).bindViews(chatInfoViewModel)
        } else if (viewType == ChatInfoViewModel.Type.TEXT_RIGHT.ordinal) {
            (viewHolder as ChatNewsMessageViewHolder).bindViews(chatInfoViewModel)
        } else if (viewType == ChatInfoViewModel.Type.TEXT_LEFT.ordinal) {
            (viewHolder as ChatNewsMessageViewHolder).bindViews(chatInfoViewModel)
        } else if (viewType == ChatInfoViewModel.Type.IMAGE.ordinal) {
            (viewHolder as ChatNewsImageViewHolder).bindViews(chatInfoViewModel)
        } else if (viewType == ChatInfoViewModel.Type.LINK.ordinal) {
            (viewHolder as ChatNewsLinkViewHolder).bindViews(chatInfoViewModel, false)
        } else if (viewType == ChatInfoViewModel.Type.TWEET.ordinal) {
            (viewHolder as ChatNewsTweetViewHolder).bindViews(chatInfoViewModel)
        } else if (viewType == ChatInfoViewModel.Type.DEEPLINK.ordinal) {
            (viewHolder as ChatNewsLinkViewHolder).bindViews(chatInfoViewModel, true)
        } else if (viewType == ChatInfoViewModel.Type.FOOTER.ordinal) {
            (viewHolder as ChatNewsFooterViewHolder).clickListeners()
        } else if (viewType == ChatInfoViewModel.Type.SPACER.ordinal) {
            (viewHolder as ChatNewsSpacerViewHolder)
        } else if (viewType == ChatInfoViewModel.Type.DESCRIPTION.ordinal){
            (viewHolder as ChatNewsDescriptionViewHolder).bindViews(chatInfoViewModel)
        } else {
            (viewHolder as ChatNewsSpacerViewHolder)
        }
        // Set on every bind, so a reused holder reports the item now at its position. This
        // includes footer and spacer rows.
        viewHolder.itemView.setOnClickListener {
            itemClickListener.invoke(chatInfoViewModel)
        }
    }

    override fun getItemCount(): Int {
        return mItems.size
    }


    /**
     * Removes all items and redraws an empty list.
     */
    fun clear() {
        mItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items without removing duplicates, so calling it twice with the
     * same list shows those items twice.
     */
    fun addAll(list: List<ChatInfoViewModel>) {
        mItems.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces all items in one step and redraws once.
     */
    fun changeListAdapter(list: List<ChatInfoViewModel>) {
        mItems.clear()
        mItems.addAll(list)
        notifyDataSetChanged()
    }
}
