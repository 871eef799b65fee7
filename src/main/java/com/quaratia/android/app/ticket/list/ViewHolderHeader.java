/*
 * Fills the header row of a ticket with its title and a status label, setting the title first and
 * then the status.
 */
package com.quaratia.android.app.ticket.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.utils.MyUtils;

public class ViewHolderHeader extends RecyclerView.ViewHolder {

    public final TextView tvTicketTitle;
    public final TextView btnStatus;

    public ViewHolderHeader(View v) {
        super(v);
        tvTicketTitle = v.findViewById(R.id.tvTicketTitle);
        btnStatus = v.findViewById(R.id.btnStatus);
    }

    public void bind(TicketModel ticket) {
        bindTitle(ticket);
        bindStatus(ticket);
    }

    private void bindTitle(TicketModel ticket) {
        // The name is passed through makeFirstLetterCaps before it is shown.
        String title = ticket.getName();
        tvTicketTitle.setText(MyUtils.makeFirstLetterCaps(title));
    }

    /**
     * getStatus must not be null, since a switch on a null String throws NullPointerException.
     * Matching is case-sensitive, so a value such as "Open" or any unknown status leaves status
     * null, and the label shows empty text.
     */
    private void bindStatus(TicketModel ticket) {
        String status = null;
        switch (ticket.getStatus()) {
            case "open":
                status = "Open";
                break;
            case "resolved":
                status = "Resolved";
                break;
            case "closed":
                status = "Closed";
                break;
        }
        btnStatus.setText(status);
    }
}
