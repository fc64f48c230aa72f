/*
 * Passes a drawer close on to the activity only when closeRequested was set beforehand. The flag
 * is cleared before the call, so one request gives one handleDrawerClosed call, and a close with
 * no request does nothing.
 */
package com.pribevik.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.base.activity.MainActivity;

public final class DrawerCloseListener implements DrawerLayout.DrawerListener {

    private MainActivity activity;
    /**
     * Set by other code before it closes the drawer; it is reset only in onDrawerClosed.
     */
    public boolean closeRequested;

    public DrawerCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override

    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerOpened(View drawerView) {

    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        if (closeRequested) {
            closeRequested = false;
            this.activity.handleDrawerClosed();
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {

    }
}
