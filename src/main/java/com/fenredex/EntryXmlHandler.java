/*
 * SAX handler that turns each Name element of the entry list XML into an Entry, kept in entries in
 * document order. startElement resets the text buffers and flags for every element and reads the
 * voice, sms and filePath attributes of Name. characters gathers text into nameText, and
 * endElement builds the Entry when a Name closes.
 */
package com.fenredex;

import android.app.Activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class EntryXmlHandler extends DefaultHandler {

  /**
   * Filled in document order, one Entry per closed Name element.
   */
  public ArrayList<Entry> entries = new ArrayList<Entry>();
  private int depth = 0;
  private String currentName = null;
  private Activity activity;

  private Boolean voiceFlag;
  private Boolean smsFlag;
  public StringBuilder nameText = null;
  public StringBuilder filePathText = null;

  public EntryXmlHandler(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void characters(char[] ch, int start, int length) {
    // Text is kept whole, as chunks may split it anywhere; endElement trims it.
    String s = new String(ch, start, length);
    // All element text goes into nameText; a nested element's start resets it.
    nameText.append(s);
  }

  @Override
  public final void endDocument() throws SAXException {
  }

  @Override
  public final void endElement(String uri, String localName, String qName) throws SAXException {
    if (localName.equals("Name")) {
      // The name is trimmed but the file path is used as given.
      Entry entry = new Entry(nameText.toString().trim(), filePathText.toString(), voiceFlag, smsFlag);
      entries.add(entry);
    }
  }

  @Override
  public final void startDocument() throws SAXException {
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException {

    // Resetting on every element means a child element inside Name discards the Name text gathered
    // before it.
    nameText = new StringBuilder();
    filePathText = new StringBuilder();
    voiceFlag = false;
    smsFlag = false;

    if (localName.equals("Name")) {
      currentName = attributes.getValue(0);

      if (attributes != null && attributes.getLength() > 0) {
        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
          String attrName = attributes.getLocalName(i);
          // The attribute only has to be present: voice="false" still sets the flag to true.
          if (attrName.equals("voice")) {
            voiceFlag = true;
          } else if (attrName.equals("sms")) {
            smsFlag = true;
          } else if (attrName.equals("filePath")) {
            // Replaces the empty buffer with the attribute's value as the entry's file path.
            filePathText = new StringBuilder("" + attributes.getValue(i));
          }
        }
      }
    }
  }
}
