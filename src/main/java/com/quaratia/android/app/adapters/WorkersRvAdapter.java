/*
 * Shows a list of workers as cards, one card per worker. The adapter keeps its own list, which
 * setWorkers fills. Each bind puts the worker's name, avatar, online state, status and worked time
 * onto the row. A tap on a row passes that worker to the listener. updateWorker finds a row by
 * user id, lets the event change that worker in place, and redraws only that row.
 */
package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.EventUserAbstract;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;

public class WorkersRvAdapter extends RecyclerView.Adapter<WorkersRvAdapter.ViewHolder> {
    /**
     * The adapter owns this list. setWorkers copies the entries into it, so later adds or removes
     * on the caller's list do not change the rows, but the WorkerModel objects themselves are
     * shared.
     */
    private final ArrayList<WorkerModel> workers = new ArrayList<>();
    private final AdapterOnWorkerClickListener listener;

    public WorkersRvAdapter(AdapterOnWorkerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list and refills it, then redraws every row without per-item animations. Passing
     * null makes addAll throw after the old contents are already cleared.
     */
    public void setWorkers(ArrayList<WorkerModel> workers) {
        this.workers.clear();
        this.workers.addAll(workers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkerModel worker = workers.get(position);
        holder.tvWorkerName.setText(worker.getName());

        MyRoundedImage.set(
                holder.rivWorker,
                worker.getAvatarUrl(),
                worker.getName(),
                48,
                20
        );

        // The flags are ints, and only exactly 1 counts as true. For example, 0 or 2 both give
        // false.
        boolean isTimerOnline = worker.getIsTimerOnline() == 1;
        boolean isOnline      = worker.getIsOnline() == 1;
        MyOnlineIndicator.set(
                holder.ivOnlineIndicator,
                isTimerOnline,
                isOnline
        );

        holder.tvWorkerStatus.setText(MyStrings.makeWorkerCardStatus(worker));
        holder.tvWorkedTime.setText(MyStrings.makeWorkedTime(worker));

        // The lambda keeps the worker object bound at this position. A later in-place change from
        // updateWorker is therefore seen by the click, even before the row is rebound.
        holder.itemView.setOnClickListener(v -> listener.onWorkerClick(worker));

        // The margins depend on where the card sits, so position and the current item count are
        // both passed. The value 16 is passed through as given.
        MyViewMargins.setMarginsByPosition(
                holder.cvWorker,
                position,
                getItemCount(),
                16
        );
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Looks up each card view once when a row is inflated, so rebinding a recycled row does not
     * search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CardView      cvWorker;
        final LinearLayout  llWorker;
        final RoundImageView rivWorker;
        final ImageView     ivOnlineIndicator;
        final TextView      tvWorkerName;
        final TextView      tvWorkerStatus;
        final TextView      tvWorkedTime;

        ViewHolder(View view) {
            super(view);

            cvWorker          = view.findViewById(R.id.cvWorker);
            llWorker          = view.findViewById(R.id.llWorker);
            rivWorker         = view.findViewById(R.id.rivWorker);
            ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
            tvWorkerName      = view.findViewById(R.id.tvWorkerName);
            tvWorkerStatus    = view.findViewById(R.id.tvWorkerStatus);
            tvWorkedTime      = view.findViewById(R.id.tvWorkedTime);
        }
    }

    /**
     * Linear scan that returns the index of the first worker whose id matches. With duplicate ids,
     * later matches are never found. It returns -1 when nothing matches, including when the list
     * is empty.
     */
    public int getPositionById(int targetUserId) {
        for (int i = 0; i < workers.size(); i++) {
            if (workers.get(i).getId() == targetUserId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Events for users not in the list are ignored. If getUserId or updateUser throws, the
     * exception is swallowed and notifyItemChanged is skipped. The row then keeps showing its old
     * content even if the worker was partly changed.
     */
    public void updateWorker(EventUserAbstract event) {
        try {
            int userId = event.getUserId();
            int position = getPositionById(userId);
            if (position >= 0) {
                WorkerModel worker = workers.get(position);
                event.updateUser(worker);
                notifyItemChanged(position);
            }
        } catch (Exception ignoring) {}
    }
}
