/*
 * The start: loads the options and the content, shows the categories in the drawer and the picked
 * category's entries in an EntryListFragment, with a tab row (the list, the slide show) and an
 * options menu for the notification and text size settings. Back closes an open drawer, else
 * opens the exit screen.
 */
package com.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.adapter.DrawerAdapter;
import com.bag.photos.R;
import com.base.common.ProjectConfig;
import com.base.components.StatusReceiver;
import com.base.dialogs.ExitDialog;
import com.base.dialogs.NotificationDialog;
import com.base.dialogs.TextSizeDialog;
import com.base.util.Analytics;
import com.base.util.FileUtil;
import com.cyviro.DrawerController;
import com.cyviro.EntryListFragment;
import com.fenredex.DrawerItem;
import com.fenredex.Entry;
import com.fenredex.EntryItem;
import com.fenredex.EntryParser;
import com.pribevik.ui.DrawerCloseListener;
import com.zenmevo.retrofit.db.AdDatabase;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements DrawerController {

    public static int adContainerId = R.id.adContainer;
    /**
     * Set to this activity in onCreate and stays null before that.
     */
    public static Context adTrackingContext;

    public Toolbar toolbar;
    /**
     * The category whose entries the container shows; it is set to the first drawer row in
     * onCreate and stays null when the drawer has no rows.
     */
    public DrawerItem selectedDrawerItem;
    public boolean fromDrawer;

    DrawerLayout drawerLayout;
    DrawerAdapter drawerAdapter;
    View[] tabs;

    /**
     * The order matters here: the content is loaded and seeded before the drawer adapter is built
     * from it, and the first category is shown only after the drawer, tabs and services are set
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new ProjectConfig(this);
        adTrackingContext = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ArrayList<DrawerItem> drawerItems = loadContent();
        // This must follow loadContent, because seeding stores one gallery row for each entry
        // image that loadContent filled in.
        seedFirstRun(drawerItems);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The same listener instance is registered on the drawer layout and also handed to the
        // drawer adapter below.
        DrawerCloseListener closeListener = new DrawerCloseListener(this);
        drawerLayout.addDrawerListener(closeListener);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Called after the toggle is registered so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState();

        drawerAdapter = new DrawerAdapter(this, orderDrawer(drawerItems), closeListener);
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);

        // Index 0 is the entry list and index 1 is the slide show; selectTab uses the same
        // indexes. Only the slide show tab gets a click handler here.
        tabs = new View[]{findViewById(R.id.tabEntries), findViewById(R.id.tabSlider)};
        tabs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ImageSliderActivity.class));
            }
        });

        FileUtil.initStorage(this, getString(R.string.app_name));
        Analytics.setupAds(this);
        StatusReceiver.scheduleRepeatingCheck(this);

        // With no categories, nothing is selected and the container stays empty.
        if (!drawerAdapter.items.isEmpty()) {
            selectedDrawerItem = drawerAdapter.items.get(0);
            selectedDrawerItem.selected = true;
            // Shows the first category at once, without waiting for the drawer to close.
            handleDrawerClosed();
        }
    }

    /**
     * The categories of content.xml, each entry with the images of entries/[id].xml.
     */
    private ArrayList<DrawerItem> loadContent() {
        ArrayList<DrawerItem> drawerItems = EntryParser.parseStudy("content.xml", this).drawerItems;
        for (DrawerItem drawerItem : drawerItems) {
            for (EntryItem entryItem : drawerItem.entryItems) {
                // Each entry's image list comes from a path built from its id, so id 7 reads
                // entries/7.xml.
                entryItem.entries = EntryParser.parseEntryList("entries/" + entryItem.id + ".xml", this).entries;
            }
        }
        return drawerItems;
    }

    /**
     * On the first run: marks it in the run status, and stores a like/love row per entry and the
     * content's images in the gallery table.
     */
    private void seedFirstRun(ArrayList<DrawerItem> drawerItems) {
        AdDatabase database = new AdDatabase(this);
        // A stored value of 1 means seeding already ran; the flag is written before any rows are
        // stored.
        if (database.getRunStatusInt("app_first_run") == 1) {
            return;
        }
        database.updateRunStatusInt("app_first_run", 1);
        for (DrawerItem drawerItem : drawerItems) {
            for (EntryItem entryItem : drawerItem.entryItems) {
                // Each entry starts at love 0 and like 0, the counts that LikeClickListener later
                // reads and raises.
                database.saveLikeLove(entryItem.id, 0, 0);
                for (Entry entry : entryItem.entries) {
                    database.insertGalleryItem(entry.name, entry.filePath, entryItem.id, null);
                }
            }
        }
    }

    /**
     * The drawer in the order of the drawer flags, as the entry list orders its entries.
     */
    private ArrayList<DrawerItem> orderDrawer(ArrayList<DrawerItem> items) {
        ArrayList<DrawerItem> ordered = new ArrayList<>();
        // Example with five items A to E and only the divide-by-two flag set: divider is 2, the
        // first loop adds B, A and the second adds E, D, C, giving B, A, E, D, C. With the reverse
        // flag the divider is 0, so the first loop adds nothing and the second reverses the whole
        // list.
        int divider = ProjectConfig.drawerListReverseOrder ? 0 : items.size() / 2;
        if (ProjectConfig.drawerListReverseOrder || ProjectConfig.drawerListDividerByTwoReverseOrder) {
            for (int i = divider - 1; i >= 0; i--) {
                ordered.add(items.get(i));
            }
            for (int i = items.size() - 1; i >= divider; i--) {
                ordered.add(items.get(i));
            }
        } else {
            // With neither flag set, the parsed order is kept.
            ordered.addAll(items);
        }
        return ordered;
    }

    /**
     * Marks only the tab at position as selected; an index outside 0 and 1 clears both tabs.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * Only records the pick and starts the animated close; the entry list is replaced in
     * handleDrawerClosed, not here.
     */
    public void onDrawerItemSelected() {
        fromDrawer = true;
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Builds a new fragment on every call and replaces whatever the container holds, so
     * selectedDrawerItem must already be set.
     */
    public void handleDrawerClosed() {
        EntryListFragment fragment = new EntryListFragment();
        fragment.entryData = selectedDrawerItem;
        fragment.title = selectedDrawerItem.title;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void resetDrawer() {
        // Closes at once without animation, then rebinds every drawer row.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press with the drawer closed reaches the
        // exit dialog.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            new ExitDialog(this).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notification:
                new NotificationDialog(this).show();
                return true;
            case R.id.action_text_size:
                new TextSizeDialog(this).show();
                return true;
            default:
                // Menu ids not handled here fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
