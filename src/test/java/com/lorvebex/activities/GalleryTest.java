/*
 * Follows a tap on the main screen's first entry through the publish check into the grid and the
 * full-screen gallery. tapFirstEntry launches the main screen, clicks the list's first row and
 * returns the intent that click started, or null when there is none. Robolectric then builds the
 * grid and the gallery from those intents, and openGallery chains both steps. Publish state is
 * steered through the server's published list and the network info, and behavior through static
 * ProjectConfig flags set inside the tests.
 */
package com.lorvebex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.bag.photos.AppRun;
import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.ProjectConfig;
import com.zenmevo.retrofit.db.AdDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Tapping an entry: the publish check, the grid, the full-screen gallery and its save item. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    RecyclerView entryList() {
        return (RecyclerView) main.findViewById(R.id.rcLayer);
    }

    /** Taps the first entry of the main screen and returns the screen it starts. */
    Intent tapFirstEntry() throws Exception {
        main = AppRun.launchMain().get();
        entryList().getChildAt(0).performClick();
        // getNextStartedActivity also consumes the intent, so a later call sees only what was
        // started after this one.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void unpublishedTapAsksTheServerThenShowsTheTitles() throws Exception {
        AppRun.server.data.getAsJsonArray("published").remove(0);
        Intent started = tapFirstEntry();
        // Unpublished, the tap opens nothing: it shows "Please wait..." and the list keeps titles
        // like "Item 1" instead of the content's.
        assertEquals(null, started);
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals("Item 1", AppRun.column(entryList(), R.id.tvTitle).get(0));
        // the server now has the app as published; the tap's request rebuilds the list
        AppRun.server.data.getAsJsonArray("published").add(new com.google.gson.JsonPrimitive("bagphotos"));
        entryList().getChildAt(0).performClick();
        AppRun.idleUntil(() -> "Mountains".equals(AppRun.column(entryList(), R.id.tvTitle).get(0)));
        assertEquals(1, new AdDatabase(main).getRunStatusInt("is_published"));
        // The stored flag turned 1 above, and null here means the second tap also started no
        // activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineUnpublishedTapAsksForAConnection() throws Exception {
        AppRun.server.data.getAsJsonArray("published").remove(0);
        main = AppRun.launchMain().get();
        android.net.ConnectivityManager connectivity = main.getSystemService(android.net.ConnectivityManager.class);
        // The current network info is kept so the connection can be restored once the offline tap
        // has been checked.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the list resumes offline, then the connection is back and the server has the app published
        main.getSupportFragmentManager().getFragments().get(0).onResume();
        AppRun.idleUntil(() -> true);
        entryList().getChildAt(0).performClick();
        // Offline, the tap gives the connection message rather than "Please wait...".
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppRun.server.data.getAsJsonArray("published").add(new com.google.gson.JsonPrimitive("bagphotos"));
        entryList().getChildAt(0).performClick();
        AppRun.idleUntil(() -> "Mountains".equals(AppRun.column(entryList(), R.id.tvTitle).get(0)));
    }

    @Test
    public void publishedTapOpensTheGridOrTheGallery() throws Exception {
        Intent grid = tapFirstEntry();
        assertEquals(ZGridActivity.class.getName(), grid.getComponent().getClassName());
        // The grid intent carries a count of 3, the entry's title and a serializable list of
        // GalleryImage, each with a path and a caption.
        assertEquals(3, grid.getIntExtra("count", 0));
        assertEquals("Photos Gallery", grid.getStringExtra("title"));
        ArrayList<GalleryImage> images = (ArrayList<GalleryImage>) grid.getSerializableExtra("images");
        assertEquals("assets://images/p01b.png", images.get(1).path);
        assertEquals("Mountains 2", images.get(1).caption);
        // The flag is static, so the same tap now opens the gallery directly with the entry's 2
        // images.
        ProjectConfig.showGridGalleryFirst = false;
        entryList().getChildAt(0).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(LorveBexActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) gallery.getSerializableExtra("images")).size());
    }

    @Test
    public void gridTapOpensTheGalleryAtThatImage() throws Exception {
        ZGridActivity grid = Robolectric.buildActivity(ZGridActivity.class, tapFirstEntry()).setup().get();
        RecyclerView cells = (RecyclerView) grid.findViewById(R.id.recyclerView);
        assertEquals(2, cells.getChildCount());
        assertEquals("Photos Gallery", grid.toolbar.getTitle());
        cells.getChildAt(1).performClick();
        Intent gallery = shadowOf(grid).getNextStartedActivity();
        assertEquals(LorveBexActivity.class.getName(), gallery.getComponent().getClassName());
        // The tapped cell's position, 1, becomes selectedImgPos, and the entry's title carries
        // over to the gallery.
        assertEquals(1, gallery.getIntExtra("selectedImgPos", -1));
        assertEquals("Photos Gallery", gallery.getStringExtra("title"));
        shadowOf(grid).clickMenuItem(R.id.action_five_star);
        // Each menu item starts a market link, read in the order started: the details page for the
        // app's package, then a search by publisher.
        assertEquals("market://details?id=com.bag.photos", shadowOf(grid).getNextStartedActivity().getDataString());
        shadowOf(grid).clickMenuItem(R.id.action_more_app);
        assertEquals("market://search?q=pub:Bag Apps", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    LorveBexActivity openGallery(int position) throws Exception {
        ZGridActivity grid = Robolectric.buildActivity(ZGridActivity.class, tapFirstEntry()).setup().get();
        ((RecyclerView) grid.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        // The gallery is built from the intent the grid's tap started, so it opens at the chosen
        // position.
        return Robolectric.buildActivity(LorveBexActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    @Test
    public void thumbnailsAndPagerStayInStep() throws Exception {
        LorveBexActivity gallery = openGallery(1);
        assertEquals(1, gallery.pager.getCurrentItem());
        gallery.thumbnailList.getChildAt(0).performClick();
        // Tapping a thumbnail moves the pager at once; the alpha change is checked only after
        // idling.
        assertEquals(0, gallery.pager.getCurrentItem());
        AppRun.idleUntil(() -> true);
        // The current page's thumbnail is fully opaque, and the others are dimmed below 1.
        assertEquals(1f, gallery.thumbnailList.getChildAt(0).getAlpha(), 0);
        assertTrue(gallery.thumbnailList.getChildAt(1).getAlpha() < 1f);
        // each page change (the opening one and the tap) asks for an interstitial while the flag is on
        assertEquals(2, gallery.adController.interstitialRequests);
        // With the flag off, a further page change adds no request, so the count stays 2.
        ProjectConfig.showViewPagerSlideInterAd = false;
        gallery.pager.setCurrentItem(1);
        assertEquals(2, gallery.adController.interstitialRequests);
        // The toolbar's home item finishes the gallery.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void saveWritesTheShownImageAsJpeg() throws Exception {
        LorveBexActivity gallery = openGallery(1);
        // The pager adapter keys loaded bitmaps by position as a string; saving waits until the
        // bitmap for page 1 is there.
        AppRun.idleUntil(() -> gallery.pagerAdapter.bitmaps.get("1") != null);
        shadowOf(gallery).clickMenuItem(R.id.action_save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photos").listFiles();
        assertEquals(1, saved.length);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            in.read(head);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is a JPEG whatever its name;
        // its decoded width is 160 pixels.
        assertTrue(Arrays.equals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head));
        assertEquals(160, android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }
}
