/*
 * Shows the items of the drawer item in entryData as a vertical list, rebuilt on every resume in
 * the order ProjectConfig selects. Taps come back to onEntryClick. If the run status is not
 * published and content validation is on, it fetches an update and rebuilds the list. Otherwise it
 * turns the entry's image records into GalleryImage objects and opens a gallery screen. entryData
 * and title must be assigned before the fragment is shown, since onCreateView and onResume read
 * them directly.
 */
package com.cyviro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.EntryAdapter;
import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.util.Analytics;
import com.base.util.DialogUtil;
import com.base.util.Logger;
import com.base.util.NetworkUtil;
import base.ads.core.AdHelper;
import com.fenredex.DrawerItem;
import com.fenredex.Entry;
import com.fenredex.EntryItem;
import com.zenmevo.ads.AdCallback;
import com.zenmevo.ads.AdManager;
import com.zenmevo.retrofit.db.AdDatabase;
import com.lorvebex.GalleryBuilder;
import com.lorvebex.GalleryLauncher;
import com.lorvebex.activities.GalleryImage;
import com.lorvebex.activities.ZGridActivity;
import com.lorvebex.theme.ColorScheme;

import java.util.ArrayList;

public final class EntryListFragment extends Fragment implements EntryClickListener{
  /**
   * Argument key; when its boolean is true, onCreateView opens the entry whose index is passed
   * under "entry_id".
   */
  public static String FROM_SEARCH_KEY = "from_search";
  /**
   * Supplies entryItems for the list; assigned from outside before the view is created.
   */
  public DrawerItem entryData;
  private static int entryCounter = 0;
  /**
   * Trimmed into the toolbar on each resume, so it must be non-null by then.
   */
  public String title;
  RecyclerView.LayoutManager layoutManager;
  EntryAdapter adapter;
  MainActivity mainActivity;
  /**
   * Created in onCreateView and queried for the "is_published" run status on resume and on each
   * tap.
   */
  AdDatabase database;
  private RecyclerView recyclerView;
  /**
   * Replaced with a new list on each build; an adapter keeps the list it was built with.
   */
  private ArrayList<EntryItem> entries = new ArrayList<EntryItem>();
  public int selectedIndex;
  /**
   * Static, so its value is shared by every instance; onCreateView sets it to true.
   */
  public static boolean openedFromSearch = false;

  /**
   * Copies the drawer item's entries into a fresh list in one of three orders and hands it to a
   * new adapter. It needs recyclerView and database, so it only works after onCreateView has run.
   */
  private void buildEntryList() {
    ArrayList<EntryItem> sourceItems = this.entryData.entryItems;
    // reset entry list, in case list was previously built
    entries = new ArrayList<>();
    // If both order flags are set, full reverse wins and the split order is never used.
    if (ProjectConfig.entryListReverseOrder) {
      // For 4 items the order is 3,2,1,0.
      for (int i = sourceItems.size() - 1; i >= 0; i--) {
        entries.add(sourceItems.get(i));
      }
    } else if (ProjectConfig.entryListDividerByTwoReverseOrder) {
      // Split order reverses each half separately: for 5 items divider is 2, the first loop adds
      // 1,0 and the second adds 4,3,2, giving 1,0,4,3,2.
      int divider = sourceItems.size() / 2;
      for (int i = divider - 1; i >= 0; i--) {
        entries.add(sourceItems.get(i));
      }

      // Runs down to index divider, so with an odd count the extra middle item starts the second
      // half.
      for (int i = sourceItems.size() - 1; i > divider - 1; i--) {
        entries.add(sourceItems.get(i));
      }
    } else {
      for (int i = 0; i < sourceItems.size(); i++) {
        entries.add(sourceItems.get(i));
      }
    }

    // The fragment is passed as the click listener, so taps in the adapter reach onEntryClick.
    adapter = new EntryAdapter(mainActivity, entries, database, this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cast requires the host activity to be a MainActivity.
    mainActivity = (MainActivity) getActivity();
    database = new AdDatabase(mainActivity);
    openedFromSearch = true;
    View view = inflater.inflate(R.layout.fragment_entry_list, null);

    recyclerView = (RecyclerView) view.findViewById(R.id.rcLayer);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    mainActivity.selectTab(0);

    // The list itself is filled later, in onResume, and not here.
    Bundle bundle = getArguments();
    //opened from search: open the requested entry
    if (bundle != null && bundle.containsKey(FROM_SEARCH_KEY) && bundle.getBoolean(FROM_SEARCH_KEY)) {
      // Indexes the unreordered source list, so "entry_id" must be a position in
      // entryData.entryItems and not in the displayed order.
      entries = entryData.entryItems;
      EntryItem entryItem = entries.get(bundle.getInt("entry_id"));
      //if opened from drawer do not run on entry
      if (!mainActivity.fromDrawer) {
        onEntryClick(entryItem);
        Logger.log(this, "On Open Entry Bundle");
      }
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onResume() {
    super.onResume();
    System.gc();
    // Runs on every return to the screen, so the title and the ads check are refreshed each time.
    mainActivity.toolbar.setTitle(title.trim());
    Analytics.trackScreen(getActivity());

    AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
    // The preference key is the package name joined with the back-to-main key, read with a default
    // of false.
    boolean backToMainActivity = appPreferences.prefs.getBoolean(
        AppPreferences.packageName + appPreferences.backToMainActivityKey, false);
    // Both branches show ads when a network is available; the flag only adds clearing itself and
    // resetting the drawer.
    if (backToMainActivity) {
      AppPreferences.getInstance(getActivity()).setBackToMainActivity(false);
      ((DrawerController) getActivity()).resetDrawer();
      if (NetworkUtil.isNetworkAvailable(getActivity())) AdHelper.showAds(getActivity());
    } else {
      if (NetworkUtil.isNetworkAvailable(getActivity())) AdHelper.showAds(getActivity());
    }

    //if app is not yet published fetch the update
    if(database.getRunStatusInt("is_published") == 0){
      // Passing null means no callback, so the list is not rebuilt when this fetch finishes.
      AdManager adManager = new AdManager(getActivity());
      adManager.loadAds(null);
    }

    // Rebuilding here picks up the configured order and any entries changed by an update.
    buildEntryList();
  }

  @Override
  public void onEntryClick(EntryItem entry) {
    // Status 0 with validation on triggers a fetch; status 1, or validation off, opens the
    // gallery.
    if (database.getRunStatusInt("is_published") != 1 && ProjectConfig.contentValidation) {
      if (NetworkUtil.isNetworkAvailable(getActivity())) {
        DialogUtil.showMessage(getActivity(), "Please wait...");
        //fetch the update and rebuild the list when done
        AdManager adManager = new AdManager(getActivity());
        // When loading ends the list is rebuilt, but the tapped entry is not opened; the user must
        // tap again.
        adManager.loadAds(new AdCallback() {
          @Override
          public void onAdsLoaded() {
            buildEntryList();
          }
        });
      } else {
        DialogUtil.showMessage(getActivity(), "Please check your internet connection");
      }
    } else {
      // An entry with no image records, or a null list, does nothing on tap.
      if (entry.entries != null && entry.entries.size() > 0) {
        // convert entries

        final ArrayList<GalleryImage> images = new ArrayList<>();
        for (Entry imageEntry : entry.entries) {
          images.add(new GalleryImage(imageEntry.filePath, imageEntry.name));
        }

        // Either a grid of thumbnails first, or the launcher's own gallery view.
        if (ProjectConfig.showGridGalleryFirst) {
          FragmentActivity activity = getActivity();
          // The builder only holds the settings; the intent extras are copied from it by hand.
          GalleryBuilder builder = new GalleryBuilder(activity, images);
          builder.toolbarColorId = R.color.toolbarColor;
          builder.title = getString(R.string.app_name) + " Gallery";
          builder.toolbarTitleColor = ColorScheme.WHITE;
          builder.columnCount = 3;
          builder.placeholderId = R.color.noImageBgColor;
          Intent intent = new Intent(builder.activity, ZGridActivity.class);
          intent.putExtra("images", builder.images);
          intent.putExtra("count", builder.columnCount);
          intent.putExtra("title", builder.title);
          intent.putExtra("toolbarColorId", builder.toolbarColorId);
          intent.putExtra("placeholder", builder.placeholderId);
          intent.putExtra("toolbarTitleColor", builder.toolbarTitleColor);
          builder.activity.startActivity(intent);
        } else {
          // The launcher takes the same title and toolbar settings and starts its own screen.
          GalleryLauncher launcher = GalleryLauncher.create(getActivity(), images);
          launcher.toolbarTitleColor = ColorScheme.WHITE;
          launcher.toolbarColorId = R.color.toolbarColor;
          launcher.title = getString(R.string.app_name) + " Gallery";
          launcher.launch();
        }
      }
    }
  }
}
