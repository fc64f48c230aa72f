/*
 * Shows every gallery image from AdDatabase as one page of a SliderLayout and keeps a "current of
 * total" counter in step with the page. It also hosts the banner and interstitial ads of an
 * AdController. onCreate builds the controller first, because loadAds, the page callback and the
 * lifecycle overrides all use it. It then fills images, turns each one into a page carrying its
 * id, and loads the banner last. The save menu item writes the current page's bitmap to external
 * storage and opens it in a viewer.
 */
package com.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.ads.core.AdController;
import base.ads.core.AdHelper;
import base.ads.core.AdListener;
import com.bag.photos.R;
import com.base.common.AppPreferences;
import com.base.common.ProjectConfig;
import com.base.common.RandomUtil;
import com.base.util.GalleryItem;
import com.base.util.Logger;
import com.base.util.NetworkUtil;
import com.cyviro.EntryListener;
import com.zenmevo.ads.AdManager;
import com.zenmevo.retrofit.db.AdDatabase;
import com.image_slider.library.Indicators.PagerIndicator;
import com.image_slider.library.SliderLayout;
import com.image_slider.library.SliderAdapter;
import com.image_slider.library.SliderTypes.BaseSliderView;
import com.image_slider.library.SliderTypes.DefaultSliderView;
import com.image_slider.library.Tricks.SliderViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageSliderActivity extends AppCompatActivity implements AdListener, EntryListener, BaseSliderView.OnSliderClickListener, SliderViewPager.PageSelectedListener
{

    private SliderLayout slider;
    ArrayList<GalleryItem> images;

    private ActionBar actionBar;
    /**
     * Joins the one-based position and the total, as in "3 of 7"; it is used for the first text
     * and on every page change.
     */
    private String separator=" of ";
    /**
     * Set once in onCreate from images.size() and read by onPageSelected as the total.
     */
    private int imageCount;


    /**
     * Built at the start of onCreate, before loadAds or any page callback can reach it, and
     * released in onDestroy.
     */
    private AdController adController;



    private void setAdVisibility(int visibility)
    {
       adController.setVisibility(visibility);
    }

    /**
     * Loads the banner into llAdView only when NetworkUtil reports a connection; offline, the
     * banner is set to GONE so it takes no layout space. onAdLoaded calls this again, so each retry
     * re-checks the network.
     */
    private void  loadAds()
    {
        if(NetworkUtil.isNetworkAvailable(this))
        {
           adController.showBanner( (LinearLayout) findViewById(R.id.llAdView));
           setAdVisibility(View.VISIBLE);
        }
        else
        {
           setAdVisibility(View.GONE);
        }
    }



    /**
     * Page-change callback: position is zero-based, so position 2 with imageCount 7 yields "3 of
     * 7". When ProjectConfig.showGalleryImageSlideInterAd is on, every page change also asks for
     * an interstitial.
     */
    @Override
    public final void onPageSelected(int position)
    {
        if(ProjectConfig.showGalleryImageSlideInterAd){onShowInterstitial();}
        actionBar.setTitle((position+1)+separator+ imageCount);

    }

    @Override
    public final void onAdLoaded()
    {
        loadAds();
    }

    @Override
    public final void onAdClosed()
    {

    }

    @Override
    public final void onShowInterstitial()
    {
        Logger.log(this,"Show In add");

        // With no connection, the request is dropped rather than retried later.
        if(NetworkUtil.isNetworkAvailable(this))
        {
            adController.showInterstitial();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_slider);

        slider = (SliderLayout)findViewById(R.id.slider);


        // The controller takes this activity as both host and AdListener, the banner and
        // interstitial unit ids from string resources, and ProjectConfig.adWaitInSec.
        adController = AdHelper.getInstance(this)
                .create(this,this,
                        getString(R.string.ad_banner_unit_id),
                        getString(R.string.ad_inter_unit_id),
                        ProjectConfig.adWaitInSec
                );



     // Set Toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();



        images=new ArrayList<>();

        AdDatabase database=new AdDatabase(this);

        // Images are read only when the run status "is_published" is 1 or image validation is off;
        // otherwise images stays empty, AdManager.loadAds(null) is called, and the counter below
        // shows "0 of 0".
        if(database.getRunStatusInt("is_published") ==1 || !ProjectConfig.imageValidation)
        {
            // Galleries without ads are added first, so their pages come before those with ads.
            images.addAll(database.getGalleriesWithoutAd());
            images.addAll(database.getGalleriesWithAd());
        }
        else
        {
            AdManager adManager=new AdManager(this);

            adManager.loadAds(null);
        }

        if(images!=null)
        {
            for (int i=0;i<images.size();i++)
            {
                // One slider page per image; each image may be set only once
                BaseSliderView sliderView=new DefaultSliderView(this);
                // The image id travels with the page twice: as id, and as the "extra" string in the
                // Bundle set below.
                sliderView.id=images.get(i).adId+"";
                String url=images.get(i).url;
                if (sliderView.imageFile != null || sliderView.imageResource != 0)
                {
                    throw new IllegalStateException("Call multi image function,you only have permission to call it once");
                }
                sliderView.url=url;
                String description=images.get(i).title;
                if (sliderView.imageFile != null || sliderView.imageResource != 0)
                {
                    throw new IllegalStateException("Call multi image function,you only have permission to call it once");
                }
                sliderView.description=description;
                sliderView.scaleType=BaseSliderView.ScaleType.Fit;
                sliderView.setOnSliderClickListener(this);

                Bundle bundle = new Bundle();
                bundle.putString("extra",images.get(i).adId+"");
                sliderView.bundle=bundle;

                // Add the page to the slider's adapter
                SliderAdapter adapter=slider.adapter;
                sliderView.adapter=adapter;
                adapter.slides.add(sliderView);
                adapter.notifyDataSetChanged();
            }

            // Equals the number of pages, since exactly one page is added per image.
            imageCount= images.size();

            // An empty list shows "0 of 0"; otherwise the first page is current, as in "1 of 7".
            if(images.size()==0)
            {
                actionBar.setTitle("0"+separator+ images.size());
            }
            else
            {
                actionBar.setTitle("1"+separator+images.size());
            }
        }

        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        slider.stopAutoCycle();


        // Listen for page changes
        slider.pager.addPageSelectedListener(this);

        AppPreferences.getInstance(this).setBackToMainActivity(true);

        loadAds();


    }





    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing is saved, not even the view hierarchy state
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_slider_activity, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // The controller is released before super.onDestroy(), while the activity is still fully
        // alive.
        adController.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_five_star:
                RandomUtil.rateApp(this);
                break;
            case R.id.action_more_app:
                RandomUtil.openDeveloperPage(this.getString(R.string.app_developer_name), this);
                break;
            // Acts only when the current page holds a bitmap; with none, the item does
            // nothing.
            case R.id.action_save:
                if (slider.getCurrentSlider().bitmap != null)
                {
                    Bitmap b = slider.getCurrentSlider().bitmap;
                    // The file name is the current time in milliseconds plus ".jpg", so saves made
                    // in different milliseconds get different names.
                    String filename = System.currentTimeMillis() + "";
                    String imageName = filename + ".jpg";
                    // Files go to a folder named after app_name at the root of external storage;
                    // mkdirs creates it on first use.
                    String file_path = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
                    File dir = new File(file_path);
                    dir.mkdirs();
                    File file = new File(dir, imageName);
                    FileOutputStream out;
                    try
                    {
                        out = new FileOutputStream(file);
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        Intent intents = new Intent();
                        intents.setAction(Intent.ACTION_VIEW);
                        // A chooser lets the user pick the app that views the saved file, and the
                        // toast then reports the folder path.
                        intents.setDataAndType(Uri.fromFile(new File(file_path + "/" + imageName)), "image/*");
                        startActivity(Intent.createChooser(intents, "Select Picture"));
                        Toast.makeText(this, "Image saved into your mobile\n go to folder:" + file_path, Toast.LENGTH_LONG).show();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Every item, handled or not, falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pause and resume of the activity are forwarded to the controller.
        adController.pause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
            {
                // For request code 1, an empty grantResults counts as denied and shows the toast,
                // while a grant does nothing more; other request codes are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    return;
                }
                else
                {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        adController.resume();
    }

    @Override
    protected void onStop()
    {
        // stopAutoCycle runs here and also once the pages are set up in onCreate.
        slider.stopAutoCycle();
        super.onStop();
    }

}
