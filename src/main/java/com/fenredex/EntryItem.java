package com.fenredex;

import java.util.ArrayList;

/**
 * One entry of a category: its image list comes from the entry list asset named by its id.
 */
public final class EntryItem {
  public int id;
  public String title;
  public String imageUrl;
  public ArrayList<Entry> entries = new ArrayList<Entry>();
}
