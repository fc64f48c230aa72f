/*
 * Collects each Setting element's name and value attributes into values during SAX parsing and
 * ignores other elements. A repeated name keeps the last value seen.
 */
package com.fenredex;

import android.app.Activity;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a settings XML: each Setting element's name and value.
 */
public final class SettingsConfig extends DefaultHandler {

  public HashMap<String, String> values = new HashMap<String, String>();
  private Activity activity;

  public SettingsConfig(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (qName.equals("Setting")) {
      // A missing attribute comes back as null and is stored as null.
      values.put(attributes.getValue("name"), attributes.getValue("value"));
    }
  }
}
