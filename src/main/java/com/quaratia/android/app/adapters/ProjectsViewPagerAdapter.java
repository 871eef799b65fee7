/*
 * Supplies project pages (logo and name) to a RecyclerView. With more than one project it reports
 * Integer.MAX_VALUE items, so the pages repeat with no practical end, and onBindViewHolder maps
 * each position back to a project with a modulo. getItemsRealCount exposes the true list size.
 * Every page tap calls the listener with (-1, -1), whichever page was tapped.
 */
package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectsViewPagerAdapter extends RecyclerView.Adapter<ProjectsViewPagerAdapter.ViewHolderProject> {

    private final ArrayList<Project> projects = new ArrayList<>();
    private AdapterOnClickListener adapterOnClickListener;


    public void setProjects(List<Project> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    /**
     * Indexes directly, so it accepts only real indices 0..size-1, not the virtual positions
     * reported by getItemCount.
     */
    public Project getItem(int position) {
        return projects.get(position);
    }


    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }


    @NonNull
    @Override
    public ViewHolderProject onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.item_project_view_pager, parent, false);


        return new ViewHolderProject(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderProject viewHolder, int position) {

        // Example: with 3 projects, position 7 gives 7 % 3 = 1, the second project. With no
        // projects the count is 0, so this is never reached and never divides by zero.
        Project project = projects.get(position%projects.size());

        viewHolder.tvProjectName.setText(project.getName());

        // The -1 entry shows a fixed logo, and its text is replaced with the all_projects string
        // in place of the name set above.
        if (project.getProjectId() == -1) {
            viewHolder.rivProjectViewPagerLogo.setImageResource(R.drawable.ic_quwi_logo_black_32dp);
            viewHolder.tvProjectName.setText(R.string.all_projects);
        } else {
            MyRoundedImage.set(viewHolder.rivProjectViewPagerLogo, project.getLogoUrl(), project.getName(), 48, 20);
        }


        // Passes -1, -1 for every page, so the listener cannot tell from these arguments which
        // project was tapped.
        viewHolder.itemView.setOnClickListener((v) -> adapterOnClickListener.onAdapterItemClick(-1, -1));

    }

    @Override
    public int getItemCount() {
        // With 0 or 1 project the exact size is returned, so a single project does not repeat.
        return projects.size() <= 1 ? projects.size() : Integer.MAX_VALUE;
    }

    public int getItemsRealCount() {
        return projects.size();
    }

    static class ViewHolderProject extends RecyclerView.ViewHolder {
        final RoundImageView rivProjectViewPagerLogo;
        final TextView tvProjectName;

        ViewHolderProject(View itemView) {
            super(itemView);
            rivProjectViewPagerLogo = itemView.findViewById(R.id.rivProjectViewPagerLogo);
            tvProjectName = itemView.findViewById(R.id.tvProjectName);

            // Not null, because the view was inflated with the parent, which supplies layout
            // params. Each page is forced to fill its parent whatever its XML says.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
