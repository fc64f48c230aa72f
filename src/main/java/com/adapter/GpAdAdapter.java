/*
 * Shows a list of AdRecord entries, one banner per row. Each bind wraps the row's gpAdd layout in
 * a new AdBannerView and calls showAd with that row's record and the database. The list is kept as
 * given, and its size is logged at construction, so a null list fails in the constructor.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.util.Logger;
import com.zenmevo.ads.AdBannerView;
import com.zenmevo.retrofit.model.AdRecord;
import com.zenmevo.retrofit.db.AdDatabase;

import java.util.List;

public final class GpAdAdapter extends RecyclerView.Adapter {
    MainActivity activity;
    AdDatabase database;
    List<AdRecord> items;

    public GpAdAdapter(MainActivity mainactivity, List<AdRecord> list, AdDatabase database1) {
        items = list;
        activity = mainactivity;
        database = database1;
        Logger.log(this, "size: gp ad" + list.size());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return new AdViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.row_gp_ad_exit, viewgroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        AdViewHolder adviewholder = (AdViewHolder) v;
        AdRecord adrecord = items.get(i);
        (new AdBannerView(activity, (LinearLayout) adviewholder.adView.findViewById(R.id.gpAdd))).showAd(adrecord, database);
        Logger.log(this, "onBindViewHolder");
    }

    /**
     * Holds only the row's root view, so gpAdd is looked up again on every bind.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {

        public View adView;

        public AdViewHolder(View view) {
            super(view);
            adView = view;
        }
    }
}
