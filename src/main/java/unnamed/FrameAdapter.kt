/*
 * Shows a film's stills as a list of ImageViews, loading each url with Picasso.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.R
import com.squareup.picasso.Picasso

/** The film screen's stills. */
class FrameAdapter(val frames: List<FrameItem>) : RecyclerView.Adapter<FrameAdapter.ViewHolder>() {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = frames.size

    /**
     * The frame layout's root must be an ImageView, because it is cast directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.frame, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Loading into a recycled view replaces the view's earlier request, so a still never lands
        // in the wrong row.
        Picasso.get().load(frames[position].url).into(holder.image)
    }
}
