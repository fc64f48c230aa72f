/*
 * Binds entry rows: a title, like and love counts from the database, click handlers, optional ad
 * banners above or below the row, and an image through Universal Image Loader. The constructor
 * reads every breaking ad (breaking = 1) from table_gpad once into adList. Row 0 cycles through
 * those ads using the static adRotation counter, or falls back to showNextAd when there are none.
 * Other rows get a bottom banner on every customAdAfterNthRows-th row or after the last row,
 * depending on ProjectConfig flags. The image loader and its display options are static and set up
 * once in the static block.
 */
package com.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.ProjectConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenredex.EntryItem;
import com.cyviro.EntryClickListener;
import com.zenmevo.ads.AdBannerView;
import com.zenmevo.retrofit.model.AdRecord;
import com.zenmevo.retrofit.db.AdDatabase;

import java.util.ArrayList;
import java.util.List;

public final class EntryAdapter extends RecyclerView.Adapter {
    private static ImageLoader imageLoader;
    // index of the next breaking ad, shared by all adapters
    private static int adRotation;
    private static DisplayImageOptions displayOptions;
    MainActivity activity;
    AdDatabase database;
    public ArrayList<EntryItem> items;
    List<AdRecord> adList;
    EntryClickListener clickListener;

    public EntryAdapter(MainActivity mainactivity, ArrayList<EntryItem> arraylist, AdDatabase database1, EntryClickListener entryClickListener) {
        items = arraylist;
        activity = mainactivity;
        database = database1;
        clickListener = entryClickListener;

        ArrayList<AdRecord> adRecordList = new ArrayList<>();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and adList ends up empty rather than null.
        Cursor cursor = database.getReadableDatabase().rawQuery("select * from table_gpad WHERE breaking = 1", null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){

            AdRecord adRecord = new AdRecord();
            // time is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException here.
            adRecord.time = Long.valueOf(cursor.getString(cursor.getColumnIndex("time")));
            adRecord.breaking = cursor.getInt(cursor.getColumnIndex("breaking"));
            adRecord.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            adRecord.style = cursor.getInt(cursor.getColumnIndex("style"));
            adRecord.size = cursor.getString(cursor.getColumnIndex("size"));
            adRecord.message = cursor.getString(cursor.getColumnIndex("message"));
            adRecord.appName = cursor.getString(cursor.getColumnIndex("app_name"));
            adRecord.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            adRecord.gallery = cursor.getInt(cursor.getColumnIndex("gallery"));
            // The column name "pakage" must match the table as written.
            adRecord.packageName = cursor.getString(cursor.getColumnIndex("pakage"));


            adRecordList.add(adRecord);
            cursor.moveToNext();
        }
        cursor.close();
        adList = adRecordList;
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return new EntryViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.row_entry_list, viewgroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        EntryViewHolder entryviewholder = (EntryViewHolder) v;
        final EntryItem item = items.get(position);

        // When the is_published run status is anything but 1 and contentValidation is on, titles
        // become 1-based placeholders; for example, position 0 shows "Item 1".
        if(database.getRunStatusInt("is_published") != 1 && ProjectConfig.contentValidation){
            entryviewholder.titleView.setText("Item " + (position+1));
        }else {
            entryviewholder.titleView.setText(item.title);
        }
        if(ProjectConfig.showListViewLoveLike) {
            // first holds the love count and second the like count, as the two setText calls below
            // show.
            Pair<Integer, Integer> pair = database.getLikeLove(item.id);
            entryviewholder.likeCount.setText(pair.second.toString());
            entryviewholder.loveCount.setText(pair.first.toString());

            // The like and love listeners receive only the adapter, not the row position.
            if(ProjectConfig.entryListLoveLikeButtonEnabled) {
                entryviewholder.likeButton.setOnClickListener(new LikeClickListener(this));
                entryviewholder.loveButton.setOnClickListener(new LoveClickListener(this));
            }
        }else{
            entryviewholder.loveLikeHolder.setVisibility(View.GONE);
        }

        // The row listener gets the position as bound here.
        entryviewholder.rowView.setOnClickListener(new EntryRowClickListener(this, position));

        // Every branch below sets both ad containers explicitly, because a recycled holder may
        // still show a container from an earlier row.
        if(ProjectConfig.showCustomAd && ProjectConfig.showCustomAdEntryList){
            // Example: with customAdAfterNthRows = 5, positions 4, 9, 14… give 0, so ads follow
            // the 5th, 10th and 15th rows. A value of 0 makes this modulo throw
            // ArithmeticException.
            int afterNth = (position+1) % ProjectConfig.customAdAfterNthRows;  // positions are zero-based

            // Row 0 is checked first, so it never gets the nth-row or last-row banner, even when
            // the list has one item or the interval is 1.
            if(position==0){// first row

                if(ProjectConfig.showBreakingAd) {
                    LinearLayout l = entryviewholder.topAdContainer;
                    AdBannerView adb = new AdBannerView(activity, (LinearLayout) l.findViewById(R.id.gpAdd));
                    if (adList != null && adList.size() > 0) {
                        // Wraps the shared index. For example, with 3 breaking ads an index of 3
                        // becomes 0. This also covers an index advanced by another adapter past
                        // the end of a shorter list.
                        if (adRotation >= adList.size()) {
                            adRotation = 0;
                        }
                        AdRecord adr = adList.get(adRotation);
                        // Each bind of row 0 advances the index, so scrolling back to the top
                        // shows the next breaking ad.
                        adRotation++;
                        adb.showAd(adr, database);
                    } else {
                        // With no breaking ads stored, the banner chooses its own ad from the
                        // database.
                        adb.showNextAd(database);
                    }
                    entryviewholder.topAdContainer.setVisibility(View.VISIBLE);
                    entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                }else{
                    entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                    entryviewholder.topAdContainer.setVisibility(View.GONE);
                }

            }else if(afterNth == 0){// every nth row
                // When nth-row ads are off, an nth row can still get the after-last-row banner if
                // it is the final row.
                if(ProjectConfig.showAfterNthRowAd) {
                    LinearLayout l = entryviewholder.bottomAdContainer;
                    AdBannerView adb = new AdBannerView(activity, (LinearLayout) l.findViewById(R.id.gpAdd));
                    adb.showNextAd(database);
                    entryviewholder.bottomAdContainer.setVisibility(View.VISIBLE);
                    entryviewholder.topAdContainer.setVisibility(View.GONE);
                }else{
                    // Example: with 10 items, position 9 gives 10, which equals items.size(), so
                    // this is the last row.
                    int lastPosition = position+1; // positions are zero-based
                    if(lastPosition == items.size()){
                        if(ProjectConfig.showAfterLastRowAd){
                            LinearLayout l = entryviewholder.bottomAdContainer;
                            AdBannerView adb = new AdBannerView(activity, (LinearLayout) l.findViewById(R.id.gpAdd));
                            adb.showNextAd(database);
                            entryviewholder.bottomAdContainer.setVisibility(View.VISIBLE);
                            entryviewholder.topAdContainer.setVisibility(View.GONE);
                        }else{
                            entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                            entryviewholder.topAdContainer.setVisibility(View.GONE);
                        }
                    }else{
                        entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                        entryviewholder.topAdContainer.setVisibility(View.GONE);
                    }
                }
            }else{
                // Same last-row test as above, for rows that are neither the first row nor an nth
                // row.
                int lastPosition = position+1;
                if(lastPosition == items.size()) {
                    if (ProjectConfig.showAfterLastRowAd) {
                        LinearLayout l = entryviewholder.bottomAdContainer;
                        AdBannerView adb = new AdBannerView(activity, (LinearLayout) l.findViewById(R.id.gpAdd));
                        adb.showNextAd(database);
                        entryviewholder.bottomAdContainer.setVisibility(View.VISIBLE);
                        entryviewholder.topAdContainer.setVisibility(View.GONE);
                    } else {
                        entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                        entryviewholder.topAdContainer.setVisibility(View.GONE);
                    }
                }else{
                    entryviewholder.bottomAdContainer.setVisibility(View.GONE);
                    entryviewholder.topAdContainer.setVisibility(View.GONE);
                }
            }
        }else{
            entryviewholder.bottomAdContainer.setVisibility(View.GONE);
            entryviewholder.topAdContainer.setVisibility(View.GONE);
        }

        // Uses the same is_published test, with imageValidation, to skip the image request
        // entirely.
        if(database.getRunStatusInt("is_published") != 1 && ProjectConfig.imageValidation){
            // image is not loaded
        }else {
            // resetViewBeforeLoading clears the recycled ImageView before the new image arrives.
            imageLoader.displayImage(item.imageUrl, entryviewholder.layerImage, displayOptions);
        }
    }

    static {
        // ImageLoader is a process-wide singleton, so every adapter instance shares it and its
        // caches.
        imageLoader = ImageLoader.getInstance();
        // Images are cached both in memory and on disk, so revisited rows avoid re-downloading.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();
        adRotation = 0;
    }

    public final class EntryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomAdContainer;
        public ImageView layerImage;
        public View rowView;
        public TextView titleView;

        public TextView likeCount;
        public TextView loveCount;
        public LinearLayout loveButton;
        public LinearLayout likeButton;

        LinearLayout loveLikeHolder;

        LinearLayout topAdContainer;

        public EntryViewHolder(View view) {
            super(view);
            rowView = view;
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            likeCount = (TextView) view.findViewById(R.id.tvLike);
            loveCount = (TextView) view.findViewById(R.id.tvLove);
            loveButton = (LinearLayout) view.findViewById(R.id.llLove);
            likeButton = (LinearLayout) view.findViewById(R.id.llLike);
            layerImage = (ImageView) view.findViewById(R.id.ivLayer);

            // The top container is used only on row 0; the bottom container is used on nth rows
            // and the last row.
            topAdContainer = (LinearLayout) view.findViewById(R.id.gp_ad_container_top);
            bottomAdContainer = (LinearLayout) view.findViewById(R.id.gp_ad_container_bottom);

            // Hidden when showListViewLoveLike is off.
            loveLikeHolder = (LinearLayout) view.findViewById(R.id.loveLikeHolder);
        }
    }
}
