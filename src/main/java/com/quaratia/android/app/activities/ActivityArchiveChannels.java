/*
 * Shows the chats hidden from the main chat list and lets the user bring one back by swiping its
 * row, or through a result returned by the chat page. On each resume it reads the cached users,
 * then the cached channels, and shows the hidden ones. It then downloads the server's list, saves
 * it to the database, shows it and requests unread counts. Socket events restart a one-second
 * timer, so a burst of events ends in one download. Unarchiving removes the row first, then sends
 * the change, and then either reloads the list or closes the page once the archive is empty.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatChannelsRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.ChannelsData;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.ContentArchiveChannelsBinding;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseChannelUnread;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MySwipeCallback;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityArchiveChannels extends BaseActivity implements RetrofitErrorHandler {

    private ContentArchiveChannelsBinding binding;
    private ChatChannelsRVAdapter chatChannelsRVAdapter;
    /**
     * Cached users of the current company, handed to ChannelsData.generate in setChannels; it
     * keeps its previous contents when the database read fails.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();

    // very little delay to gather the socket events of one change
    private final CountDownTimer countDownTimer = new CountDownTimer(1000, 100) {
        // Ticks are ignored; only the end of a full uninterrupted second matters.
        public void onTick(long millisUntilFinished) {
        }

        // Runs only when no event restarted the timer for a whole second, e.g. five events 200 ms
        // apart give one download, one second after the last event.
        public void onFinish() {
            downloadChannels();
        }
    };

    /**
     * Shared by all eight socket events; cancel then start resets the countdown to a full second
     * each time.
     */
    private final Emitter.Listener onChatChanged = args -> {
        countDownTimer.cancel();
        countDownTimer.start();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.archive);
        }
        // The page's layout is added into the base activity's container rather than set as the
        // content view.
        binding = ContentArchiveChannelsBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        // With no stored auth token the page closes before the list is set up.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            finish();
            return;
        }

        chatChannelsRVAdapter = new ChatChannelsRVAdapter(true);
        chatChannelsRVAdapter.setAdapterOnChannelClickListener((channel, isFromArchive) -> {
            // The chat gets its index in the current list and the archive flag, and is started for
            // a result so an unarchive made inside it comes back through onActivityResult.
            Intent intent = ActivityChatChannels.getChannelIntent(this, channel,
                    chatChannelsRVAdapter.getChannels().indexOf(channel), isFromArchive);
            startActivityForResult(intent, MyConstants.THIS_APP_RESULT_CHANNEL_ARCHIVED);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
        });
        binding.rvChatChannels.setAdapter(chatChannelsRVAdapter);

        // Drag directions are 0, so rows cannot be moved; a swipe left or right unarchives.
        MySwipeCallback swipeCallback = new MySwipeCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                MySwipeCallback.SWIPE_ARCHIVE, null) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                unarchiveChannel(viewHolder.getBindingAdapterPosition());
            }
        };
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.rvChatChannels);

        // The retry button downloads from the server directly, skipping the cache reads.
        binding.btnChannelsCannotReachServers.setOnClickListener(v -> downloadChannels());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added on every resume, through the socket held by the base activity.
        addSocketListeners();
        // Starts the chain: users, cached channels, server download, unread counts; users come
        // first so setChannels has them when it builds the rows.
        getCachedUsers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data means the chat was unarchived from its own menu.
        if (requestCode == MyConstants.THIS_APP_RESULT_CHANNEL_ARCHIVED && resultCode == RESULT_OK && data != null) {
            // the chat was unarchived from its menu
            int channelId = data.getIntExtra("key_channel_id", -1);
            List<ChannelModel> channels = chatChannelsRVAdapter.getChannels();
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getId() == channelId) {
                    // Reuses the swipe path, so the server is told and the list reloaded the same
                    // way.
                    unarchiveChannel(i);
                    break;
                }
            }
        }
    }

    /**
     * The row disappears before any request is sent. Every outcome except a successful change that
     * empties the archive ends in downloadChannels, so if the change did not reach the server, the
     * reload shows the chat again.
     */
    private void unarchiveChannel(int position) {
        // The item is read before removeItem, which shifts the positions that follow.
        ChannelModel channel = chatChannelsRVAdapter.getItem(position);
        chatChannelsRVAdapter.removeItem(position);

        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            // Clearing this flag moves the chat back to the main list; setChannels filters on the
            // same flag.
            jsonObject.addProperty("is_hide_in_chats_list", false);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channel.getId(), jsonObject)
                    .enqueue(new Callback<ResponseChannel>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseChannel> call, @NonNull Response<ResponseChannel> response) {
                            // e.g. with one archived chat, unarchiving it leaves getItemCount at
                            // 0, so a successful change finishes the page instead of reloading.
                            if (response.isSuccessful() && chatChannelsRVAdapter.getItemCount() == 0) {
                                // the archive is empty: back to the chats
                                finish();
                            } else {
                                if (!response.isSuccessful()) {
                                    Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                                }
                                // Reached on a failed response, with the toast, and on a success
                                // that leaves rows.
                                downloadChannels();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseChannel> call, @NonNull Throwable t) {
                            Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            downloadChannels();
                        }
                    });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            // Offline: nothing is sent, and downloadChannels fails the same network check, so it
            // only updates the empty or error state.
            downloadChannels();
        }
    }

    private void getCachedUsers() {
        // The company id is read from preferences, with -1 when unset; success and error both
        // continue to getCachedChannels, so a failed read does not stop the chain.
        AppDatabase.getAppDatabase().userDao().getAllUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<UserModel> cachedUsers) {
                        // Cleared first so repeated resumes do not pile up duplicate users.
                        users.clear();
                        users.addAll(cachedUsers);
                        getCachedChannels();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        getCachedChannels();
                    }
                });
    }

    private void getCachedChannels() {
        // Reads every cached channel, archived or not; setChannels does the filtering. Both
        // outcomes go on to the download, so cached rows show first and the server's list then
        // replaces them.
        AppDatabase.getAppDatabase().channelDao().getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ChannelModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<ChannelModel> cachedChannels) {
                        setChannels(cachedChannels);
                        downloadChannels();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        downloadChannels();
                    }
                });
    }

    /**
     * Only a successful response with a non-null channel list changes the rows; any other outcome
     * calls manageUIs(false), which keeps the current rows and shows the error block only when
     * there are none.
     */
    private void downloadChannels() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).getChannels()
                    .enqueue(new Callback<ResponseChannels>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseChannels> call, @NonNull Response<ResponseChannels> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getChannels() != null) {
                                // The server's list is copied into a new list before it goes to
                                // setChannels and to the database refresh.
                                ArrayList<ChannelModel> channels = new ArrayList<>(response.body().getChannels());
                                setChannels(channels);
                                // The database gets the full list, archived and not, which is what
                                // getCachedChannels reads next time.
                                GetSaveChannels.refreshChannelsDb(channels);
                                manageUIs(true);
                                // Unread counts are requested only after a successful channel
                                // download, so the adapter already holds the new rows.
                                downloadUnreadCounts();
                            } else {
                                manageUIs(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseChannels> call, @NonNull Throwable t) {
                            t.printStackTrace();
                            manageUIs(false);
                        }
                    });
        } else {
            manageUIs(false);
        }
    }

    /**
     * There is no network check here because this runs only after a successful download; a failure
     * or an empty body leaves the shown counts as they were.
     */
    private void downloadUnreadCounts() {
        ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceMessages.class).getChannelUnread()
                .enqueue(new Callback<ResponseChannelUnread>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseChannelUnread> call, @NonNull Response<ResponseChannelUnread> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getCounts() != null) {
                            chatChannelsRVAdapter.setUnreadCounts(response.body().getCounts());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseChannelUnread> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /** Shows the archived chats. */
    private void setChannels(List<ChannelModel> allChannels) {
        // ChannelsData.generate receives every channel together with the users, before the hidden
        // filter is applied.
        ChannelsData.generate(this, users, allChannels);
        ArrayList<ChannelModel> channels = new ArrayList<>();
        for (ChannelModel channel : allChannels) {
            // e.g. of 20 channels with 3 flagged hidden from the chats list, only those 3 become
            // rows.
            if (channel.isHideInChatsList()) channels.add(channel);
        }
        // Uses the main chat page's sort, so archived chats are ordered the same way.
        ActivityChatChannels.sortChannels(channels);
        chatChannelsRVAdapter.setChannels(channels);
    }

    /**
     * With rows on screen the message block stays hidden whatever the result. With none, a success
     * says there are no channels and hides the retry button, and a failure shows the server error
     * with the retry button.
     */
    private void manageUIs(boolean isSuccess) {
        if (chatChannelsRVAdapter.getItemCount() > 0) {
            binding.llChannelsTryAgain.setVisibility(View.GONE);
        } else {
            if (isSuccess) {
                binding.tvChannelsCannotReachServers.setText(R.string.no_channels);
                binding.btnChannelsCannotReachServers.setVisibility(View.GONE);
            } else {
                binding.tvChannelsCannotReachServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
                binding.btnChannelsCannotReachServers.setVisibility(View.VISIBLE);
            }
            binding.tvChannelsCannotReachServers.setVisibility(View.VISIBLE);
            binding.llChannelsTryAgain.setVisibility(View.VISIBLE);
        }
    }

    private void addSocketListeners() {
        // Nothing is registered while the base activity's socket is null.
        if (mSocket != null) {
            mSocket.on("change_online", onChatChanged);
            mSocket.on("chat_new_message", onChatChanged);
            mSocket.on("chat_edit_message", onChatChanged);
            mSocket.on("chat_message_read", onChatChanged);
            mSocket.on("chat_message_removed", onChatChanged);
            mSocket.on("chat_channel_changed", onChatChanged);
            mSocket.on("chat_own_channel_read", onChatChanged);
            mSocket.on("chat_channel_removed_all_messages", onChatChanged);
        }
    }

    @Override
    public void onRequestError(int httpCode) {
        // A 401 forces a logout for an expired session; other codes are ignored here.
        if (httpCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
