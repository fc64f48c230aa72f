/*
 * Reads an XML asset and runs it through a SAX parser with one of three content handlers,
 * returning the filled handler as the result. When ProjectConfig.assetPasswordProtected is set,
 * the asset is first read as text and decrypted with the asset_password string resource; otherwise
 * it is streamed straight from the assets. Each parse method catches every exception and logs it.
 * The result is then null if the failure came before the handler was created, or partly filled if
 * it came during parsing.
 */
package com.fenredex;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bag.photos.R;
import com.base.common.ProjectConfig;
import com.base.util.CryptoUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class EntryParser {

  /**
   * Returns the StudyConfig handler; callers must allow for null on early failure.
   */
  public static StudyConfig parseStudy(String assetName, Activity activity) {

    InputStream inputStream = null;
    StudyConfig result = null;

    try {
      if (ProjectConfig.assetPasswordProtected) {
        // readAssetText drops line breaks, so the encrypted text must decrypt correctly with its
        // lines joined.
        String config = readAssetText(assetName, activity);
        String password = activity.getResources().getString(R.string.asset_password);
        String decryptedConfig = CryptoUtil.decrypt(password, config);
        // The decrypted text is turned back into bytes with the platform default charset before
        // parsing.
        inputStream = new ByteArrayInputStream(decryptedConfig.getBytes());
      } else {
        inputStream = activity.getApplicationContext().getAssets().open(assetName);
      }

      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      XMLReader reader = parser.getXMLReader();
      // The handler is created just before parsing, so an exception while opening or decrypting
      // leaves the result null.
      result = new StudyConfig();
      reader.setContentHandler(result);
      reader.parse(new InputSource(inputStream));
      inputStream.close();
    } catch (Exception e) {
      Log.d("XML", "StudyParser: parse() failed");
    }

    return result;
  }

  public static SettingsConfig parseSettings(String assetName, Activity activity) {

    InputStream inputStream = null;
    SettingsConfig result = null;

    try {
      // Same decrypt-or-stream choice as parseStudy.
      if (ProjectConfig.assetPasswordProtected) {
        String config = readAssetText(assetName, activity);
        String password = activity.getResources().getString(R.string.asset_password);
        String decryptedConfig = CryptoUtil.decrypt(password, config);
        inputStream = new ByteArrayInputStream(decryptedConfig.getBytes());
      } else {
        inputStream = activity.getApplicationContext().getAssets().open(assetName);
      }

      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      XMLReader reader = parser.getXMLReader();
      // Unlike the study handler, this one is given the activity.
      result = new SettingsConfig(activity);
      reader.setContentHandler(result);
      reader.parse(new InputSource(inputStream));
      inputStream.close();


    } catch (Exception e) {
      Log.d("XML", "StudyParser: parse() failed");
    }

    return result;
  }


  /**
   * Returns the EntryXmlHandler, whose entries list holds every Name element read before any
   * failure.
   */
  public static EntryXmlHandler parseEntryList(String assetName, Activity activity) {

    InputStream inputStream = null;
    EntryXmlHandler myHandler = null;

    try {

      if (ProjectConfig.assetPasswordProtected) {
        String config = readAssetText(assetName, activity);
        String password = activity.getResources().getString(R.string.asset_password);
        String decryptedConfig = CryptoUtil.decrypt(password, config);
        inputStream = new ByteArrayInputStream(decryptedConfig.getBytes());
      } else {
        inputStream = activity.getApplicationContext().getAssets().open(assetName);
      }


      SAXParserFactory factory = SAXParserFactory.newInstance();
      // EntryXmlHandler matches local names, which a parser fills only when namespace aware
      // (Android's is by default, a JVM's is not).
      factory.setNamespaceAware(true);
      SAXParser parser = factory.newSAXParser();
      XMLReader reader = parser.getXMLReader();

      // The activity is passed to the handler.
      myHandler = new EntryXmlHandler(activity);

      reader.setContentHandler(myHandler);
      reader.parse(new InputSource(inputStream));
      inputStream.close();
    } catch (Exception e) {
      Log.d("XML", "StudyParser: parse() failed");
    }
    return myHandler;
  }

  /**
   * Reads every line of the asset and joins them with no separators, so "ab\ncd" becomes "abcd".
   * On any read error it returns what was gathered so far, possibly an empty string.
   */
  private static String readAssetText(String fileName, Context context) {

    AssetManager assets = context.getResources().getAssets();
    InputStream in = null;
    InputStreamReader isr = null;
    StringBuilder buf = new StringBuilder();
    BufferedReader reader = null;

    try {
      in = assets.open(fileName, AssetManager.ACCESS_RANDOM);
      isr = new InputStreamReader(in);
      reader = new BufferedReader(isr);
      String str;

      while ((str = reader.readLine()) != null) {
        buf.append(str);
      }
      // Streams are closed here on success and again in the finally block, so a close runs on both
      // paths.
      isr.close();
      if (in != null) {
        in.close();
      }
      reader.close();

    } catch (Exception e) {
      // what was read so far is returned
    } finally {
      // Errors while closing are swallowed, so they never replace the text already read.
      try {
        if (isr != null) {
          isr.close();
        }

        if (in != null) {
          in.close();
        }

        if (reader != null) {
          reader.close();
        }
      } catch (Exception ee) {
        // ignored
      }
    }

    return buf.toString();
  }
}
