package com.fenredex;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the content XML: each Drawer element is a category, each Entry inside it one of
 * its entries.
 */
public final class StudyConfig extends DefaultHandler {

  public ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (qName.equals("Drawer")) {
      DrawerItem drawerItem = new DrawerItem();
      drawerItem.title = attributes.getValue("title");
      drawerItems.add(drawerItem);
    } else if (qName.equals("Entry")) {
      EntryItem entryItem = new EntryItem();
      entryItem.id = Integer.parseInt(attributes.getValue("id"));
      entryItem.title = attributes.getValue("title");
      entryItem.imageUrl = attributes.getValue("image");
      drawerItems.get(drawerItems.size() - 1).entryItems.add(entryItem);
    }
  }
}
