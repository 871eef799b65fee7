/*
 * Binds a list of projects into RecyclerView rows and styles each row from shared adapter state:
 * the current project id, the client's default project, unread counts per project, and star flags.
 * setProjects, setUnreadCounts, setIsDrawerProjects and setIsWideScreen call notifyDataSetChanged.
 * setCurrentProjectId, setShowCurrent, setLocalDataSetTimeMillis and setToAnimate only store
 * values, which take effect the next time rows are bound. onBindViewHolder applies its styling
 * rules in a fixed order, so later rules override earlier ones. Taps and long presses are passed
 * to the registered listeners with the row's adapter position at the moment of the click.
 */
package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.UnreadEventsCount;
import com.quaratia.android.app.support.MyAnimation;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list; setProjects copies the caller's elements into it, so later
     * changes to the caller's list have no effect until setProjects is called again.
     */
    private final ArrayList<Project> projects = new ArrayList<>();
    /**
     * Searched by project id in getCountById with a linear scan on every bind.
     */
    private final List<UnreadEventsCount> unreadCounts = new ArrayList<>();
    /**
     * Ids of starred projects whose star has already been animated. This makes each star fade in
     * at most once while the adapter lives, even though rows are rebound on every scroll. The
     * shown code never clears it.
     */
    private final List<Integer> animatedStarItems = new ArrayList<>();
    /**
     * Compared with each row's project id in onBindViewHolder; it only highlights a row while
     * showCurrent is true.
     */
    private int currentProjectId;
    private boolean toAnimate;
    private boolean showCurrent = true;
    private boolean isDrawerProjects = false;
    private boolean isWideScreen = false;
    /**
     * Computed once in setToAnimate and reused for every star animation after that.
     */
    private int animationDelayMillis = 0;

    private AdapterOnClickListener adapterItemClickListener;
    private AdapterOnLongClickListener adapterOnLongClickListener;

    private long localDataSetTimeMillis = 0;


    public void setProjects(List<Project> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    public void setCurrentProjectId(int currentProjectId) {
        this.currentProjectId = currentProjectId;
    }

    public void setLocalDataSetTimeMillis(long localDataSetTimeMillis) {
        this.localDataSetTimeMillis = localDataSetTimeMillis;
    }

    /**
     * Call setLocalDataSetTimeMillis first: the delay is taken from localDataSetTimeMillis here,
     * once, so changing the time afterwards does not update it. Without that call the delay is
     * based on 0.
     */
    public void setToAnimate() {
        this.toAnimate = true;
        this.animationDelayMillis = MyAnimation.getAnimationDelayMillis(localDataSetTimeMillis);
    }

    public void setUnreadCounts(List<UnreadEventsCount> unreadCounts) {
        this.unreadCounts.clear();
        this.unreadCounts.addAll(unreadCounts);
        notifyDataSetChanged();
    }

    public void setShowCurrent(boolean showCurrent) {
        this.showCurrent = showCurrent;
    }

    public void setIsDrawerProjects(boolean isDrawerProjects) {
        this.isDrawerProjects = isDrawerProjects;
        notifyDataSetChanged();
    }

    public void setIsWideScreen(boolean isWideScreen) {
        this.isWideScreen = isWideScreen;
        notifyDataSetChanged();
    }

    public void setAdapterItemClickListener(AdapterOnClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    public void setAdapterOnLongClickListener(AdapterOnLongClickListener adapterOnLongClickListener) {
        this.adapterOnLongClickListener = adapterOnLongClickListener;
    }

    public Project getItem(int position) {
        return projects.get(position);
    }

    @Nullable
    public Project obtainItem(int position) {
        return ListUtils.get(projects, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout is chosen when the holder is created, from the flag at that moment. Both
        // layouts must contain all five ids that ViewHolderProject looks up.
        View view;
        if (isWideScreen) {
            view = LayoutInflater
                                  .from(parent.getContext())
                                  .inflate(R.layout.item_project_widescreen, parent, false);
        } else {
            view = LayoutInflater
                                  .from(parent.getContext())
                                  .inflate(R.layout.item_project_select, parent, false);
        }
        return new ViewHolderProject(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Always true here, because onCreateViewHolder only creates ViewHolderProject.
        if (holder instanceof ViewHolderProject) {
            final ViewHolderProject viewHolder = (ViewHolderProject) holder;
            final Project project = projects.get(position);


            viewHolder.tvProjectName.setText(project.getName());

            // Project id -1 is a special entry: it clears the background and shows a fixed
            // drawable. Other rows set the white circle background again, because a recycled
            // holder may still have a null background from a -1 row.
            if (project.getProjectId() == -1) {
                viewHolder.rivProjectLogo.setBackground(null);
                viewHolder.rivProjectLogo.setImageResource(R.drawable.ic_quwi_logo_black_32dp);
            } else {
                viewHolder.rivProjectLogo.setBackgroundResource(R.drawable.bg_circle_white);
                MyRoundedImage.set(viewHolder.rivProjectLogo, project.getLogoUrl(), project.getName(), 48, 20);
            }

            if (project.isHasStarred()) {
                viewHolder.ivProjectStar.setVisibility(View.VISIBLE);

                // Animates only after setToAnimate, and once per project id. Example: project 7 is
                // bound, its id is stored and the star fades in; when it is scrolled back into
                // view, contains(7) is true, so the star just appears.
                if (toAnimate && !animatedStarItems.contains(project.getProjectId())) {
                    animatedStarItems.add(project.getProjectId());
                    MyAnimation.animateViewAlpha(viewHolder.ivProjectStar, animationDelayMillis);
                }
            } else {
                viewHolder.ivProjectStar.setVisibility(View.GONE);
            }

            // The position is read when the click happens, not when the row was bound, so it
            // follows any moves since binding. The second argument is always 0.
            viewHolder.itemView.setOnClickListener(v -> {
                if (adapterItemClickListener != null)
                    adapterItemClickListener.onAdapterItemClick(viewHolder.getBindingAdapterPosition(), 0);
            });

            // Returns true even when no listener is set, which consumes the long press so no
            // normal click is fired after it.
            viewHolder.itemView.setOnLongClickListener(v -> {
                if (adapterOnLongClickListener != null)
                    adapterOnLongClickListener.onAdapterItemLongClick(viewHolder.getBindingAdapterPosition());
                return true;
            });




            //mark default project
            if (MyUserParams.getClientSettings().getDefaultProjectId() == project.getProjectId()) {
                // The default project gets a light blue background, a visible label and a black
                // label colour. Every other row resets the background to white and hides the
                // label, because holders are reused.
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.light_blue_E1F5FE_50));
                viewHolder.tvProjectDefault.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.black));
                viewHolder.tvProjectDefault.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                viewHolder.tvProjectDefault.setVisibility(View.GONE);
            }

            // This runs after the default-project block, so the current project's blue background
            // wins. Example: a project that is both default and current gets a blue background, a
            // white name and a white default label. When showCurrent is false, no row is
            // highlighted.
            if (currentProjectId == project.getProjectId() && showCurrent) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_2975DC_f));
                viewHolder.tvProjectName.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));

                if (MyUserParams.getClientSettings().getDefaultProjectId() == project.getProjectId()) {
                    viewHolder.tvProjectDefault.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
                }


            } else {
                viewHolder.tvProjectName.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.black));
            }

            // Null when unreadCounts has no entry for this project.
            String eventsCount = getCountById(project.getProjectId());

            // Example: "3" shows a badge reading 3, while "0" or null hides it. The text is
            // cleared so a recycled holder keeps no old number.
            if (eventsCount != null && !eventsCount.equals("0")) {
                viewHolder.tvProjectBadge.setVisibility(View.VISIBLE);
                viewHolder.tvProjectBadge.setText(eventsCount);
            } else {
                viewHolder.tvProjectBadge.setVisibility(View.GONE);
                viewHolder.tvProjectBadge.setText("");
            }


            // Placed after the default-project block so that the drawer setting overrides the
            // label made visible there.
            if (isDrawerProjects)
                viewHolder.tvProjectDefault.setVisibility(View.GONE);

            // Wide-screen rows hide the name and the default label whatever the earlier rules set.
            // The else branch makes the name visible again on reused holders.
            if (isWideScreen) {
                viewHolder.tvProjectName.setVisibility(View.GONE);
                viewHolder.tvProjectDefault.setVisibility(View.GONE);
            } else {
                viewHolder.tvProjectName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Returns the first match, so for duplicate ids the earlier entry wins. Returns null for an
     * empty list or no match.
     */
    private String getCountById(int id) {
        for (UnreadEventsCount unreadCount : unreadCounts) {
            if (unreadCount.getIdProject() == id)
                return unreadCount.getCount();
        }
        return null;
    }

    /**
     * Looks up the row's child views once, so binding does not repeat findViewById.
     */
    static class ViewHolderProject extends RecyclerView.ViewHolder {
        final RoundImageView rivProjectLogo;
        final ImageView ivProjectStar;
        final TextView tvProjectName;
        final TextView tvProjectDefault;
        final TextView tvProjectBadge;

        ViewHolderProject(View itemView) {
            super(itemView);
            rivProjectLogo = itemView.findViewById(R.id.rivProjectLogo);
            ivProjectStar = itemView.findViewById(R.id.ivProjectStar);
            tvProjectName = itemView.findViewById(R.id.tvProjectName);
            tvProjectDefault = itemView.findViewById(R.id.tvProjectDefault);
            tvProjectBadge = itemView.findViewById(R.id.tvProjectBadge);
        }
    }
}
