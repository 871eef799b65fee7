/*
 * Lists timer statistics with one row per TimerStatsModel; setTimerStatsList copies the given list
 * and redraws everything. Each row's first line is the coder name followed by either a blue
 * localized "working now" label or the bold last-worked time plus "ago", rendered through
 * Html.fromHtml. The other two text views show the ticket and bug values as the model returns
 * them. onCreateViewHolder stores the parent Context, which binding needs for the "ago" string.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.TimerStatsModel;
import com.quaratia.android.app.utils.MyLocalization;

import java.util.ArrayList;

public class TimerStatsRvAdapter extends RecyclerView.Adapter<TimerStatsRvAdapter.ViewHolderTimerStats> {

	private Context ctx;
	private final ArrayList<TimerStatsModel> timerStatsList = new ArrayList<>();

	public void setTimerStatsList(ArrayList<TimerStatsModel> timerStatsListValues) {
		timerStatsList.clear();
		timerStatsList.addAll(timerStatsListValues);
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolderTimerStats onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ctx = parent.getContext();
		View view = LayoutInflater.from(ctx).inflate(R.layout.item_timer_stats, parent, false);
		return new ViewHolderTimerStats(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolderTimerStats holder, int position) {
		// The bound model is kept on the holder, and the rest of this bind reads it from there.
		holder.mItem = timerStatsList.get(position);

		String ticketTimeStamp;
		// Html.fromHtml applies the font color and bold tags built below, so the two parts of the
		// line render differently.
		if(holder.mItem.isWorkingNowOnThisTicket()) {
			String span = "<font color=\"" + "#2975DC" + "\">";
			ticketTimeStamp = holder.mItem.getCoderName() + " - " + span + MyLocalization.localized_working_now + "</font>";
		} else {
			ticketTimeStamp = holder.mItem.getCoderName() + " - " + "<b>" + holder.mItem.getLastWorkedTime() + " " + ctx.getString(R.string.ago) + "</b>";
		}
		holder.tvCoderName.setText(Html.fromHtml(ticketTimeStamp));

		holder.tvWorkedOnTicket.setText(holder.mItem.getWorkedOnTicket());

		holder.tvWorkedOnBugs.setText(holder.mItem.getWorkedOnBugs());
	}

	@Override
	public int getItemCount() {
		return timerStatsList.size();
	}

	static class ViewHolderTimerStats extends RecyclerView.ViewHolder {
		private TimerStatsModel mItem;
		private final TextView tvCoderName;
		private final TextView tvWorkedOnTicket;
		private final TextView tvWorkedOnBugs;

		ViewHolderTimerStats(View view) {
			super(view);
			tvCoderName = view.findViewById(R.id.tvCoderName);
			tvWorkedOnTicket = view.findViewById(R.id.tvWorkedOnTicket);
			tvWorkedOnBugs = view.findViewById(R.id.tvWorkedOnBugs);
		}
	}

}
