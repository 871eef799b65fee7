/*
 * Finds one partner's channel. It loads the full channel list and, when the response arrives,
 * picks the channel whose partner id matches the id given to invoke, then passes it to the
 * callback.
 */
package com.quaratia.android.app.domain.channels;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.utils.ListUtils;

public class GetPartnerChannelUseCase extends BaseUseCase<ResponseChannels> {

    private final ApiInterfaceChannels api;
    private ResultCallback<ChannelModel> callback;

    private int partnerId;


    public GetPartnerChannelUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceChannels.class);
    }

    public void invoke(int partnerId, ResultCallback<ChannelModel> callback) {
        // partnerId is kept as a field because the filter only runs later, in onSuccess. A new
        // invoke overwrites it and cancels the previous request, whose cancellation is only
        // logged.
        this.partnerId = partnerId;
        this.callback = callback;
        enqueue(api.getChannels());
    }

    @Override
    protected void onSuccess(ResponseChannels response) {
        // Whatever find returns, including its result when no channel matches, is passed on as a
        // success.
        ChannelModel channel = ListUtils.find(response.getChannels(), channel1 -> channel1.getPartnerId() == partnerId);
        if(callback != null) callback.onSuccess(channel);
    }


    @Override
    protected void onFailure(Throwable t) {
        if(callback != null) callback.onFailure(t);
    }
}
