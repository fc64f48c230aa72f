/*
 * Lists the intent's images in a RecyclerView grid and opens the full-screen gallery at whichever
 * image is picked. initViews reads the column count and placeholder resource from the intent,
 * builds a GridImageAdapter with this activity passed in, and applies a GridLayoutManager. Picks
 * arrive through onImageSelected, which copies the image list, toolbar colour, title and position
 * into a GalleryLauncher. Banner and interstitial handling matches the gallery screen and depends
 * only on network connectivity.
 */
package com.lorvebex.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bag.photos.R;
import com.base.common.AppPreferences;
import com.base.common.RandomUtil;
import com.base.util.Logger;
import com.base.util.NetworkUtil;
import com.lorvebex.GalleryLauncher;
import com.lorvebex.adapters.GridImageAdapter;
import com.lorvebex.listeners.ImageSelectionListener;
import com.lorvebex.theme.ColorScheme;

import base.ads.core.AdHelper;

/**
 * Grid Activity
 */
public final class ZGridActivity extends BaseGalleryActivity implements ImageSelectionListener {

    private RecyclerView gridView;
    /**
     * -1 when the "placeholder" extra is absent; it is passed unchanged to GridImageAdapter.
     */
    private int placeholderId;
    /**
     * The default of 2 is overwritten in initViews by the "count" extra, which also falls back to
     * 2.
     */
    private int columnCount = 2;

    private GridImageAdapter gridAdapter;

    private void setAdVisibility(int visibility) {
        adController.setVisibility(visibility);
    }

    /**
     * AD
     */
    private void updateAdVisibility() {
        // When connected, the banner is shown in llAdView; otherwise GONE frees its layout space.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // showing the ad
            adController.showBanner((LinearLayout) findViewById(R.id.llAdView));
            setAdVisibility(View.VISIBLE);
        } else {
            setAdVisibility(View.GONE);
        }
    }

    @Override
    public final void onImageSelected(int position) {
        GalleryLauncher launcher = GalleryLauncher.create(this, images);
        // The gallery always gets a white title colour, whatever this screen's own
        // toolbarTitleColor is.
        launcher.toolbarTitleColor = ColorScheme.WHITE;
        launcher.toolbarColorId = toolbarColorId;
        // position indexes the same images list that is handed to the launcher, so both screens
        // agree on which image it means.
        launcher.selectedImgPosition = position;
        // Reads the toolbar's current title, which BaseGalleryActivity set from the "title" extra
        // when that extra was present.
        launcher.title = toolbar.getTitle().toString();
        launcher.launch();
    }

    @Override
    public final void onAdLoaded() {
        updateAdVisibility();
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onShowInterstitial() {
        Logger.log(ZGridActivity.this, "Show In add");
        // Logging happens on every call, but the interstitial is shown only when connected.
        if (NetworkUtil.isNetworkAvailable(ZGridActivity.this)) {
            adController.showInterstitial();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.z_activity_grid;
    }

    @Override
    protected final void initViews() {
        gridView = (RecyclerView) findViewById(R.id.recyclerView);

        placeholderId = getIntent().getIntExtra("placeholder", -1);
        columnCount = getIntent().getIntExtra("count", 2);
        gridAdapter = new GridImageAdapter(this, images, placeholderId);
        gridView.setLayoutManager(new GridLayoutManager(ZGridActivity.this, columnCount));
        gridView.setAdapter(gridAdapter);
        AppPreferences.getInstance(ZGridActivity.this).setBackToMainActivity(true);

        // The banner check runs last, after the grid is set up, and onAdLoaded repeats it later.
        updateAdVisibility();
    }

    /**
     * Menu Code
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_grid, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        adController.destroy();

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // this takes the user 'back', as if within the app hierarchy
                onBackPressed();
                break;
            case R.id.action_more_app:
                RandomUtil.openDeveloperPage(getString(R.string.app_developer_name), ZGridActivity.this);
                break;
            case R.id.action_five_star:
                RandomUtil.rateApp(ZGridActivity.this);
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        adController.pause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the options menu is shown whatever the superclass returns.
        return true;
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // The AdHelper instance fetched here is not kept, and adController.resume runs whether or
        // not there is a connection.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AdHelper.getInstance(this);

        }

        adController.resume();

    }


}
