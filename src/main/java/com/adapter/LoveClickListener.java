package com.adapter;

/**
 * Counts one love for the entry of the tapped row and rebinds the row to show it.
 */
public final class LoveClickListener extends LikeClickListener {

    public LoveClickListener(EntryAdapter adapter) {
        super(adapter);
    }

    @Override
    void save(int entryId, int loveCount, int likeCount) {
        adapter.database.saveLikeLove(entryId, loveCount + 1, likeCount);
    }
}
