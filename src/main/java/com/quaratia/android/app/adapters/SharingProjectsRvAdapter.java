/*
 * Keeps a list of projects for a RecyclerView with selected projects moved to the top, and shows
 * each row's logo, name and a pin icon when the project is selected. setItems copies the given
 * list, stamps each project with its position as an index, then sorts selected projects first.
 * notifyChanged re-sorts after selections change, first restoring index order and then sorting by
 * selection. Clicks and long clicks on a row go to one optional listener, with the project and its
 * adapter position.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharingProjectsRvAdapter extends RecyclerView.Adapter<SharingProjectsRvAdapter.ItemViewHolder> {

    /**
     * Backing list owned by the adapter; setItems refills it, but getItems hands out this same
     * instance.
     */
    private final ArrayList<Project> items = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Call after changing isSelected on projects in the list. Collections.sort is stable, so the
     * second sort keeps index order within each group. For example, selected flags no, yes, no,
     * yes at indexes 0 to 3 give the order 1, 3, 0, 2. Without the first sort, order within each
     * group would carry over from earlier selection states.
     */
    public void notifyChanged() {
        // index field restores the original order before sorting by selection
        Collections.sort(items, (project1, project2) -> Integer.compare(project1.getIndex(), project2.getIndex()));

        // show selected projects first
        Collections.sort(items, (project1, project2) -> Boolean.compare(project2.isSelected(), project1.isSelected()));

        notifyDataSetChanged();
    }

    public void setItems(@Nullable List<Project> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }

        // used during sorting by selection
        for (int i=0; i<items.size(); i++) {
            // Writes into the caller's Project objects, since only references are copied;
            // notifyChanged later sorts back to this index.
            items.get(i).setIndex(i);
        }

        // show selected projects first
        Collections.sort(items, (project1, project2) -> Boolean.compare(project2.isSelected(), project1.isSelected()));

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the screen only after
     * notifyChanged.
     */
    public ArrayList<Project> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemViewHolder viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_sharing_projects, parent, false));
        // Listeners are attached once per holder, so the position is read at click time;
        // getBindingAdapterPosition may be NO_POSITION, and only a non-null project from
        // ListUtils.get reaches the listener.
        viewHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                int position = viewHolder.getBindingAdapterPosition();
                Project projectModel = ListUtils.get(items, position);
                if (projectModel != null) {
                    itemClickListener.onItemClick(projectModel, position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(view -> {
            if (itemClickListener != null) {
                int position = viewHolder.getBindingAdapterPosition();
                Project projectModel = ListUtils.get(items, position);
                if (projectModel != null) {
                    itemClickListener.onItemLongClick(projectModel, position);
                }
            }
            // Returning true consumes the long press even when there is no listener.
            return true;
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Project project = items.get(position);
        holder.bind(project);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(Project item, int pos);
        void onItemLongClick(Project item, int pos);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView rivSharingProjectLogo;
        private final TextView tvSharingProjectName;
        private final ImageView ivSharingProjectPinned;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rivSharingProjectLogo = itemView.findViewById(R.id.rivSharingProjectLogo);
            this.tvSharingProjectName = itemView.findViewById(R.id.tvSharingProjectName);
            this.ivSharingProjectPinned = itemView.findViewById(R.id.ivSharingProjectPinned);
        }

        public void bind(@NonNull Project project) {
            // The tag marks selection, 1 when selected and null otherwise, and is rewritten on
            // every bind because holders are reused.
            itemView.setTag(project.isSelected() ? 1 : null);
            MyRoundedImage.set(rivSharingProjectLogo,
                    project.getLogoUrl(),
                    project.getName(),
                    28,
                    12);
            tvSharingProjectName.setText(project.getName());
            if (project.isSelected()) {
                ivSharingProjectPinned.setVisibility(View.VISIBLE);
            } else {
                ivSharingProjectPinned.setVisibility(View.GONE);
            }
        }
    }
}
