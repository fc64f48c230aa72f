/*
 * Drives MainActivity against the stub ad server. setUp starts the server from a fresh process and
 * launches the activity after the publish check has answered, and tearDown stops the server. Tests
 * reach the entry list and the drawer through their RecyclerViews and read row text with
 * AppRun.column. Several re-run the first fragment's onResume and idle the looper, so the list is
 * rebuilt with changed flags, rows or server data. The tall h1000dp screen lets every row be laid
 * out as a child, and column and adRows read only laid-out children.
 */
package com.bag.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.base.activity.ImageSliderActivity;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.util.AdTracker;
import com.zenmevo.retrofit.db.AdDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The main screen: start, drawer, entry list with likes and ad rows, tabs, back and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {
    MainActivity activity;
    /**
     * A second AdDatabase on the activity's context, used to seed ad rows and read stored counts.
     */
    AdDatabase database;

    @Before
    public void setUp() throws Exception {
        AppRun.start();
        // launchMain waits for the ad request to finish, then pauses and resumes, so the list
        // already reflects the publish answer.
        activity = AppRun.launchMain().get();
        database = new AdDatabase(activity);
    }

    @After
    public void tearDown() {
        AppRun.stop();
    }

    RecyclerView entryList() {
        return (RecyclerView) activity.findViewById(R.id.rcLayer);
    }

    @Test
    public void startShowsTheFirstCategoryOnceThePublishCheckHasAnswered() {
        assertEquals("Landscapes", activity.toolbar.getTitle());
        // Real titles appear because the stub reports the app as published; compare the
        // unpublished test.
        assertEquals(Arrays.asList("Mountains", "Lakes", "Deserts", "Forests"), AppRun.column(entryList(), R.id.tvTitle));
        assertTrue(activity.findViewById(R.id.tabEntries).isSelected());
        assertEquals(Arrays.asList("Landscapes", "Animals", "Cities"),
                AppRun.column((RecyclerView) activity.findViewById(R.id.drawerList), R.id.header_title));
    }

    @Test
    public void unpublishedListHidesTitles() throws Exception {
        database.updateRunStatusInt("is_published", 0);
        // Removes the first entry from the stub's published list, so the check run by onResume
        // does not answer published again.
        AppRun.server.data.getAsJsonArray("published").remove(0);
        // Calling onResume directly rebuilds the list without going through the lifecycle.
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        AppRun.idleUntil(() -> true);
        // Unpublished, each title is replaced by a numbered placeholder.
        assertEquals(Arrays.asList("Item 1", "Item 2", "Item 3", "Item 4"), AppRun.column(entryList(), R.id.tvTitle));
    }

    @Test
    public void drawerPickShowsThatCategory() throws Exception {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // Passing false turns off the animation, so the drawer opens and closes at once.
        drawer.openDrawer(GravityCompat.START, false);
        AppRun.idleUntil(() -> true);
        ((RecyclerView) activity.findViewById(R.id.drawerList)).getChildAt(1).performClick();
        assertTrue(activity.selectedDrawerItem.selected);
        // the close that onDrawerItemSelected animates, finished at once
        drawer.closeDrawer(GravityCompat.START, false);
        AppRun.idleUntil(() -> "Animals".equals(activity.toolbar.getTitle()));
        assertEquals(Arrays.asList("Birds", "Horses", "Cats", "Fish"), AppRun.column(entryList(), R.id.tvTitle));
        // The picked row itself shows as selected.
        assertTrue(((RecyclerView) activity.findViewById(R.id.drawerList)).getChildAt(1).isSelected());
        // back from a gallery, the list resets the drawer
        drawer.openDrawer(GravityCompat.START, false);
        // With the back-to-main flag set, the next onResume closes the open drawer.
        AppPreferences.getInstance(activity).setBackToMainActivity(true);
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void likeAndLoveTapsCountOneEach() throws Exception {
        // The second row; its entry has id 2, as the getLikeLove(2) check below confirms.
        View row = entryList().getChildAt(1);
        row.findViewById(R.id.llLike).performClick();
        row.findViewById(R.id.llLike).performClick();
        row.findViewById(R.id.llLove).performClick();
        AppRun.idleUntil(() -> true);
        // Two like taps count as 2 and one love tap as 1; the other rows stay at 0.
        assertEquals(Arrays.asList("0", "2", "0", "0"), AppRun.column(entryList(), R.id.tvLike));
        assertEquals(Arrays.asList("0", "1", "0", "0"), AppRun.column(entryList(), R.id.tvLove));
        // The second value of the pair is the stored like count.
        assertEquals(Integer.valueOf(2), database.getLikeLove(2).second);
        ProjectConfig.entryListLoveLikeButtonEnabled = false;
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        AppRun.idleUntil(() -> true);
        // With the buttons disabled, this tap is ignored and the count stays 2.
        entryList().getChildAt(1).findViewById(R.id.llLike).performClick();
        assertEquals("2", ((TextView) entryList().getChildAt(1).findViewById(R.id.tvLike)).getText());
    }

    /** Row by row: the top banner's and the bottom banner's app name, null when hidden. */
    String adRows() throws Exception {
        // Rebuilds the list first, so the current flags and ad rows apply. Each row adds two
        // tokens, top then bottom, so four rows give eight.
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        AppRun.idleUntil(() -> true);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < entryList().getChildCount(); i++) {
            View row = entryList().getChildAt(i);
            for (int container : new int[]{R.id.gp_ad_container_top, R.id.gp_ad_container_bottom}) {
                View banner = row.findViewById(container);
                rows.append(banner.getVisibility() == View.VISIBLE
                        ? ((TextView) banner.findViewById(R.id.tvGpAppName)).getText() : "-").append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void adRowsFollowTheFlags() throws Exception {
        AppPreferences.getInstance(activity).setGpAdCallToServer(true);
        // The arguments run time, breaking, priority, style, size, app name, message, package,
        // icon and gallery; only the first ad is breaking.
        database.insertGpAd("5", 1, 1, 0, "s", "Breaking", "b", "com.b", "http://ads.server.local/icons/red.png", 0);
        database.insertGpAd("6", 0, 1, 0, "s", "Other", "o", "com.o", "http://ads.server.local/icons/red.png", 0);
        database.insertGpAd("7", 0, 1, 0, "s", "Second", "o", "com.s", "http://ads.server.local/icons/red.png", 0);
        int shown = AdTracker.shownCount;
        // first row: the breaking ad on top; row 3 of every 3 and the last row: the priority ads in turn
        assertEquals("Breaking - - - - Other - Second", adRows());
        // Three banners were shown, so the counter rose by three.
        assertEquals(shown + 3, AdTracker.shownCount);
        ProjectConfig.showAfterNthRowAd = false;
        // With the every-nth-row ad off, only the last row's bottom banner remains, showing Other.
        assertEquals("Breaking - - - - - - Other", adRows());
        // fewer priority ads than the turn had reached: it starts again
        database.getWritableDatabase().delete("table_gpad", "app_name = ?", new String[]{"Second"});
        assertEquals("Breaking - - - - - - Other", adRows());
        ProjectConfig.showAfterLastRowAd = false;
        ProjectConfig.showBreakingAd = false;
        // With both remaining placements off, all eight banners are hidden.
        assertEquals("- - - - - - - -", adRows());
        ProjectConfig.showBreakingAd = true;
        ProjectConfig.showCustomAdEntryList = false;
        // The breaking flag is back on, yet everything stays hidden, because this flag turns off
        // every ad row in the list.
        assertEquals("- - - - - - - -", adRows());
        // the banner opens the ad's store page
        ProjectConfig.showCustomAdEntryList = true;
        // Rebuilds with the ads on, so row 0 shows the breaking ad before its banner is tapped.
        adRows();
        entryList().getChildAt(0).findViewById(R.id.gpAdd).performClick();
        // The store link is built from the ad's package, com.b.
        assertEquals("market://details?id=com.b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sliderTabOpensTheSlideShow() {
        activity.findViewById(R.id.tabSlider).performClick();
        // The shadow records the started intent instead of launching the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSliderActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWhoseExitFinishes() {
        for (int i = 0; i < 3; i++) {
            // Seeds three priority ads; the exit dialog's list shows them, so its adapter holds 3.
            database.insertGpAd("" + i, 0, 1, 0, "s", "App " + i, "m", "com.a" + i, "http://ads.server.local/icons/red.png", 0);
        }
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Cancel only dismisses; the activity keeps running.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back press opens a new dialog, and its exit button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationSettingIsStoredOnOkOnly() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.Checkable) dialog.findViewById(R.id.swNotification)).setChecked(false);
        // Cancel throws away the unchecked switch, so the preference stays on.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(preferences.isNotificationStateOn());
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        dialog = ShadowDialog.getLatestDialog();
        // Reopened, the switch shows the stored state, which is still on.
        assertTrue(((android.widget.Checkable) dialog.findViewById(R.id.swNotification)).isChecked());
        ((android.widget.Checkable) dialog.findViewById(R.id.swNotification)).setChecked(false);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(preferences.isNotificationStateOn());
    }

    int storedTextSize() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // Reads the raw key, packageName followed by detailsPageTextSizeKey, with -1 when nothing
        // has been stored.
        return preferences.prefs.getInt(AppPreferences.packageName + preferences.detailsPageTextSizeKey, -1);
    }

    Dialog textSizeDialog() {
        shadowOf(activity).clickMenuItem(R.id.action_text_size);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textSizeAppliesDefaultsAndCancels() {
        // The dimensions are cast to int to match the stored int.
        int large = (int) activity.getResources().getDimension(R.dimen.setting_text_size_large);
        int normal = (int) activity.getResources().getDimension(R.dimen.setting_text_size_normal);
        Dialog dialog = textSizeDialog();
        // Normal is checked before anything has been applied.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioNormal)).isChecked());
        // Tapping the row checks its radio and unchecks Normal.
        dialog.findViewById(R.id.rlLarge).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.radioNormal)).isChecked());
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals(large, storedTextSize());
        dialog = textSizeDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioLarge)).isChecked());
        dialog.findViewById(R.id.rlHuge).performClick();
        // Huge was picked but cancelled, so the stored size stays large.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(large, storedTextSize());
        // The default button stores the normal size at once, with no Apply.
        textSizeDialog().findViewById(R.id.btnDefaultSize).performClick();
        assertEquals(normal, storedTextSize());
        assertNotNull(dialog);
    }
}
