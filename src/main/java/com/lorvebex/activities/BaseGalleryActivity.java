/*
 * Sets up the state that the gallery screens share before handing control to a subclass. onCreate
 * inflates the subclass layout, finds the toolbar, creates the AdController, reads images, toolbar
 * colour, title and title colour from the intent extras, and styles the toolbar. Only then does it
 * call initViews, so subclasses can use those fields there. Subclasses supply their layout through
 * getLayoutId and their own wiring through initViews.
 */
package com.lorvebex.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bag.photos.R;
import com.base.common.ProjectConfig;
import com.cyviro.EntryListener;
import com.lorvebex.theme.ColorScheme;

import base.ads.core.AdController;
import base.ads.core.AdHelper;
import base.ads.core.AdListener;

import java.util.ArrayList;

public abstract class BaseGalleryActivity extends AppCompatActivity implements AdListener, EntryListener {

    /**
     * Used as a colour resource id in onCreate, so launching intents must supply a valid
     * "toolbarColorId".
     */
    protected int toolbarColorId;
    protected Toolbar toolbar;
    protected ArrayList<GalleryImage> images;
    protected ColorScheme toolbarTitleColor;
    protected AdController adController;
    private String title;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        adController = AdHelper.getInstance(this).create(this, this, getString(R.string.ad_banner_unit_id), getString(R.string.ad_inter_unit_id), ProjectConfig.adWaitInSec);
        images = (ArrayList<GalleryImage>) getIntent().getSerializableExtra("images");
        toolbarColorId = getIntent().getIntExtra("toolbarColorId", -1);
        title = getIntent().getStringExtra("title");
        toolbarTitleColor = (ColorScheme) getIntent().getSerializableExtra("toolbarTitleColor");

        // When getSupportActionBar() is null, the toolbar is passed to setSupportActionBar and
        // styled; otherwise the toolbar is hidden.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
            toolbar.setVisibility(View.VISIBLE);
            // A missing "toolbarTitleColor" extra is null and takes the white branch, the same as
            // WHITE.
            if (toolbarTitleColor == ColorScheme.BLACK) {
                toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.black));
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
            } else {
                toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            }
            toolbar.setBackgroundColor(getResources().getColor(toolbarColorId));
            if (title != null) {
                getSupportActionBar().setTitle(title);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            toolbar.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
    }
}
