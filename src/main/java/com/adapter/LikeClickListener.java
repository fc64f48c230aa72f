/*
 * Adds one to an entry's like count when a control inside a list row is tapped. onClick finds the
 * row, reads the entry's stored counts, hands them to save, and then asks the adapter to rebind
 * that row. A subclass changes which count rises by overriding save alone.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

/**
 * Counts one like for the entry of the tapped row and rebinds the row to show it.
 */
public class LikeClickListener implements View.OnClickListener {
    final EntryAdapter adapter;

    public LikeClickListener(EntryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        View row = v;
        // Walks up from the tapped view until its parent is the RecyclerView, so the control can
        // sit at any depth inside the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        int position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
        int entryId = adapter.items.get(position).id;
        // (love, like)
        Pair<Integer, Integer> counts = adapter.database.getLikeLove(entryId);
        save(entryId, counts.first, counts.second);
        adapter.notifyItemChanged(position);
    }

    void save(int entryId, int loveCount, int likeCount) {
        adapter.database.saveLikeLove(entryId, loveCount, likeCount + 1);
    }
}
