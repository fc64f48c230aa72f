/*
 * Checks the slide show screen against the seeded content plus the rows in the ad database. setUp
 * calls AppRun.start, launches the main screen and opens an AdDatabase on it, and tearDown calls
 * AppRun.stop. The slider is reached through openSlider, which taps the slider tab and builds the
 * activity from the intent that tap started. Assertions read SliderLayout's public adapter and
 * pager and the action bar title.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.bag.photos.AppRun;
import com.bag.photos.R;
import com.image_slider.library.SliderLayout;
import com.zenmevo.retrofit.db.AdDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The slide show of every gallery image the app holds. */
@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {
    AdDatabase database;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // the main screen seeds the content's 24 images
        main = AppRun.launchMain().get();
        database = new AdDatabase(main);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    ImageSliderActivity openSlider() {
        main.findViewById(R.id.tabSlider).performClick();
        // setup() takes the new activity through create, start and resume, so its views and title
        // exist before the test reads them.
        return Robolectric.buildActivity(ImageSliderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    SliderLayout slider(ImageSliderActivity activity) {
        return (SliderLayout) activity.findViewById(R.id.slider);
    }

    @Test
    public void countsTheSlidesAndFollowsThePage() throws Exception {
        // a gallery ad, as the ad download stores it
        database.insertGalleryItem("Leaf Camera", "http://ads.server.local/icons/green.png", 0, "com.example.leafcamera");
        // The row goes in before openSlider: 24 seeded images plus this one ad make the 25 slides
        // counted below.
        ImageSliderActivity activity = openSlider();
        assertEquals("1 of 25", activity.getSupportActionBar().getTitle());
        assertEquals(25, slider(activity).adapter.slides.size());
        // images without an ad come first
        assertEquals("assets://images/p01a.png", slider(activity).adapter.slides.get(0).url);
        assertEquals("Leaf Camera", slider(activity).adapter.slides.get(24).description);
        assertEquals("com.example.leafcamera", slider(activity).adapter.slides.get(24).bundle.getString("extra"));
        // Index 2 must read "3 of 25": the title counts from 1 and follows page changes, not just
        // the opening page.
        slider(activity).pager.setCurrentItem(2);
        assertEquals("3 of 25", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void unpublishedShowsNoSlides() throws Exception {
        database.updateRunStatusInt("is_published", 0);
        AppRun.server.data.getAsJsonArray("published").remove(0);
        ImageSliderActivity activity = openSlider();
        assertEquals("0 of 0", activity.getSupportActionBar().getTitle());
        assertEquals(0, slider(activity).adapter.slides.size());
        // its publish check asked the server again
        AppRun.idleUntil(() -> !com.zenmevo.ads.AdManager.isRequesting);
        assertEquals(0, database.getRunStatusInt("is_published"));
    }

    @Test
    public void saveWritesTheCurrentSlide() throws Exception {
        ImageSliderActivity activity = openSlider();
        slider(activity).pager.setCurrentItem(1);
        // Save is clicked only once the current slide has a bitmap, so there is a loaded image to
        // write.
        AppRun.idleUntil(() -> slider(activity).getCurrentSlider().bitmap != null);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photos").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // the second image of the first entry: a dark red
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(80, 60);
        // The delta of 3 allows for lossy JPEG encoding: any red from 111 to 117 passes, and green
        // from 25 to 31.
        assertEquals(114, Color.red(pixel), 3);
        assertEquals(28, Color.green(pixel), 3);
    }
}
