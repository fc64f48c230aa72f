/*
 * Callback through which a list reports which entry was tapped.
 */
package com.cyviro;

import com.fenredex.EntryItem;

public interface EntryClickListener {

  public void onEntryClick(EntryItem entry);

}
