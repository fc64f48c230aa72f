/*
 * Fills a RecyclerView grid with one ImageView per gallery image, built in code rather than
 * inflated. Binding loads the image's path through the shared image loader, with the placeholder
 * shown while it loads and the result cached in memory. A tap on a cell passes that cell's
 * position to the selection listener.
 */
package com.lorvebex.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvebex.activities.GalleryImage;
import com.lorvebex.listeners.ImageSelectionListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The grid's cells: each image shows the placeholder until it loads, and a tap reports its position.
 */
public final class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageHolder> {
    private final ImageSelectionListener listener;
    private final ArrayList<GalleryImage> images;
    private final DisplayImageOptions options;

    public GridImageAdapter(ImageSelectionListener activity, ArrayList<GalleryImage> images, int placeholderId) {
        this.listener = activity;
        this.images = images;
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderId)
                .cacheInMemory(true).build();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 120dp to pixels; on a screen with density 2.0 this gives 240, and the cast
        // drops any fraction.
        int height = (int) (120 * parent.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // These margins are raw pixels, not dp, so the gap between cells does not scale with
        // screen density.
        params.setMargins(2, 2, 2, 2);
        image.setLayoutParams(params);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // A new listener is set on every bind, so a recycled cell reports the position it was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected(position);
            }
        });
        // itemView is always the ImageView built in onCreateViewHolder, so this cast holds.
        ImageLoader.getInstance().displayImage(images.get(position).path, (ImageView) holder.itemView, options);
    }

    static final class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(View view) {
            super(view);
        }
    }
}
