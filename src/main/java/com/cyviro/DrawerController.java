package com.cyviro;

/**
 * Implemented by the activity that owns the drawer, so a list can reset it.
 */
public interface DrawerController {

  public void resetDrawer();

}
