/*
 * Shows the intent's images full screen in a CustomViewPager, with a horizontal RecyclerView strip
 * of thumbnails kept in step with it. The thumbnail adapter's position callback drives the pager,
 * and an anonymous ViewPager.SimpleOnPageChangeListener scrolls and highlights the strip. initViews relies on
 * BaseGalleryActivity.onCreate having already filled images, toolbar and adController. Banner ads
 * appear only while connected, and the save menu item writes the current page's bitmap as a JPEG
 * to external storage and offers to open it.
 */
package com.lorvebex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bag.photos.R;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.common.RandomUtil;
import com.base.util.Logger;
import com.base.util.NetworkUtil;
import com.lorvebex.CustomViewPager;
import com.lorvebex.PositionListener;
import com.lorvebex.adapters.ImagePagerAdapter;
import com.lorvebex.adapters.ThumbnailAdapter;
import com.lorvebex.theme.ColorScheme;

import base.ads.core.AdHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LorveBexActivity extends BaseGalleryActivity {

    CustomViewPager pager;
    RecyclerView thumbnailList;
    LinearLayoutManager layoutManager;
    ThumbnailAdapter thumbnailAdapter;
    ImagePagerAdapter pagerAdapter;
    private RelativeLayout mainLayout;
    /**
     * Starting page, taken from the "selectedImgPos" extra, or 0 when that extra is absent.
     */
    private int selectedPosition;
    /**
     * Null when the "bgColor" extra is missing, which keeps the layout's own background.
     */
    private ColorScheme bgColor;

    private void setAdVisibility(int visibility) {
        adController.setVisibility(visibility);
    }

    /**
     * AD
     */
    private void updateAdVisibility() {
        // Connectivity is checked again on each call from initViews and onAdLoaded. When
        // connected, the banner goes into llAdView; otherwise GONE removes the ad area from the
        // layout instead of leaving a blank gap.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // showing the ad
            adController.showBanner((LinearLayout) findViewById(R.id.llAdView));
            setAdVisibility(View.VISIBLE);
        } else {
            setAdVisibility(View.GONE);
        }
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
        // The event is logged on every call, even when the interstitial is skipped for lack of a
        // connection.
        Logger.log(LorveBexActivity.this, "Show In add");
        if (NetworkUtil.isNetworkAvailable(LorveBexActivity.this)) {
            adController.showInterstitial();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.z_activity_gallery;
    }

    @Override
    protected final void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        pager = (CustomViewPager) findViewById(R.id.pager);
        thumbnailList = (RecyclerView) findViewById(R.id.imagesHorizontalList);

        selectedPosition = getIntent().getIntExtra("selectedImgPos", 0);
        bgColor = (ColorScheme) getIntent().getSerializableExtra("bgColor");
        if (bgColor == ColorScheme.WHITE) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // images and toolbar are set by BaseGalleryActivity.onCreate, which calls initViews only
        // after assigning them.
        pagerAdapter = new ImagePagerAdapter(this, images, toolbar, thumbnailList);
        pager.setAdapter(pagerAdapter);
        // The PageChangeListener handed to addOnPageChangeListener records the page and may
        // request an interstitial.
        pager.addOnPageChangeListener(new PageChangeListener());

        // Thumbnail Panel
        thumbnailAdapter = new ThumbnailAdapter(this, images, new PositionListener() {
            @Override
            public void onPositionSelected(int position) {
                // A position reported by the thumbnail adapter is passed to
                // pager.setCurrentItem, so the strip drives the large view.
                pager.setCurrentItem(position);
            }
        });
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailAdapter.imageLoader.clearMemoryCache();
        // Its onPageSelected scrolls the strip to the given position and moves the highlight
        // there, covering the pager-to-strip direction of the sync.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                thumbnailList.smoothScrollToPosition(position);
                thumbnailAdapter.setSelectedPosition(position);
            }
        });

        // The highlight and the first page both start from selectedPosition. The pager's adapter
        // is set before setCurrentItem, so the pages exist when the starting one is chosen.
        thumbnailAdapter.setSelectedPosition(selectedPosition);

        pager.setCurrentItem(selectedPosition);


        AppPreferences.getInstance(LorveBexActivity.this).setBackToMainActivity(true);

        updateAdVisibility();
    }

    /**
     * Menu Code
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        adController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // this takes the user 'back', as if within the app hierarchy
                onBackPressed();
                break;
            case R.id.action_more_app:
                RandomUtil.openDeveloperPage(getString(R.string.app_developer_name), LorveBexActivity.this);
                break;
            case R.id.action_five_star:
                RandomUtil.rateApp(LorveBexActivity.this);
                break;
            case R.id.action_save:
                // Bitmaps are looked up by the page index turned into a string, so page 3 uses the
                // key "3". If nothing is stored under that key, nothing is saved and no message
                // appears.
                Bitmap bitmap = pagerAdapter.bitmaps.get(pager.getCurrentItem() + "");
                if (bitmap != null) {
                    // The file is named after the current time in milliseconds, so saves made in
                    // different milliseconds get distinct names.
                    String timeStamp = System.currentTimeMillis() + "";
                    String fName = timeStamp + ".jpg";

                    String fPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);

                    File file = new File(fPath);
                    // An existing folder is accepted as is. A folder that cannot be created shows
                    // up as a FileNotFoundException when the stream opens.
                    file.mkdirs();

                    File wallpaperFile = new File(file, fName);
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(wallpaperFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();

                        // The viewer intent is built only after the file is flushed and closed, so
                        // the chosen app reads the complete image.
                        Intent showPhoto = new Intent();
                        showPhoto.setAction(Intent.ACTION_VIEW);
                        showPhoto.setDataAndType(Uri.fromFile(new File(fPath + "/" + fName)), "image/*");

                        startActivity(Intent.createChooser(showPhoto, "Select Picture"));
                        Toast.makeText(LorveBexActivity.this, "Image saved into your mobile\n go to folder:" + fPath, Toast.LENGTH_LONG).show();
                    } catch (FileNotFoundException e) {
                        // Failures are only printed to the log. The chooser and the toast are
                        // skipped because they come after the write.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }


        // Every case, including the handled ones, still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.pause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When connected, AdHelper.getInstance is called for this context and its result is
        // dropped; adController.resume runs either way.
        if (NetworkUtil.isNetworkAvailable(this)) {
            AdHelper.getInstance(this);
        }

        adController.resume();
    }

    /**
     * Stores the newest page in currentPage. While ProjectConfig.showViewPagerSlideInterAd is
     * true, it asks for an interstitial each time its onPageSelected is called.
     */
    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPage;

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (ProjectConfig.showViewPagerSlideInterAd) {
                onShowInterstitial();
            }

        }
    }
}
