/*
 * Renders drawer rows from the given list of DrawerItem, showing each item's title and selected
 * state and hiding the icon area when ProjectConfig.showDrawerIcon is off. A tap sets the close
 * listener's closeRequested flag, clears the selected flag on every item, marks the tapped item
 * and stores it in the activity's selectedDrawerItem, then rebinds all rows and calls
 * activity.onDrawerItemSelected. The activity therefore reads the new selection only after the
 * flags have been updated.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.ProjectConfig;
import com.pribevik.ui.DrawerCloseListener;
import com.fenredex.DrawerItem;

import java.util.List;

public final class DrawerAdapter extends RecyclerView.Adapter {
    DrawerCloseListener callback;
    MainActivity activity;
    public List<DrawerItem> items;

    public DrawerAdapter(MainActivity mainactivity, List<DrawerItem> list, DrawerCloseListener closeListener) {
        // items is whatever list the caller passed, shared rather than copied.
        items = list;
        callback = closeListener;
        activity = mainactivity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return new DrawerViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.row_drawer_list, viewgroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        DrawerViewHolder drawerviewholder = (DrawerViewHolder) v;
        final DrawerItem item = items.get(position);
        // Only hides the icon area; no branch here sets it back to visible.
        if (!ProjectConfig.showDrawerIcon) {
            drawerviewholder.iconContainer.setVisibility(View.GONE);
        }
        // The selected state drives the row's selected look, so it must be re-applied on every
        // bind because rows are recycled.
        drawerviewholder.rowView.setSelected(item.selected);
        drawerviewholder.title.setText(item.title);
        drawerviewholder.rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                callback.closeRequested = true;
                // Clearing every flag first keeps at most one item selected after the tap.
                for (DrawerItem each : items) {
                    each.selected = false;
                }
                // Uses the position captured when this row was bound, not a lookup at tap time.
                activity.selectedDrawerItem = items.get(position);
                items.get(position).selected = true;
                // Rebinds every row so the previously selected row loses its highlight.
                notifyDataSetChanged();
                // Called last so the activity sees the updated selectedDrawerItem and flags.
                activity.onDrawerItemSelected();
            	}
        	});
    	}

    public final class DrawerViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View rowView;
        public LinearLayout iconContainer;

        public DrawerViewHolder(View view) {
            super(view);
            rowView = view;
            title = (TextView) view.findViewById(R.id.header_title);
            iconContainer = (LinearLayout) view.findViewById(R.id.llDrawerIcon);
        }
    }
}
