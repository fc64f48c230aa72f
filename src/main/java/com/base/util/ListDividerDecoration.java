package com.base.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a vertical list.
 */
public final class ListDividerDecoration extends DividerItemDecoration {

	public ListDividerDecoration(Context context) {
		super(context, VERTICAL);
	}

}
