/*
 * Autocomplete field used for category entry. It filters even when empty and can re-run filtering
 * on demand.
 */
package com.quaratia.android.app.ticket.dialog_ticket_category;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class TicketCategoryAutocompleteView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

	public TicketCategoryAutocompleteView(Context context) {
		super(context);
	}

	public TicketCategoryAutocompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TicketCategoryAutocompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean enoughToFilter() {
		// Always returns true, so filtering runs at any text length, including empty, whatever
		// threshold is set.
		return true;
	}

	public void refresh() {
		// Only an empty field is refreshed, so typed text is never re-filtered from here.
		final boolean emptyText = TextUtils.isEmpty(getText());
		if (!emptyText) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Android 10 and later expose a public refresh call. Older versions fall back to
			// running the filter directly with a key code of 0.
			refreshAutoCompleteResults();
		} else {
			performFiltering(getText(), 0);
		}
	}

}
