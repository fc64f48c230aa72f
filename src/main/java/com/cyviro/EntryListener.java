package com.cyviro;

/**
 * Marks the screens that show an entry's images.
 */
public interface EntryListener {
}
