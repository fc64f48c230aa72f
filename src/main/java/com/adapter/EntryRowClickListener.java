/*
 * Passes a list row's entry to the adapter's click listener on tap: the position is fixed when the
 * listener is made, and the entry is read from the adapter's items when tapped.
 */
package com.adapter;

import android.view.View;

/**
 * Hands the tapped row's entry to the adapter's EntryClickListener.
 */
public final class EntryRowClickListener implements View.OnClickListener {
    private final EntryAdapter adapter;
    private final int position;

    public EntryRowClickListener(EntryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.clickListener.onEntryClick(adapter.items.get(position));
    }
}
