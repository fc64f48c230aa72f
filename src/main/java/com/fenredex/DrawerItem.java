package com.fenredex;

import java.util.ArrayList;

/**
 * One drawer category with its entries; selected marks the row the user picked.
 */
public final class DrawerItem {
  public String title;
  public boolean selected;
  public ArrayList<EntryItem> entryItems = new ArrayList<EntryItem>();
}
