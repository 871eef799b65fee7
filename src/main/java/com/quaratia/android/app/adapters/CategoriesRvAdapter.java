/*
 * Lists categories so one can be picked, and returns the choice to the activity that shows the
 * list. Each row shows the category name with its first letter capitalized, and the row is
 * highlighted when it matches currentCategoryId. Tapping a row puts the category id and name into
 * the activity's own intent, sets that intent as an OK result and finishes the activity.
 */
package com.quaratia.android.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.Category;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

public class CategoriesRvAdapter extends RecyclerView.Adapter<CategoriesRvAdapter.ViewHolder> {

    private final ArrayList<Category> categories;
    /**
     * Id of the category to highlight; any value below 1 matches every row whose id is also below
     * 1.
     */
    private final int currentCategoryId;
    private final Activity activity;

    public CategoriesRvAdapter(ArrayList<Category> categories, int currentCategoryId, Activity activity) {
        this.categories = categories;
        this.currentCategoryId = currentCategoryId;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = categories.get(position);
        // A null or empty name sets blank text, so a recycled row does not keep an old name.
        if(holder.mItem.getName()!=null && !holder.mItem.getName().isEmpty())
            holder.tvCategory.setText(MyUtils.makeFirstLetterCaps(holder.mItem.getName()));
        else holder.tvCategory.setText("");

        holder.itemView.setOnClickListener(v -> {
            // Reuses the intent that started the activity, so the result carries its original
            // extras plus the chosen category.
            Intent intent = activity.getIntent();
            intent.putExtra("key_category_id", holder.mItem.getId());
            intent.putExtra("key_category_name", holder.mItem.getName());

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });

        //highlight the current category (ids below 1 count as the same "no category")
        if(holder.mItem.getId() == currentCategoryId || (holder.mItem.getId()<1&&currentCategoryId<1)) {
            // For example, with currentCategoryId 0, a row with id -1 still gets this highlight.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_2975DC_f));
            holder.tvCategory.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
        }else{
            // Colors are set in both branches because a recycled row may still carry the highlight
            // from another position.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
            holder.tvCategory.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.black));
        }
    }

    @Override
    public int getItemCount() { return categories.size(); }

    /**
     * Keeps the bound Category so the click listener returns the item this row currently shows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        Category mItem;
        final TextView tvCategory;

        ViewHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvCategory);
        }
    }
}
