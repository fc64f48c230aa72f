package com.zenmevo.retrofit.update;

import com.base.common.CommonApplication;
import com.zenmevo.retrofit.api.AdResponseHandler;
import com.zenmevo.retrofit.api.ApiFactory;
import com.zenmevo.retrofit.db.AdDatabase;
import com.zenmevo.retrofit.model.AdRecord;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton that downloads the ad list for a key, stores it in AdDatabase in place of the old one
 * (gallery ads also as gallery images, with the package as their ad id) and reports to the handler.
 */
public final class UpdateClient {
    private static final UpdateClient INSTANCE = new UpdateClient();

    private UpdateClient() {}

    public static UpdateClient getInstance() {
        return INSTANCE;
    }

    public final void execute(final AdResponseHandler handler, String endpoint, String key) {
        ApiFactory.createApi(endpoint).getAppsAds(key, new Callback<List<AdRecord>>() {
            @Override
            public void success(List<AdRecord> ads, Response response) {
                AdDatabase database = new AdDatabase(CommonApplication.getAppContext());
                database.getWritableDatabase().delete("table_gpad", null, null);
                for (AdRecord ad : ads) {
                    database.insertGpAd(String.valueOf(ad.time), ad.breaking, ad.priority, ad.style, ad.size,
                            ad.appName, ad.message, ad.packageName, ad.iconUrl, ad.gallery);
                    if (ad.gallery == 1) {
                        database.insertGalleryItem(ad.appName, ad.iconUrl, 0, ad.packageName);
                    }
                }
                handler.onSuccess(ads);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.onFailure();
            }
        });
    }
}
