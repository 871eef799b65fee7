/*
 * Callback that passes the clicked TicketModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.TicketModel;

public interface AdapterOnTicketClickListener { void onTicketItemClick(TicketModel ticketModel);
}
