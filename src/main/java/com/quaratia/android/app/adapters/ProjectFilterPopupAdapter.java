/*
 * Lists project filters in a popup: each row shows a project's logo and name, or a localized
 * all-projects label for the entry whose project id is -1. Row views are reused through a
 * ViewHolder stored as the view's tag, and a tap on a row's layout is passed to the registered
 * AdapterOnClickListener with the row position and project id.
 */
package com.quaratia.android.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.ProjectFilterModel;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectFilterPopupAdapter extends BaseAdapter {
    private Activity activity;
    private List<ProjectFilterModel> items = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public ProjectFilterPopupAdapter(Activity activity, List<ProjectFilterModel> items) {
        this.activity = activity;
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is notified.
        this.items = items;
        layoutInflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.item_project_filter, null);

            holder.tv = view.findViewById(R.id.tvProjectFilter);
            holder.iv = view.findViewById(R.id.ivProjectFilter);
            holder.ll = view.findViewById(R.id.llProjectFilter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            ProjectFilterModel item = items.get(position);

            // Visibility is set in both branches because a recycled row may come from the other
            // kind of entry.
            if (item.getProjectId() == -1) {
                holder.iv.setVisibility(View.GONE);
                holder.tv.setText(R.string.all_projects);
            } else {
                holder.iv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getProjectName());
                MyRoundedImage.set(holder.iv, item.getLogoUrl(), item.getProjectName(), 48, 20);
            }

            // Rebound on every call so a recycled row reports its current position and project id;
            // the listener has to be set before any row is tapped.
            holder.ll.setOnClickListener(v -> adapterOnClickListener.onAdapterItemClick(position, item.getProjectId()));
        }

        return view;
    }

    private AdapterOnClickListener adapterOnClickListener;

    public void setAdapterOnClickListener(AdapterOnClickListener callback) {
        adapterOnClickListener = callback;
    }

    public class ViewHolder {
        private TextView tv;
        private RoundImageView iv;
        private LinearLayout ll;
    }
}
