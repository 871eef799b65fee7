/*
 * Shows one statistics card per user, each with a month tab strip, a graph of timer periods, and
 * totals. Each user is wrapped in an Item that holds the chosen tab and an empty TimerModel for
 * the current month. Binding builds a tab listener that disables the tabs and passes the chosen
 * month to the view model, while updateTimers stores a TimerModel for a matching user and rebinds
 * that card, which re-enables the tabs. The tab listener is added when a card is attached and
 * removed when it is detached, and drags on the tab strip are reported through
 * OnTabLayoutDragListener.
 */
package com.quaratia.android.app.adapters.stats;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quaratia.android.app.adapters.AdapterOnUserClickListener;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.databinding.ItemTimerStatsTestBinding;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.timers.TimerModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTimers;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.viewmodels.StatsGraphViewModel;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsUserAdapter extends RecyclerView.Adapter<StatsUserAdapter.ViewHolder> {

    private final List<Item> items = new ArrayList<>();
    private final StatsGraphViewModel usersModel;
    private final AdapterOnUserClickListener listener;
    private final OnTabLayoutDragListener onTabLayoutDrag;

    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public StatsUserAdapter(StatsGraphViewModel usersModel, AdapterOnUserClickListener listener, OnTabLayoutDragListener onTabLayoutDrag) {

        this.usersModel = usersModel;
        this.listener = listener;
        this.onTabLayoutDrag = onTabLayoutDrag;
    }

    /**
     * Rebuilds every item, so each card loses its chosen tab and returns to an empty timer.
     */
    public void setUsers(ArrayList<UserModel> users) {

        items.clear();

        for (UserModel user : users) {

            items.add(new Item(user));
        }

        notifyDataSetChanged();
    }

    /**
     * Matches the first item whose user id equals the timer's user id; with no match nothing is
     * redrawn.
     */
    public void updateTimers(TimerModel timer) {

        int index = -1;
        for (int i = 0; i < items.size(); i++) {

            final Item item = items.get(i);

            if (item.user.getId() == timer.getUserId()) {

                item.timer = timer;
                index = i;
                break;
            }
        }

        if (index >= 0) {

            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {

        if (holder.tabSelectedListener != null) {

            holder.binding.tabLayout.addOnTabSelectedListener(holder.tabSelectedListener);
        }
        // The listener comes from the latest bind. Selecting the stored tab either fires
        // onTabSelected or, when that tab is already selected, onTabReselected, which loads data
        // only while no tab has been chosen yet.
        holder.binding.tabLayout.selectTab(holder.binding.tabLayout.getTabAt(holder.selectedTab));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Removing the listener on detach keeps a recycled card from holding a listener tied to
        // the item it showed before.
        removeOnTabSelectedListener(holder);
    }

    private void removeOnTabSelectedListener(ViewHolder holder) {

        if (holder.tabSelectedListener != null) {

            holder.binding.tabLayout.removeOnTabSelectedListener(holder.tabSelectedListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Item item = items.get(position);
        UserModel user = item.user;
        ItemTimerStatsTestBinding binding = holder.binding;

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        System.out.println("!!!!!!!!! onBindViewHolder" + position + " | " + item.selectedTab + " | " + holder.selectedTab);

        // Captures this item and holder, so each bind replaces the holder's listener; selecting
        // the same tab again is ignored.
        holder.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (item.selectedTab == tab.getPosition()) return;

                item.selectedTab = tab.getPosition();
                holder.selectedTab = tab.getPosition();

                // The tabs stay disabled until the card is bound again, which happens when
                // updateTimers finds this user.
                enable(binding.tabLayout, false);

                // The tag is the time set by the tab loop below; without a tag, the current time
                // is used.
                Long timeInMillis = (Long) tab.getTag();

                Calendar calendar = Calendar.getInstance();

                if (timeInMillis != null) {

                    calendar.setTimeInMillis(timeInMillis);
                }

                usersModel.getTimersFromServer(calendar, item.timer);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (item.selectedTab < 0) onTabSelected(tab);
            }
        };

        // A card that never had a tab chosen shows the first tab, which is the current month.
        holder.selectedTab = (item.selectedTab < 0) ? 0 : item.selectedTab;

        int tabCount = binding.tabLayout.getTabCount();

        for (int j = 0; j < binding.tabLayout.getTabCount(); j++) {

            // Tab 0 is the current month, and each following tab steps one month further back
            // because the same calendar is shifted on each pass. When the current month is
            // January, tab 1 shows December with its year appended.
            calendar.add(Calendar.MONTH, ((j == 0) ? 0 : -1));

            // English standalone month names, padded with five spaces on each side; the year is
            // added only for months outside the current year.
            String text = "     " + (calendar.get(Calendar.YEAR) == currentYear ? new SimpleDateFormat("LLLL", Locale.ENGLISH) : new SimpleDateFormat("LLLL yyyy", Locale.ENGLISH)).format(calendar.getTime()) + "     ";
            TabLayout.Tab tab = binding.tabLayout.getTabAt(j);

            if (tab != null) {

                tab.setText(text).setTag(calendar.getTimeInMillis());
            }
        }

        // Down events are consumed. A move reports a drag and an up reports its end, and both
        // return false so the strip still handles them.
        binding.tabLayout.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    return true;
                case MotionEvent.ACTION_UP:

                    onTabLayoutDrag.invoke((false));
                    return false;
                case MotionEvent.ACTION_MOVE:

                    onTabLayoutDrag.invoke(true);
                    return false;
            }

            return true;
        });

        // Until data arrives, this renders the initial timer with no periods.
        binding.graphicalView.update(item.timer.getPeriods(), item.timer.getYear(), item.timer.getMonth());

        MyRoundedImage.set(binding.ivWorker, user.getAvatarUrl(), user.getName(), 20, 8);
        binding.tvWorkingOn.setText(MyStrings.makeWorkerStatsCardStatus(user));
        binding.tvLastComment.setText(MyStrings.makeStatusWorkedTime(user));
        binding.tvTotalTimeMonth.setText(item.timer.getTotalTimeMonth());
        binding.tvTotalTimeToday.setText(item.timer.getTotalTimeToday());

        binding.ivWorker.setOnClickListener(v -> {

            listener.onUserClick(user);
        });

        // Re-enables tabs that an earlier selection disabled.
        enable(binding.tabLayout, true);
    }

    /**
     * Tab.view is restricted library API, hence the suppression.
     */
    @SuppressLint("RestrictedApi")
    private void enable(TabLayout tabLayout, boolean is) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setEnabled(is);
            }
        }
    }


    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Wraps an asynchronous Retrofit call in a Single. A non-success status errors with an empty
     * Throwable, a success with no body errors with "body is null", and a transport failure passes
     * its Throwable on; only a non-null body succeeds.
     */
    public <T> Single<T> request(Call<T> call) {

        return Single.create(e -> {

            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NotNull Call<T> call, @NotNull Response<T> response) {

                    T responseBody = response.body();
                    if (!response.isSuccessful()) {

                        e.onError(new Throwable());
                        return;
                    }

                    if (responseBody == null) {

                        e.onError(new Throwable("body is null"));
                        return;
                    }

                    e.onSuccess(responseBody);
                }

                @Override
                public void onFailure(@NotNull Call<T> call, @NotNull Throwable t) {

                    e.onError(t);
                }
            });
        });
    }

    private ApiInterfaceTimers getApi() {


        return ApiClient.getClientWithHeaders(MyApplication.getInstance(), null).create(ApiInterfaceTimers.class);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public final ItemTimerStatsTestBinding binding;
        /**
         * Null until the first bind, so attach and detach skip it.
         */
        private TabLayout.OnTabSelectedListener tabSelectedListener = null;
        private int selectedTab = -1;

        ViewHolder(ItemTimerStatsTestBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        ViewHolder(ViewGroup parent) {
            this(ItemTimerStatsTestBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    private class Item {
        /**
         * -1 means no tab has been chosen yet; it is kept on the item so the choice survives
         * recycling of its card.
         */
        private int selectedTab = -1;
        final UserModel user;
        private TimerModel timer;

        Item(UserModel user) {
            this.user = user;
            Calendar calendar = Calendar.getInstance();

            // Calendar.MONTH is zero-based, so the initial timer carries that value for the
            // current month, along with an empty period list.
            timer = new TimerModel(user.getId(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), new ArrayList<>());
        }
    }

    public interface OnTabLayoutDragListener {
        /**
         * True while the finger moves over the tab strip, false on release.
         */
        void invoke(boolean isDrag);
    }
}
