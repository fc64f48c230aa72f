package com.base.dialogs;

/**
 * Held by TextSizeDialog for whoever follows the text size; nothing calls through it.
 */
public interface TextSizeListener {
}
