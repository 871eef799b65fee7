/*
 * Lists the user's chat channels inside the sharing screen and, when one is tapped, opens the chat
 * screen carrying the shared files or text, then closes the sharing flow. On view creation it runs
 * a fixed chain: cached users, cached channels, users from the server, channels from the server,
 * and users not yet known when needed. Every step hands control to the next on success and on
 * failure alike. Each channel list is enriched through ChannelsData, marked as pinned, sorted and
 * handed to the adapter, and the try-again panel shows the outcome. The uploader id, text-sharing
 * flag and text are kept both in fields and in the arguments bundle, so an instance the system
 * recreates can restore them.
 */
package com.quaratia.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivitySharingTabs;
import com.quaratia.android.app.adapters.SharingChannelsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.ChannelsData;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.data.GetSaveUsers;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RetrofitErrorHandler because it passes itself to ApiClient.getClientWithHeaders for
 * every request, so request error codes are routed to onRequestError.
 */
public class FragmentSharingChannels extends Fragment implements RetrofitErrorHandler {

    private final String LOG_TAG = "Log: " + this.getClass().getSimpleName();
    private ActivitySharingTabs parentActivity;
    private SwipeRefreshLayout swipeSharingChannels;
    private LinearLayout llTryAgain;
    private TextView tvTryAgain;
    private Button btnTryAgain;
    private SharingChannelsRvAdapter sharingChannelsRvAdapter;
    /**
     * Shared user list. It is filled from the cache, replaced by the server list when that
     * download succeeds, and extended with foreign users. prepareChannels and
     * ChannelsData.getForeignUsersIds both read it.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();

    /**
     * Supplies the files to share, the draft id and the id used for the notification and for the
     * MyGlobals registry.
     */
    private MyFileUploader myFileUploader;
    /**
     * Boxed Boolean that is set through setIsTextSharing or restored from the arguments, and read
     * when a channel is tapped and when the intent is built.
     */
    private Boolean isTextSharing;
    private String sharingText;

    /**
     * Used when the system recreates the fragment; the fields are then left empty and
     * onViewCreated rebuilds them from the arguments bundle.
     */
    public FragmentSharingChannels() {}

    /**
     * Only the uploader's id goes into the arguments, because the uploader object itself is looked
     * up again by that id in MyGlobals after recreation.
     */
    public FragmentSharingChannels(MyFileUploader myFileUploader) {
        this.myFileUploader = myFileUploader;
        Bundle args = new Bundle();
        args.putInt("key_my_file_uploader_id", myFileUploader.getFileUploaderId());
        setArguments(args);
    }

    public void setMyFileUploader(MyFileUploader myFileUploader) {
        this.myFileUploader = myFileUploader;
    }

    /**
     * Writes into the existing arguments, so it needs a bundle set beforehand, for example by the
     * uploader constructor; requireArguments throws IllegalStateException when there is none.
     */
    public void setIsTextSharing(Boolean isTextSharing, String sharingText) {
        this.isTextSharing = isTextSharing;
        this.sharingText = sharingText;
        requireArguments().putBoolean("key_is_shared_text", isTextSharing);
        requireArguments().putString("key_shared_text", sharingText);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sharing_channels, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        // The cast assumes the host is ActivitySharingTabs; parentActivity is then used for
        // dialogs, strings, API clients and finishing the task.
        if(getActivity() == null) return;
        parentActivity = (ActivitySharingTabs) getActivity();
        // Restores state only when the field is empty, meaning the instance was recreated. Missing
        // keys fall back to id -1, no text sharing and an empty text.
        if (myFileUploader == null && getArguments() != null) { // recreated by the system with the empty constructor
            myFileUploader = MyGlobals.getMyFileUploader(getArguments().getInt("key_my_file_uploader_id", -1));
            isTextSharing = getArguments().getBoolean("key_is_shared_text", false);
            sharingText = getArguments().getString("key_shared_text", "");
        }

        // views
        RecyclerView rvShareSelectChannels = view.findViewById(R.id.rvSharingChannels);
        swipeSharingChannels = view.findViewById(R.id.swipeSharingChannels);
        llTryAgain = view.findViewById(R.id.llTryAgain);
        tvTryAgain = view.findViewById(R.id.tvTryAgain);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);

        // set views
        setupSwipeRefreshLayout();
        setupChannelsRvAdapter(rvShareSelectChannels);

        // Try again restarts at the server download and skips the cache steps, since the cache has
        // already been shown.
        btnTryAgain.setOnClickListener(view1 -> downloadUsers());

        // Starts the load chain: cache first, so a list can appear before the network calls
        // finish.
        getCachedUsers();
    }


    /**
     * getCachedUsers reads the company id from prefs on each call, so calling it again reloads
     * users for the newly selected company and then runs the rest of the chain.
     */
    public void onCompanyChange() {
        getCachedUsers();
    }


    /**
     * Offline, the spinner is stopped with a toast instead of starting downloadUsers, which would
     * otherwise only reach the error state.
     */
    private void setupSwipeRefreshLayout() {
        // Setup refresh listener which triggers new data loading
        swipeSharingChannels.setOnRefreshListener(() -> {
            if(MyUtils.isNetworkAvailable()) {
                downloadUsers();
            } else {
                swipeSharingChannels.setRefreshing(false);
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
    }


    private void setupChannelsRvAdapter(RecyclerView rvShareSelectChannels) {
        sharingChannelsRvAdapter = new SharingChannelsRvAdapter();
        sharingChannelsRvAdapter.setAdapterOnChannelClickListener((channel, position) -> {


            // Saved before any branching, so the last tapped channel is remembered even when
            // nothing ends up being shared.
            MyPrefs.putInt("pref_int_share_last_channel_id", channel.getId());


            // Files take precedence over text: any file model in the uploader leads straight to
            // the confirmation dialog.
            if(myFileUploader.getFileModels().size() > 0) {
                // file sharing
                showSendMessageDialog(channel);
            } else {
                // The PM-channel request is only queued here; the dialog opens at once without
                // waiting for its response.
                if(isTextSharing) {
                    // text sharing

                    // create PM channel with the partner
                    createNewPmChannelAndSendMessage(channel.getPartnerId());

                    // send shared text
                    showSendMessageDialog(channel);
                } else {
                    Toast.makeText(parentActivity, R.string.no_file_is_selected_for_sharing, Toast.LENGTH_LONG).show();
                }
            }


        });
        // A long press only gives a 150 ms vibration; it triggers no other action.
        sharingChannelsRvAdapter.setAdapterOnLongClickListener(position -> {
            MyUtils.vibrator(150);
        });
        rvShareSelectChannels.setAdapter(sharingChannelsRvAdapter);
    }


    /**
     * Posts id_user_partner to create a private-message channel. Only failures are reported, as
     * toasts; a channel returned on success is not used in this class.
     */
    private void createNewPmChannelAndSendMessage(int partnerId) {

        if(MyUtils.isNetworkAvailable()) {


            // set body
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_user_partner", partnerId);

            // set Retrofit client
            ApiInterfaceChannels apiInterfaceChannels = ApiClient.getClientWithHeaders(requireContext(), this)
                    .create(ApiInterfaceChannels.class);

            // Retrofit
            apiInterfaceChannels.createNewPmChannel(jsonObject).enqueue(new Callback<ResponseChannel>() {
                @Override
                public void onResponse(@NonNull Call<ResponseChannel> call, @NonNull Response<ResponseChannel> response) {

                    if (!response.isSuccessful() || response.body() == null || response.body().getChannel() == null) {
                        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ResponseChannel> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Asks for confirmation, showing the channel name in bold through Html.fromHtml. On Send it
     * opens the chat screen for that channel with the shared content, then disposes of the
     * uploader and closes the sharing task; Cancel does nothing.
     */
    private void showSendMessageDialog(final ChannelModel channel) {

        String message = parentActivity.getString(R.string.do_you_want_to_send) + " <b>" + channel.getChannelName() + "</b>?";

        new AlertDialog.Builder(parentActivity)
                .setTitle(R.string.send_message)
                .setMessage(Html.fromHtml(message))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, (dialog, which) -> {

                    // prepare help data
                    MessageDraftModel messageDraftModel = channel.getMessageDraft();

                    // A missing last-read date throws here and is turned into the value -1 for the
                    // intent extra.
                    long lastReadDateTime;
                    try {
                        lastReadDateTime = channel.getLastMessageReadDate().getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastReadDateTime = -1;
                    }

                    // Without a draft the extras are null text and reply id 0. With a draft whose
                    // text is null, the text becomes "" so the chat screen can tell a draft is
                    // present.
                    String messageDraftText = null;
                    int messageDraftReplyId = 0;
                    if (messageDraftModel != null) {
                        messageDraftText = messageDraftModel.getText();
                        messageDraftReplyId = messageDraftModel.getReplyId();
                        if (messageDraftText == null) messageDraftText = "";
                    }

                    // Builds a new list from the uploader's current files, because the uploader is
                    // cancelled and removed further down in this handler.
                    ArrayList fileUploadModelList = new ArrayList<>(myFileUploader.getFileModels());

                    // create intent
                    Intent intent = new Intent(parentActivity, ActivityChatMessages.class);
                    // NEW_TASK together with CLEAR_TASK starts the chat in a fresh task, clearing
                    // whatever task held it before.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("key_is_from_share", true);
                    intent.putExtra("key_channel_id", channel.getId());
                    intent.putExtra("key_channel_name", channel.getChannelName());
                    intent.putExtra("key_channel_image", channel.getChannelImage());
                    intent.putExtra("key_channel_last_read_date", lastReadDateTime);
                    intent.putExtra("key_pm_channel_partner_id", channel.getPartnerId());
                    intent.putExtra("key_participants_ids", channel.getParticipantsIds());
                    intent.putExtra("key_channel_type", channel.getType());
                    intent.putExtra("key_sharing_files", fileUploadModelList);
                    intent.putExtra("key_message_draft_text", messageDraftText);
                    intent.putExtra("key_message_draft_reply_id", messageDraftReplyId);
                    intent.putExtra("key_is_shared_text", isTextSharing);
                    intent.putExtra("key_shared_text", sharingText);


                    startActivity(intent);
                    parentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);



                    // delete draft
                    final int draftId = myFileUploader.getDraftId();
                    if(draftId > 0) {
                        GetSaveDrafts.deleteDraftFromDb(draftId);
                        GetSaveDrafts.deleteDraftFromServer(parentActivity, draftId);
                    }
                    // cancel notification and stop uploads
                    MyNotificationsUtils.cancelNotification(parentActivity, myFileUploader.getFileUploaderId());
                    myFileUploader.setFullStopUploading(true);
                    myFileUploader.cancel();
                    MyGlobals.removeMyFileUploader(myFileUploader.getFileUploaderId());


                    // Finishes this activity and the ones below it in the same task, leaving only
                    // the chat screen that was just started.
                    parentActivity.finishAffinity();
                })
                .show();

    }


    /**
     * Queries users for the current company (id -1 when no id is stored) on the IO scheduler and
     * delivers the result on the main thread. A failure still continues to the channel cache, so
     * an empty or broken cache never stops the chain.
     */
    private void getCachedUsers() {

        AppDatabase appDatabase = AppDatabase.getAppDatabase();
        int companyId = MyPrefs.getInt("pref_id_company", -1);

        appDatabase.userDao().getAllUsers(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> cachedUsers) {
                        // Replaces the list rather than appending to it, so a company change does
                        // not mix in users from the previous company.
                        users.clear();
                        users.addAll(cachedUsers);

                        getCachedChannels();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getCachedChannels();
                    }
                });

    }


    /**
     * A non-empty cache is prepared, sorted and shown at once; an empty cache leaves the adapter
     * unchanged. Either way the server refresh starts next.
     */
    private void getCachedChannels() {

        AppDatabase appDatabase = AppDatabase.getAppDatabase();

        appDatabase.channelDao().getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ChannelModel>>() {
                    @Override
                    public void onSuccess(List<ChannelModel> cacheChannels) {
                        if (cacheChannels.size() > 0) {

                            ArrayList<Integer> pinnedChannelsIds = getPinnedChannelsIds();

                            prepareChannels(cacheChannels, pinnedChannelsIds);
                            sortChannels(cacheChannels);
                            sharingChannelsRvAdapter.setChannels(cacheChannels);
                        }

                        downloadUsers();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadUsers();
                    }
                });
    }


    private void downloadUsers() {

        // Swipe and try again stay disabled while the chain runs; only manageUisSuccessCase and
        // manageUisErrorCase turn them back on, which prevents overlapping loads.
        swipeSharingChannels.setEnabled(false);
        btnTryAgain.setEnabled(false);

        if (MyUtils.isNetworkAvailable()) {

            // set Retrofit client
            ApiInterfaceUsers apiInterfaceUsers = ApiClient.getClientWithHeaders(parentActivity, this)
                    .create(ApiInterfaceUsers.class);

            // Retrofit
            apiInterfaceUsers.getUsers().enqueue(new Callback<ResponseUsers>() {
                @Override
                public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {

                    // When this download fails, users keeps the cached list and channels are still
                    // requested, so the list can be built from cached users.
                    if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {

                        users.clear();
                        users.addAll(response.body().getUsers());

                        // save users to DB
                        GetSaveUsers.refreshCompanyNativeUsersAtDb(users);
                    }

                    downloadChannels();

                }

                @Override
                public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    downloadChannels();
                }
            });
        } else {
            downloadChannels();
        }
    }


    /**
     * Fetches all channels. A response missing its body or channel list, a network failure or no
     * connection all end in the error UI, and any list already shown stays in place.
     */
    private void downloadChannels() {

        Log.e(LOG_TAG, "====================================================== downloadChannels.");

        if(MyUtils.isNetworkAvailable()) {

            // set Retrofit client
            ApiInterfaceChannels apiInterfaceChannels = ApiClient.getClientWithHeaders(parentActivity, this)
                    .create(ApiInterfaceChannels.class);


            apiInterfaceChannels.getChannels().enqueue(new Callback<ResponseChannels>() {

                @Override
                public void onResponse(@NonNull Call<ResponseChannels> call, @NonNull Response<ResponseChannels> response) {

                    if (response.isSuccessful() &&
                            response.body() != null && response.body().getChannels() != null) {

                        final ArrayList<ChannelModel> channels = new ArrayList<>(response.body().getChannels());
                        // A non-empty id string from ChannelsData sends the channels through
                        // downloadForeignUsers first, which finishes preparing, saving and showing
                        // them.
                        String foreignUsersIds = ChannelsData.getForeignUsersIds(users, channels);
                        if (!foreignUsersIds.isEmpty()) {

                            downloadForeignUsers(foreignUsersIds, channels);

                        } else {

                            // finish channels preparation

                            ArrayList<Integer> pinnedChannelsIds = getPinnedChannelsIds();
                            prepareChannels(channels, pinnedChannelsIds);

                            // save channels to DB
                            GetSaveChannels.refreshChannelsDb(new ArrayList<>(channels));

                            sortChannels(channels);
                            sharingChannelsRvAdapter.setChannels(channels);

                            manageUisSuccessCase();
                        }
                    } else {
                        manageUisErrorCase();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseChannels> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    manageUisErrorCase();
                }
            });

        } else {
            // no internet connection
            manageUisErrorCase();
        }
    }


    /**
     * Every outcome here ends with the channels prepared, sorted, shown and the success UI set.
     * Only a successful response adds the foreign users to the list and the database, and only the
     * response path saves the channels to the database.
     */
    private void downloadForeignUsers(String foreignUsersIds, final List<ChannelModel> channels) {
        if (MyUtils.isNetworkAvailable()) {
            // set Retrofit client
            ApiInterfaceUsers apiInterfaceUsers = ApiClient.getClientWithHeaders(parentActivity, this)
                    .create(ApiInterfaceUsers.class);

            // Retrofit
            apiInterfaceUsers.getForeignUsers(foreignUsersIds).enqueue(new Callback<ResponseUsers>() {
                @Override
                public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {

                    if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                        List<UserModel> foreignUsers = new ArrayList<>(response.body().getUsers());

                        for (UserModel user : foreignUsers) {
                            // Marked as foreign before they join the shared list and are saved, so
                            // foreign users stay distinct from the company's own users.
                            user.setForeign(true);
                        }

                        users.addAll(foreignUsers);

                        // save to DB
                        GetSaveUsers.addForeignUsersToDb(foreignUsers);
                    }

                    ArrayList<Integer> pinnedChannelsIds = getPinnedChannelsIds();
                    prepareChannels(channels, pinnedChannelsIds);

                    // save channels to DB
                    GetSaveChannels.refreshChannelsDb(new ArrayList<>(channels));

                    sortChannels(channels);
                    sharingChannelsRvAdapter.setChannels(channels);

                    manageUisSuccessCase();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                    t.printStackTrace();

                    ArrayList<Integer> pinnedChannelsIds = getPinnedChannelsIds();
                    prepareChannels(channels, pinnedChannelsIds);
                    sortChannels(channels);
                    sharingChannelsRvAdapter.setChannels(channels);
                    manageUisSuccessCase();
                }
            });

        } else {
            prepareChannels(channels, getPinnedChannelsIds());
            sortChannels(channels);
            sharingChannelsRvAdapter.setChannels(channels);
            manageUisSuccessCase();
        }
    }


    /**
     * Ends loading and re-enables the controls. With channels the panel is hidden; with none it
     * shows a no-channels message, and the retry button is hidden because nothing failed.
     */
    private void manageUisSuccessCase() {
        swipeSharingChannels.setRefreshing(false);
        swipeSharingChannels.setEnabled(true);
        btnTryAgain.setEnabled(true);

        if(sharingChannelsRvAdapter.getItemCount() > 0) {
            llTryAgain.setVisibility(View.GONE);

        } else {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.no_channels);
            btnTryAgain.setVisibility(View.GONE);
        }

    }


    /**
     * The error panel appears only when the adapter is empty; if cached channels are shown, they
     * stay visible without any message.
     */
    private void manageUisErrorCase() {
        swipeSharingChannels.setRefreshing(false);
        swipeSharingChannels.setEnabled(true);
        btnTryAgain.setEnabled(true);

        if(sharingChannelsRvAdapter.getItemCount() == 0) {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again);
            btnTryAgain.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pinned channel ids are kept in prefs as a string, "[]" when nothing is stored, and parsed
     * with DataTypeConverter.
     */
    private ArrayList<Integer> getPinnedChannelsIds() {
        // pinned channels
        String pinnedChannelsIdsString = MyPrefs.getString("pref_string_share_pinned_channels_ids", "[]");
        return new ArrayList<>(DataTypeConverter.getIntegersListFromString(pinnedChannelsIdsString));
    }


    /**
     * Lets ChannelsData fill the channels in from the current users, then marks each channel whose
     * id is in the pinned list. The inner loop stops at the first match, so the cost is at most
     * pinned count times channel count.
     */
    private void prepareChannels(List<ChannelModel> channels, ArrayList<Integer> pinnedChannelsIds) {

        ChannelsData.generate(parentActivity, users, channels);

        for (int i=0; i<pinnedChannelsIds.size(); i++) {
            for (int j=0; j<channels.size(); j++) {
                if(pinnedChannelsIds.get(i) == channels.get(j).getId()) {
                    // found
                    channels.get(j).setPinnedForShare(true);
                    break;
                }
            }
        }
    }


    /**
     * Sorts in four passes that depend on Collections.sort being stable: each later pass keeps the
     * earlier order among equal items. Final order is Saved Messages, then pinned channels, then
     * channels with drafts, each group newest first. It may insert a placeholder channel, so
     * callers save to the database before calling it.
     */
    private void sortChannels(List<ChannelModel> channels) {

        // sort all by time
        Collections.sort(channels, (o1, o2) -> {
            String o1String;
            String o2String;

            // Picks the sort date: the last read date for channels marked unread by hand,
            // otherwise the last message date, otherwise the creation date.
            if (o1.isUnreadManual()) {
                o1String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o1.getLastMessageReadDate());
            } else {
                if (o1.getLastMessage() != null && o1.getLastMessage().getMessageDate() != null) {
                    o1String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o1.getLastMessage().getMessageDate());
                } else {
                    o1String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o1.getChannelCreationDate());
                }
            }

            if (o2.isUnreadManual()) {
                o2String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o2.getLastMessageReadDate());
            } else {
                if (o2.getLastMessage() != null && o2.getLastMessage().getMessageDate() != null) {
                    o2String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o2.getLastMessage().getMessageDate());
                } else {
                    o2String = MyDateTime.get_yyyy_MM_dd_HH_mm_ss(o2.getChannelCreationDate());
                }
            }

            // The yyyy-MM-dd HH:mm:ss format makes string order match time order; the minus sign
            // puts the newer channel first.
            return -o1String.compareTo(o2String);
        });

        // sort drafts
        Collections.sort(channels, (o1, o2) -> {
            MessageDraftModel draft1 = o1.getMessageDraft();
            MessageDraftModel draft2 = o2.getMessageDraft();
            // A channel counts as having a draft when the draft has non-empty text or a reply id
            // above 0.
            boolean isDraftOne = draft1 != null &&
                    (draft1.getText()!=null && !draft1.getText().isEmpty())
                    || (draft1 != null && draft1.getReplyId()>0) ;
            boolean isDraftTwo = draft2 != null &&
                    (draft2.getText() != null && !draft2.getText().isEmpty())
                    || (draft2 != null && draft2.getReplyId()>0) ;

            // Puts draft channels first, for example no draft in o1 and a draft in o2 gives 1 - 0
            // = 1, so o2 sorts ahead of o1.
            return (isDraftTwo ? 1 : 0) - (isDraftOne ? 1 : 0);
        });


        // and now assign saved messages channel on top
        int userId = MyPrefs.getInt("pref_user_id", -2);
        boolean isPmSavedChannelInList = false;
        // The first channel whose partner is the current user is the Saved Messages chat; it is
        // pinned and moved to index 0.
        for(int i=0; i<channels.size(); i++) {
            if(channels.get(i).getPartnerId() == userId) {
                ChannelModel channelModel = channels.get(i);
                channelModel.setPinnedForShare(true);

                channels.remove(i);
                channels.add(0, channelModel);
                isPmSavedChannelInList = true;
                break;
            }
        }

        // if not yet, try to manually add SAVED CHANNEL if it is not yet in list of channels
        if(!isPmSavedChannelInList) {
            ChannelModel channelModelSaved = new ChannelModel();
            channelModelSaved.setId(-1);
            channelModelSaved.setType("pm");
            channelModelSaved.setPartnerId(userId);
            channelModelSaved.setChannelName(parentActivity.getString(R.string.saved_messages));
            MessageModel lastMessage = new MessageModel();
            lastMessage.setMessageSnippet(parentActivity.getString(R.string.your_saved_messages));
            channelModelSaved.setLastMessage(lastMessage);
            channelModelSaved.setPinnedForShare(true);
            channels.add(0, channelModelSaved);
        }


        // sort all by pinned
        Collections.sort(channels, (o1, o2) -> {
            return -Boolean.compare(o1.isPinnedForShare(), o2.isPinnedForShare());
        });


        // move Saved Messages on top
        Collections.sort(channels, (o1, o2) -> {
            return -Boolean.compare((o1.getPartnerId() == userId), (o2.getPartnerId() == userId));
        });

    }


    /**
     * Only 401 is acted on here, by forcing a logout through MyLogOut; other codes are left to the
     * callbacks' own failure handling.
     */
    @Override
    public void onRequestError(int errorCode) {
        // unauthorised force
        if(errorCode == 401) {
            MyLogOut myLogOut = new MyLogOut();
            myLogOut.forceLogoutExpired(parentActivity);
        }
    }
}
