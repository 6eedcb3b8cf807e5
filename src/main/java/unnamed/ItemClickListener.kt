package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/** A torrent row: its magnet link goes to the clipboard. */
class ItemClickListener(val adapter: TorrentAdapter, val holder: RecyclerView.ViewHolder, val item: ItemData) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.launch { onMagnetClick(item, adapter) }
    }
}
