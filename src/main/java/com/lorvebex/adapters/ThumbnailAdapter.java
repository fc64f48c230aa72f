/*
 * Shows one square thumbnail for each gallery image, draws the selected one fully opaque and the
 * others at 40% alpha, and passes the tapped position to the listener. The caller changes the
 * highlight through setSelectedPosition, which rebinds every row. Each bind loads the image by its
 * path through the shared ImageLoader.
 */
package com.lorvebex.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvebex.PositionListener;
import com.lorvebex.activities.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The strip of thumbnails under the gallery; the selected one is fully opaque, the others dimmed,
 * and a tap reports its position.
 */
public final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    private final Activity activity;
    private final ArrayList<GalleryImage> images;
    private final PositionListener listener;
    /**
     * Public and not final, so callers can swap the loader. The default is the process-wide
     * Universal Image Loader singleton, which must be initialised before displayImage runs.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Starts at 0, so the first thumbnail is highlighted until a position is set.
     */
    private int selectedPosition;

    public ThumbnailAdapter(Activity activity, ArrayList<GalleryImage> images, PositionListener listener) {
        this.activity = activity;
        this.images = images;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so that both the old and the new selection get their alpha updated.
        // The position is not range-checked, so an index outside the list highlights nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp converted to pixels; at density 2.0 this gives 128 px on each side. The margins
        // set below are raw pixels, not dp.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(4, 4, 4, 4);
        image.setLayoutParams(params);
        return new ThumbnailHolder(image);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, final int position) {
        ImageView image = (ImageView) holder.itemView;
        // With selectedPosition 2, row 2 is drawn at alpha 1 and every other row at 0.4.
        image.setAlpha(position == selectedPosition ? 1f : 0.4f);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured when this row was bound.
                listener.onPositionSelected(position);
            }
        });
        imageLoader.displayImage(images.get(position).path, image);
    }

    static final class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(View view) {
            super(view);
        }
    }
}
