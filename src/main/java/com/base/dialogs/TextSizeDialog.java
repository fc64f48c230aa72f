/*
 * Lets the user pick one of four text sizes taken from dimension resources and stores the choice
 * in AppPreferences under packageName plus detailsPageTextSizeKey. onCreate reads the stored size,
 * converts the four dimensions to ints and checks the radio whose size matches. Row clicks only
 * change textSize and the checked radio; nothing is written until Apply or Default Size is
 * pressed. Cancel, the only other way out since the dialog cannot be cancelled, leaves the stored
 * value as it was.
 */
package com.base.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.bag.photos.R;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;

public final class TextSizeDialog extends Dialog implements View.OnClickListener
{
    public Context context;
    public TextSizeListener sizeListener;
    AppPreferences settings;

    /**
     * The pending choice: it starts as the stored size and is what Apply writes.
     */
    int textSize;
    int savedTextSize;

    /**
     * The radios are checked and unchecked by hand here, so this keeps the one to clear on the
     * next pick; it is null when the stored size matches none of the four.
     */
    RadioButton selectedRadio;

    RadioButton radioSmall;
    RadioButton radioNormal;
    RadioButton radioLarge;
    RadioButton radioHuge;

    int smallSize;
    int normalSize;
    int largeSize;
    int hugeSize;


    public TextSizeDialog(MainActivity activity)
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
        setContentView(R.layout.dialog_text_size);
        setCancelable(false);

        findViewById(R.id.rlSmall).setOnClickListener(this);
        findViewById(R.id.rlNormal).setOnClickListener(this);
        findViewById(R.id.rlLarge).setOnClickListener(this);
        findViewById(R.id.rlHuge).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnDefaultSize).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);

        radioSmall = (RadioButton) findViewById(R.id.radioSmall);
        radioNormal = (RadioButton) findViewById(R.id.radioNormal);
        radioLarge = (RadioButton) findViewById(R.id.radioLarge);
        radioHuge = (RadioButton) findViewById(R.id.radioHuge);

        // getDimension returns pixels as a float and the cast truncates, e.g. 15.75 becomes 15;
        // sizes saved by this dialog were truncated the same way, which keeps the equality tests
        // below exact.
        smallSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_small);
        normalSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_normal);
        largeSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_large);
        hugeSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_huge);

        // Stored size, defaulting to the normal size
        // When nothing is stored, the default is the same normal dimension read through
        // AppPreferences.appContext, so a first run checks radioNormal.
        savedTextSize = textSize = settings.prefs.getInt(AppPreferences.packageName + settings.detailsPageTextSizeKey,
                (int) AppPreferences.appContext.getResources().getDimension(R.dimen.setting_text_size_normal));

        // If the stored size equals none of the four, e.g. a value saved under a different screen
        // density, no radio is checked and selectedRadio stays null.
        if (textSize == smallSize)
        {
            radioSmall.setChecked(true);
            selectedRadio = radioSmall;
        }
        else if (textSize == normalSize)
        {
            radioNormal.setChecked(true);
            selectedRadio = radioNormal;
        }
        else if (textSize == largeSize)
        {
            radioLarge.setChecked(true);
            selectedRadio = radioLarge;
        }
        else if (textSize == hugeSize)
        {
            radioHuge.setChecked(true);
            selectedRadio = radioHuge;
        }

    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // Each row sets textSize, unchecks the previous radio if there is one and checks its
            // own; the null test covers the case where onCreate matched no size.
            case R.id.rlSmall:
                textSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_small);
                if (selectedRadio != null)
                {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = radioSmall;
                selectedRadio.setChecked(true);
                break;

            case R.id.rlNormal:
                textSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_normal);
                if (selectedRadio != null)
                {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = radioNormal;
                selectedRadio.setChecked(true);
                break;

            case R.id.rlLarge:
                textSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_large);
                if (selectedRadio != null)
                {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = radioLarge;
                selectedRadio.setChecked(true);
                break;

            case R.id.rlHuge:
                textSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_huge);
                if (selectedRadio != null)
                {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = radioHuge;
                selectedRadio.setChecked(true);
                break;

            // Commits the pending size synchronously; if no row was clicked, this rewrites the
            // size read in onCreate.
            case R.id.btnApply:
                settings.editor.putInt(AppPreferences.packageName + settings.detailsPageTextSizeKey, textSize);
                settings.editor.commit();
                dismiss();
                break;

            case R.id.btnDefaultSize:
                 // Saves the normal size at once without waiting for Apply and without updating
                 // the radios, because the dialog closes right after.
                 textSize = (int) context.getResources().getDimension(R.dimen.setting_text_size_normal);
                settings.editor.putInt(AppPreferences.packageName + settings.detailsPageTextSizeKey, textSize);
                settings.editor.commit();
                dismiss();
                break;

            // Any row clicks are dropped and the stored size is left unchanged.
            case R.id.btnCancel:
                dismiss();
                break;

            default:
                break;
        }
    }


}
