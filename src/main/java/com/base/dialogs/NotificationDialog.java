/*
 * Shows a switch loaded with the stored notification setting and, on OK, writes the switch state
 * back to AppPreferences under packageName plus notificationStateKey. Toggling the switch saves nothing
 * by itself; only OK stores it, and Cancel discards the change.
 */
package com.base.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;

public final class NotificationDialog extends Dialog
{
    public Context context;
    AppPreferences settings;

    public NotificationDialog(MainActivity activity)
    {
        super(activity);
        context = activity;
        settings = AppPreferences.getInstance(activity);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        // Not cancelable, so the back key and touches outside do not close it; OK or Cancel must
        // be pressed.
        setCancelable(false);


        final SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.swNotification);
        // Starts from the stored value, so reopening the dialog shows the saved state.
        notificationSwitch.setChecked(settings.isNotificationStateOn());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

            }
        });


        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View v)
            {
                boolean checked = notificationSwitch.isChecked();
                // commit() writes synchronously, so the new value is stored before the dialog
                // closes.
                settings.editor.putBoolean(AppPreferences.packageName + settings.notificationStateKey, checked);
                settings.editor.commit();
                dismiss();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View v)
            {
                dismiss();
            }
        });

    }

}
