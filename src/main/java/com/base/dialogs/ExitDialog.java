/*
 * Full-screen dialog that lists the ads returned by AdDatabase.getAllGpAds in a vertical
 * RecyclerView, with a ListDividerDecoration between rows, and asks whether to leave. Cancel only
 * closes the dialog, while Exit closes it and finishes the MainActivity that opened it.
 */
package com.base.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adapter.GpAdAdapter;
import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.util.ListDividerDecoration;
import com.zenmevo.retrofit.db.AdDatabase;

public final class ExitDialog extends AppCompatDialog
{
    MainActivity activity;
    RecyclerView recyclerView;
    AdDatabase database;

    public ExitDialog(MainActivity activity)
    {
        super(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        this.activity = activity;
        // One AdDatabase, made here, both supplies the list in onCreate and is handed to the
        // adapter along with that list.
        database = new AdDatabase(activity);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gp_ad_exit);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new GpAdAdapter(activity,database.getAllGpAds(),database));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Add the divider decoration to the list
        ListDividerDecoration decoration = new ListDividerDecoration(activity);
        recyclerView.addItemDecoration(decoration);


        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
        	{
        		dismiss();
        	}
        });

        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
        		// The dialog is dismissed before finish() so its window is closed while the
        		// activity still owns it.
        		dismiss();
        		activity.finish();
        	}
        });
    }
}
