/*
 * Gson target that reads the single issue object of a response into a TicketModel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TicketModel;

public class ResponseTicket {

    @SerializedName("issue")
    private TicketModel ticketModel;

    public TicketModel getTicketModel() {
        return ticketModel;
    }

}
