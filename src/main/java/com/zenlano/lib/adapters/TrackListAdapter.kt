/*
 * Lists audio tracks with sticky section headers, using each TrackListBlock's appearance as its
 * view type. Appearance 20 is a section header, 10 is a spacer, and anything else is a track row.
 * Track rows are bound with whether Pulsar's track list already holds a track with the same id.
 * The adapter also serves StickyHeaderItemDecoration by finding and filling the header for any
 * position. updateTrackList swaps the whole list and redraws every row.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valredex.xpraudio.pulsar.Pulsar
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.DoNothingViewHolder
import com.zenlano.lib.adapters.viewholder.TrackListHeaderViewHolder
import com.zenlano.lib.adapters.viewholder.TrackViewHolder
import com.zenlano.lib.listener.TrackClickInterface
import com.zenlano.lib.objects.TrackListBlock
import com.zenlano.lib.views.StickyHeaderItemDecoration

class TrackListAdapter(private var blockList: List<TrackListBlock>, private val clickInterface: TrackClickInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {

    override fun getItemCount(): Int {
        return blockList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            20 -> {
                v = inflater.inflate(R.layout.item_tracklist_sticky_section, parent, false)
                return TrackListHeaderViewHolder(v)
            }

            10-> {
                v = inflater.inflate(R.layout.item_space_very_short, parent, false)
                return DoNothingViewHolder(v)
            }

            else -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.item_track, parent, false)
                return TrackViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val block = blockList[position]

        when (block.appearance) {
            20 -> {
                val trackListHeaderViewHolder = holder as TrackListHeaderViewHolder
                trackListHeaderViewHolder.bindViews(block)
            }

            10 ->{
                //nothing to do here
            }

            else -> {
                val audio = block.audio
                // A track block without audio keeps its row but hides it as INVISIBLE, so its
                // space stays. VISIBLE is set again on bind because the holder may come from a row
                // that was hidden.
                if (audio != null) {
                    holder.itemView.visibility = View.VISIBLE
                    val trackViewHolder = holder as TrackViewHolder
                    val isInTrackList = Pulsar.trackList.any { it.id == audio.id } // return true if the track is already in the track list of Pulsar audio
                    trackViewHolder.bindViews(audio , isInTrackList,clickInterface)
                } else {
                    holder.itemView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return blockList[position].appearance
    }

    /**
     * Only holders of view type 1 are unsubscribed when recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val type = holder.itemViewType
        if (type == 1) {
            (holder as TrackViewHolder).unsubscribe()
        }
    }

    /**
     * Updates the track list
     * @param trackList new track list
     */
    fun updateTrackList(trackList: List<TrackListBlock>) {
        // notifyDataSetChanged rebinds all rows, so the Pulsar track list check is run again for
        // every bound track.
        this.blockList = trackList
        notifyDataSetChanged()
    }

    /**
     * Walks backward from itemPosition to the nearest header and returns its position. For
     * example, with headers at 0 and 5, item 7 checks 7, 6 and 5 and returns 5. If no header is
     * found, it returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int? {
        var i = itemPosition
        var wItemPosition = 0
        do {
            if (this.isHeader(i)) {
                wItemPosition = i
                break
            }
            --i
        } while (i >= 0)
        return wItemPosition
    }

    override fun isHeader(itemPosition: Int): Boolean {
        val block = blockList[itemPosition]
        return (block.appearance == 20)
    }

    /**
     * Fills the sticky header view drawn by the decoration with the section text of the block at
     * the header position.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        val block = blockList[headerPosition]
        (header.findViewById<View>(R.id.tv_title_header_section) as TextView?)?.text = block.section
    }

    /**
     * Every sticky header uses the same layout as the type 20 header rows.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.item_tracklist_sticky_section
    }
}
