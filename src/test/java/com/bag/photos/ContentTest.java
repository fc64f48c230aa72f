/*
 * Robolectric checks of startup content and helpers: ProjectConfig options from the assets, the
 * content XML parsed into drawer categories, entries and images, the choice of storage root,
 * cursor closing in AdDatabase, the ad container on MainActivity, the image sample-size and scale
 * rules, stream copying with stop requests, and the view property setters. Each test begins from
 * freshProcess, so singletons and counters left by earlier tests do not leak in. ProjectConfig's
 * static fields are not reset there, so the tests here that change them either restore them or
 * re-read them.
 */
package com.bag.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;

import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.util.FileUtil;
import com.cynoza.view.ViewPropertySetter;
import com.d.a.c.ImageSizeUtils;
import com.d.a.c.IoUtils;
import com.fenredex.DrawerItem;
import com.fenredex.EntryParser;
import com.fenredex.EntryXmlHandler;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.zenmevo.retrofit.db.AdDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.util.List;

/** Options and content from the assets, the storage folder, and the helper classes. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Before
    public void setUp() throws Exception {
        // Also clears the AppPreferences singleton, so the storage test's getInstance builds a new
        // instance.
        AppRun.freshProcess();
    }

    @Test
    public void projectConfigReadsTheAssetAndKeepsDefaultsWithoutIt() {
        // These are set to non-default values so that the first construction, which finds no
        // asset, is seen to leave them alone rather than reset them.
        ProjectConfig.customAdAfterNthRows = 7;
        ProjectConfig.entryListLoveLikeButtonEnabled = false;
        ProjectConfig.showDrawerIcon = false;
        // a context without the app's assets
        new ProjectConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // The system assets do not contain the app's config file, so the constructor takes
                // its no-asset path and customAdAfterNthRows keeps 7.
                return Resources.getSystem().getAssets();
            }
        });
        assertEquals(7, ProjectConfig.customAdAfterNthRows);
        new ProjectConfig(RuntimeEnvironment.getApplication());
        // The app's own asset now sets the options, replacing the 7 and the two false flags set
        // above.
        assertEquals(3, ProjectConfig.customAdAfterNthRows);
        assertEquals(5, ProjectConfig.adWaitInSec);
        assertTrue(ProjectConfig.entryListLoveLikeButtonEnabled);
        assertTrue(ProjectConfig.showDrawerIcon);
        assertTrue(ProjectConfig.contentValidation);
        assertFalse(ProjectConfig.assetPasswordProtected);
        assertEquals("", ProjectConfig.profileImageUrl);
    }

    @Test
    public void contentParsesIntoCategoriesEntriesAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Index 2 is the third category; its entry at index 1 has id 10, which is why
        // entries/10.xml is parsed next.
        List<DrawerItem> drawer = EntryParser.parseStudy("content.xml", activity).drawerItems;
        assertEquals(3, drawer.size());
        assertEquals("Cities", drawer.get(2).title);
        assertEquals(4, drawer.get(2).entryItems.size());
        assertEquals(10, drawer.get(2).entryItems.get(1).id);
        assertEquals("Towers", drawer.get(2).entryItems.get(1).title);
        assertEquals("assets://images/p10a.png", drawer.get(2).entryItems.get(1).imageUrl);
        EntryXmlHandler images = EntryParser.parseEntryList("entries/10.xml", activity);
        assertEquals(2, images.entries.size());
        assertEquals("Towers 2", images.entries.get(1).name);
        assertEquals("assets://images/p10b.png", images.entries.get(1).filePath);
        // a missing asset fails before the handler exists
        assertEquals(null, EntryParser.parseEntryList("entries/99.xml", activity));
        // password-protected assets are not read: nothing is parsed
        ProjectConfig.assetPasswordProtected = true;
        // The flag is static, so it is put back on the next line for the tests that follow.
        assertEquals(null, EntryParser.parseStudy("content.xml", activity));
        ProjectConfig.assetPasswordProtected = false;
    }

    @Test
    public void initStorageCreatesTheFolderAndStoresTheRoot() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Storage is not mounted yet, so the folder goes under the cache dir and the cache dir is
        // stored as the root.
        FileUtil.initStorage(context, "Photos");
        assertTrue(new File(context.getCacheDir(), "Photos").isDirectory());
        assertEquals(context.getCacheDir().getAbsolutePath(), AppPreferences.getInstance(context).getStorageRootPath());
        // After mounting, the same call moves both the folder and the stored root to external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtil.initStorage(context, "Photos");
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "Photos").isDirectory());
        assertEquals(root.getAbsolutePath(), AppPreferences.getInstance(context).getStorageRootPath());
        // folderPath holds the folder relative to the root, with a leading slash.
        assertEquals("/Photos", FileUtil.folderPath);
    }

    @Test
    public void storageUpdatesAFreshDatabaseAndClosesItsCursors() {
        AdDatabase database = new AdDatabase(RuntimeEnvironment.getApplication());
        // The update works on a database created just now, with no earlier insert of that key.
        database.updateRunStatusInt("is_published", 1);
        assertEquals(1, database.getRunStatusInt("is_published"));
        database.insertGpAd("1003", 0, 0, 0, "s", "App", "m", "com.a", "http://ads.server.local/icons/red.png", 1);
        // The returned boolean reports the insert; a null ad id marks an item that is not an ad.
        assertTrue(database.insertGalleryItem("One", "assets://images/p01a.png", 1, null));
        // These queries run only to open and close their cursors; their results are not checked.
        database.getLikeLove(1);
        database.getSearchEntries();
        database.getGalleriesWithoutAd();
        database.getGalleriesWithAd();
        database.getPublishedGpAds();
        database.countGpAds();
        database.getLatestGpAdTime();
        database.getAllGpAds();
        // openCursors counts CloseGuard errors that mention AbstractCursor.close, so 0 means every
        // query above closed its cursor.
        assertEquals(0, AppRun.openCursors());
    }

    @Test
    public void startAttachesTheAdContainer() throws Exception {
        AppRun.start();
        try {
            MainActivity activity = AppRun.launchMain().get();
            // The container is searched under the content root, so it must have been added to the
            // activity's content view.
            assertNotNull(activity.findViewById(android.R.id.content).findViewById(MainActivity.adContainerId));
        } finally {
            AppRun.stop();
        }
    }

    @Test
    public void sampleSizeAndScaleFollowTheirRules() {
        // Width ratio 2000/250 = 8, height ratio 500/250 = 2.
        ImageSize image = new ImageSize(2000, 500);
        ImageSize target = new ImageSize(250, 250);
        // fit inside: both sides down to the target; crop: either side
        assertEquals(4, ImageSizeUtils.computeImageSampleSize(image, target, ViewScaleType.FIT_INSIDE, true));
        // Without power-of-two steps, fit inside takes the larger ratio (8) and crop the smaller
        // (2). With them, fit inside halves while either side is still above the target: 2000x500
        // becomes 1000x250 at 2, then 500x125 at 4. Crop halves only while both sides are above
        // the target, and 500/2 = 250 is not above 250, so it stays at 1.
        assertEquals(8, ImageSizeUtils.computeImageSampleSize(image, target, ViewScaleType.FIT_INSIDE, false));
        assertEquals(1, ImageSizeUtils.computeImageSampleSize(image, target, ViewScaleType.CROP, true));
        assertEquals(2, ImageSizeUtils.computeImageSampleSize(image, target, ViewScaleType.CROP, false));
        // smaller than the target: never below 1
        assertEquals(1, ImageSizeUtils.computeImageSampleSize(new ImageSize(100, 100), target, ViewScaleType.CROP, false));
        // the texture limit of 2048 raises it
        assertEquals(3, ImageSizeUtils.computeMinImageSampleSize(new ImageSize(5000, 3000)));
        // The target equals the image, so the ratio is 1, and the texture minimum of
        // ceil(5000/2048) = 3 raises it. With power-of-two steps below, 3 becomes 4.
        assertEquals(3, ImageSizeUtils.computeImageSampleSize(new ImageSize(5000, 3000), new ImageSize(5000, 3000), ViewScaleType.FIT_INSIDE, false));
        assertEquals(4, ImageSizeUtils.computeImageSampleSize(new ImageSize(5000, 3000), new ImageSize(5000, 3000), ViewScaleType.FIT_INSIDE, true));
        // fit inside versus crop, and upscale
        assertEquals(0.2f, ImageSizeUtils.computeImageScale(new ImageSize(1000, 500), new ImageSize(200, 200), ViewScaleType.FIT_INSIDE, false), 0.0001f);
        assertEquals(0.4f, ImageSizeUtils.computeImageScale(new ImageSize(1000, 500), new ImageSize(200, 200), ViewScaleType.CROP, false), 0.0001f);
        // A smaller image stays at 1 unless upscaling is allowed; then fit inside gives
        // min(200/100, 200/50) = 2.
        assertEquals(1f, ImageSizeUtils.computeImageScale(new ImageSize(100, 50), new ImageSize(200, 200), ViewScaleType.FIT_INSIDE, false), 0f);
        assertEquals(2f, ImageSizeUtils.computeImageScale(new ImageSize(100, 50), new ImageSize(200, 200), ViewScaleType.FIT_INSIDE, true), 0f);
        // the view's own size wins where it has one
        ImageAware view = new NonViewAware(new ImageSize(0, 300), ViewScaleType.CROP);
        // Width 0 means the view has no width, so the fallback's 640 is used, while the view's
        // height of 300 is kept.
        ImageSize size = ImageSizeUtils.defineTargetSizeForView(view, new ImageSize(640, 480));
        assertEquals(640, size.getWidth());
        assertEquals(300, size.getHeight());
    }

    @Test
    public void copyStopsOnlyBelowThreeQuarters() throws Exception {
        byte[] data = new byte[1000];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(data), out, null, 100));
        assertEquals(1000, out.size());
        // asked to stop at every step: the copy ends after the first chunk
        out.reset();
        assertFalse(IoUtils.copyStream(new ByteArrayInputStream(data), out, (current, total) -> false, 100));
        assertEquals(0, out.size());
        out.reset();
        // With 100-byte chunks the listener sees 100 and continues, then sees 200 and asks to
        // stop, so 200 bytes are written and the call returns false.
        assertFalse(IoUtils.copyStream(new ByteArrayInputStream(data), out, (current, total) -> current < 200, 100));
        assertEquals(200, out.size());
        // from 75% on, a stop request is ignored
        out.reset();
        // With 250-byte chunks the first stop request comes at 750 of 1000, which is exactly 75%,
        // so the copy goes on to the end.
        assertTrue(IoUtils.copyStream(new ByteArrayInputStream(data), out, (current, total) -> current < 750, 250));
        assertEquals(1000, out.size());
        // closing swallows errors and ignores null
        IoUtils.closeSilently((Closeable) null);
        IoUtils.closeSilently((Closeable) () -> {
            throw new java.io.IOException("closed");
        });
    }

    @Test
    public void viewPropertySetterSetsTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewPropertySetter.setViewAlpha(view, 0.5f);
        ViewPropertySetter.setViewPivotX(view, 3f);
        ViewPropertySetter.setViewPivotY(view, 4f);
        ViewPropertySetter.setViewScaleX(view, 2f);
        ViewPropertySetter.setViewScaleY(view, 3f);
        ViewPropertySetter.setViewRotation(view, 45f);
        ViewPropertySetter.setViewRotationY(view, 30f);
        ViewPropertySetter.setViewTranslationX(view, 12f);
        // A delta of 0 works because each value set above is exactly representable as a float.
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(3f, view.getPivotX(), 0f);
        assertEquals(4f, view.getPivotY(), 0f);
        assertEquals(2f, view.getScaleX(), 0f);
        assertEquals(3f, view.getScaleY(), 0f);
        assertEquals(45f, view.getRotation(), 0f);
        assertEquals(30f, view.getRotationY(), 0f);
        assertEquals(12f, view.getTranslationX(), 0f);
    }
}
