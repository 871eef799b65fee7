/*
 * Backs the category autocomplete dropdown. It keeps an untouched copy of every category and a
 * visible list that the filter replaces. Names are matched by case-insensitive prefix, and the
 * matched prefix is bolded through a span stored as each item's display name. getView renders that
 * display name, and getCount caps the dropdown at four rows.
 */
package com.quaratia.android.app.ticket.dialog_ticket_category;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaratia.android.app.R;
import com.quaratia.android.app.ticket.view.CustomTypefaceSpan;
import com.quaratia.android.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketCategoryAdapter extends ArrayAdapter<ProjectCategory> {

	/**
	 * Visible rows. The filter's publishResults rewrites this list, and getItem and getView read
	 * from it.
	 */
	private final ArrayList<ProjectCategory> items;
	/**
	 * Full category list that every filter pass searches. It is never changed after construction.
	 */
	private final ArrayList<ProjectCategory> itemsAll;

	public TicketCategoryAdapter(@NonNull Context context, @NonNull List<ProjectCategory> items) {
		super(context, R.layout.item_dropdown_category);
		this.items = new ArrayList<>(items);
		this.itemsAll = new ArrayList<>(items);
	}

	@Nullable
	@Override
	public ProjectCategory getItem(int position) {
		return ListUtils.get(items, position);
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dropdown_category, parent, false);
		}
		// The row layout's root view must be a TextView for this cast to work.
		TextView text = (TextView) convertView;
		ProjectCategory item = getItem(position);
		// Shows the span-styled display name set during filtering, not the plain name.
		text.setText(item == null ? null : item.getDisplayName());
		return convertView;
	}

	@Override
	public int getCount() {
		// Limits the dropdown to at most four rows. For example, ten matches show only the first
		// four.
		return Math.min(4, items.size());
	}

	@NonNull
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// Selecting a row inserts the plain name into the field, without the bold span.
				return ((ProjectCategory) resultValue).getName();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String filterableString = constraint.toString().toLowerCase();
				FilterResults filterResults = new FilterResults();
				ArrayList<ProjectCategory> suggestions = new ArrayList<>();
				for (ProjectCategory item : itemsAll) {
					String name = item.getName().toLowerCase();
					// An empty constraint matches every category, so focusing an empty field lists
					// them all.
					if (filterableString.isEmpty() || name.startsWith(filterableString)) {
						SpannableString sb = new SpannableString(item.getName());
						try {
							// The font is loaded again for each match. If loading or the span
							// fails, the exception is ignored and the name keeps its default
							// style.
							Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/GoogleSans-Bold.ttf");
							CustomTypefaceSpan span = new CustomTypefaceSpan("", tf);
							// Because the name starts with the constraint, the first
							// constraint.length() characters are the matched prefix. For example,
							// "bu" on "Bug" bolds "Bu".
							sb.setSpan(span, 0, constraint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						} catch (Exception ignore) {
						}
						// Mutates the shared item, so the styling from the last query stays on it
						// until a later filter pass matches it again.
						item.setDisplayName(sb);
						suggestions.add(item);
					}
				}
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The list is cleared first. With no results and a non-null constraint it stays
				// empty, and the dropdown shows nothing.
				items.clear();
				if (results != null && results.count > 0) {
					List<?> result = ((List<?>) results.values);
					for (Object object : result) {
						if (object instanceof ProjectCategory) {
							ProjectCategory item = ((ProjectCategory) object);
							items.add(item);
						}
					}
					notifyDataSetChanged();
				} else if (constraint == null) {
					items.addAll(itemsAll);
					notifyDataSetInvalidated();
				}
			}
		};
	}
}
