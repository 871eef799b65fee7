/*
 * Gson target that reads the issues array into TicketModel objects; the field is null if the key
 * is missing.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.TicketModel;

import java.util.ArrayList;

public class ResponseTickets {

    @SerializedName("issues")
    private ArrayList<TicketModel> tickets;

    public ArrayList<TicketModel> getTickets() {
        return tickets;
    }

}
