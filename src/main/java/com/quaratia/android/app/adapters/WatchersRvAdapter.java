/*
 * Shows users with check boxes for whether they watch a ticket; a box is ticked when the user's id
 * is absent from the ticket's excluded-watchers list. Toggling a box sends one add or remove
 * change of that exclusion list to the server. On success the shared list is updated and placed in
 * the activity's result; on an error response or a failure the rows are rebound from the unchanged
 * list, which undoes the toggle. An error code of 401 reported to this handler forces a logout.
 */
package com.quaratia.android.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.WatchersModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchersRvAdapter extends RecyclerView.Adapter<WatchersRvAdapter.ViewHolder> implements RetrofitErrorHandler {

    private final ArrayList<UserModel> users;
    /**
     * Ids of users who are not watching. The same list object is mutated after a successful
     * request and returned in the activity result.
     */
    private final ArrayList<Integer> ticketExcludedWatchers;
    private final int ticketId;
    private final Activity activity;

    public WatchersRvAdapter(ArrayList<UserModel> users, ArrayList<Integer> ticketExcludedWatchers, int ticketId, Activity activity) {
        this.users = users;
        this.activity = activity;
        this.ticketExcludedWatchers = ticketExcludedWatchers;
        this.ticketId = ticketId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watcher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mItem = users.get(position);

        MyRoundedImage.set(holder.ivWatcherAvatar, holder.mItem.getAvatarUrl(), holder.mItem.getName(), 48, 20);

        if (holder.mItem.getName() != null) {
            holder.chkWatcher.setText(holder.mItem.getName());
        } else {
            holder.chkWatcher.setText("");
        }
        // The listener is removed before the checked state is restored, so rebinding a recycled
        // row does not fire a server request.
        holder.chkWatcher.setOnCheckedChangeListener(null);
        // With no excluded list, the box keeps whatever state the recycled view had.
        if (ticketExcludedWatchers != null) {
            holder.chkWatcher.setChecked(!ticketExcludedWatchers.contains(holder.mItem.getId()));
        }
        holder.chkWatcher.setOnCheckedChangeListener((compoundButton, checked) -> {
            // -1 means "no id" for that side: ticking removes the user from the excluded list, and
            // unticking adds them to it.
            if (checked) {
                changeWatchers(-1, holder.mItem.getId());
            } else {
                changeWatchers(holder.mItem.getId(), -1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final RoundImageView ivWatcherAvatar;
        final CheckBox chkWatcher;
        UserModel mItem;

        ViewHolder(View view) {
            super(view);

            ivWatcherAvatar = view.findViewById(R.id.ivWatcherAvatar);
            chkWatcher = view.findViewById(R.id.chkWatcher);
        }
    }

    private void changeWatchers(int watcherAddToExcluded, int watcherDelFromExcluded) {
        // Each list holds at most one id, or stays null when its side is -1. For example,
        // changeWatchers(7, -1) sends an add list of [7] and a null delete list.
        ArrayList<Integer> idWatchersExcludeAdd = null;
        if (watcherAddToExcluded != -1) {
            idWatchersExcludeAdd = new ArrayList<>();
            idWatchersExcludeAdd.add(watcherAddToExcluded);
        }
        ArrayList<Integer> idWatchersExcludeDel = null;
        if (watcherDelFromExcluded != -1) {
            idWatchersExcludeDel = new ArrayList<>();
            idWatchersExcludeDel.add(watcherDelFromExcluded);
        }

        WatchersModel watchersModel = new WatchersModel();
        watchersModel.setId_watchers_exclude_add(idWatchersExcludeAdd);
        watchersModel.setId_watchers_exclude_del(idWatchersExcludeDel);

        // The adapter passes itself as the RetrofitErrorHandler for this client.
        ApiInterfaceTickets apiInterface = ApiClient.getClientWithHeaders(activity, this).create(ApiInterfaceTickets.class);
        apiInterface.changeWatchers(ticketId, watchersModel).enqueue(new Callback<ResponseTicket>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponse(Call<ResponseTicket> call, Response<ResponseTicket> response) {
                if (response.isSuccessful()) {
                    if (watcherAddToExcluded != -1) {
                        ticketExcludedWatchers.add(watcherAddToExcluded);
                    }
                    if (watcherDelFromExcluded != -1) {
                        for (int i = 0; i < ticketExcludedWatchers.size(); i++) {
                            // The cast unboxes the Integer so ids are compared by value, and
                            // remove(i) removes by index; only the first matching id is removed.
                            if ((int) ticketExcludedWatchers.get(i) == watcherDelFromExcluded) {
                                ticketExcludedWatchers.remove(i);
                                break;
                            }
                        }
                    }
                    // The result is set but the activity is not finished, so the user can keep
                    // toggling, and the latest list is what goes back when the activity finishes.
                    Intent resultIntent = activity.getIntent();
                    resultIntent.putIntegerArrayListExtra("key_project_excluded_watchers", ticketExcludedWatchers);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    // Rebinding restores each box from the unchanged excluded list, which undoes
                    // the user's toggle.
                    notifyDataSetChanged();
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseTicket> call, Throwable t) {
                notifyDataSetChanged();
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is acted on here; other codes are ignored by this adapter.
        if (errorCode == 401) {
            new MyLogOut().forceLogoutExpired(activity);
        }
    }
}
