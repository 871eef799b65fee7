package com.quaratia.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.StarredMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.ContentStarredMessagesBinding;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStarredMessages extends BaseActivity implements RetrofitErrorHandler {

    private ContentStarredMessagesBinding binding;
    private StarredMessagesRVAdapter starredMessagesRVAdapter;
    private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
    private int channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Animate parent transform before super.onCreate
        MyActivityTransitions.setupParentTransform(this, getWindow());

        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(MyLocalization.localized_starred_messages);
        }
        binding = ContentStarredMessagesBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        // Without a token the screen closes before any database or network request. The binding is
        // already inflated by this point.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            finish();
            return;
        }

        // The channel id is -1 when the extra is missing, and is passed unchanged to the database
        // and server queries.
        channelId = getIntent().getIntExtra("key_channel_id", -1);

        starredMessagesRVAdapter = new StarredMessagesRVAdapter();
        starredMessagesRVAdapter.setIsMyChannelAndSingleChat(getIntent().getBooleanExtra("key_channel_my", false),
                getIntent().getBooleanExtra("key_channel_pm", false));
        starredMessagesRVAdapter.setAdapterOnMessageClickListener((message, position) -> {
            // go to the message in the chat
            Intent data = new Intent();
            data.putExtra("key_starred_message", message);
            setResult(RESULT_OK, data);
            finish();
        });
        starredMessagesRVAdapter.setAdapterOnVideoClickListener(this::onMessageVideoClicked);
        binding.rvStarredMessages.setAdapter(starredMessagesRVAdapter);

        binding.tvRemoveStarFromAllMessages.setText(MyLocalization.localized_remove_star_from_all_messages);
        binding.flRemoveStarFromAllMessages.setOnClickListener(v -> showUnstarAllDialog());

        getLocalStarredMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyVideoPlayer.releasePlayer();
        MyAudioPlayer.destroyMediaPlayer();
    }

    private void onMessageVideoClicked(FileModel fileModel, View sharedView) {
        // Inline playback is released before the full-screen player starts. The start waits
        // DelayConstants.DELAY.
        MyVideoPlayer.releasePlayer();

        new Handler().postDelayed(() -> {
            Intent intent = new Intent(this, ActivityVideo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_video_url", fileModel.getFileInfoModel().getFile().getUrl());
            intent.putExtra("key_video_name", MyFileUtils.getFileName(fileModel.getFileNameWithExtension(), fileModel.getMimeType()));
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedView, "shared_element_container").toBundle());
        }, DelayConstants.DELAY);
    }

    private void getLocalStarredMessages() {
        AppDatabase.getAppDatabase().messageDao().getChannelStarredMessages(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<MessageModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<MessageModel> cachedStarredMessages) {
                        // The cached list shows at once and is replaced by the server's. A cache
                        // read error still asks the server.
                        starredMessages.clear();
                        starredMessages.addAll(cachedStarredMessages);
                        setMessagesToRecyclerView();
                        getStarredMessages();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        getStarredMessages();
                    }
                });
    }

    private void getStarredMessages() {
        // Offline, whatever the cache gave stays on screen.
        if (!MyUtils.isNetworkAvailable()) return;

        showProgress();
        ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceMessages.class).getStarredMessages(channelId, 1)
                .enqueue(new Callback<ResponseMessages>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                        hideProgress();
                        // On an unsuccessful response or a null list, the cached list stays.
                        if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                            starredMessages.clear();
                            starredMessages.addAll(response.body().getMessages());
                            // A copy is saved, so later edits of starredMessages don't reach the
                            // list handed to the database.
                            GetSaveMessage.refreshStarredMessagesAtDb(new ArrayList<>(starredMessages), channelId);
                            setMessagesToRecyclerView();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        hideProgress();
                    }
                });
    }

    /** The starred messages by date, the newest last, under their date dividers. */
    private void setMessagesToRecyclerView() {
        // The sort happens in place and needs a non-null date on every message.
        Collections.sort(starredMessages, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));

        List<MessageModel> list = new ArrayList<>();
        for (int i = 0; i < starredMessages.size(); i++) {
            MessageModel message = starredMessages.get(i);
            // A divider goes before the first message and wherever the day text changes. For
            // example, messages on day A, day A and day B give: divider, message, message,
            // divider, message.
            if (i == 0 || !MyDateTime.get_d_MMMM_yyyy(message.getMessageDate())
                    .equals(MyDateTime.get_d_MMMM_yyyy(starredMessages.get(i - 1).getMessageDate()))) {
                MessageModel divider = new MessageModel();
                divider.setItemType(MyItemTypes.TYPE_DATE_DIVIDER);
                divider.setMessageDate(message.getMessageDate());
                list.add(divider);
            }
            list.add(message);
        }
        starredMessagesRVAdapter.setMessages(list);
        binding.rvStarredMessages.scrollToPosition(list.size() - 1);
        // The unstar-all button shows only while at least one message is starred.
        binding.flRemoveStarFromAllMessages.setVisibility(starredMessages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * This saves the message first, then drops any entry with the same id. The message is re-added
     * only if it is still starred, so a star toggle either removes the row or refreshes it. The
     * sort then places it by date.
     */
    public void addRemoveStarredMessage(MessageModel messageModel) {
        GetSaveMessage.saveMessageToDb(messageModel);

        for (int i = 0; i < starredMessages.size(); i++) {
            if (starredMessages.get(i).getId() == messageModel.getId()) {
                starredMessages.remove(i);
                break;
            }
        }
        if (messageModel.isStar()) {
            starredMessages.add(messageModel);
        }
        setMessagesToRecyclerView();
    }

    private void showUnstarAllDialog() {
        new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                .setMessage(MyLocalization.localized_remove_star_from_all_messages + "?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    d.dismiss();
                    unstarAllMessages();
                })
                .show();
    }

    private void unstarAllMessages() {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).unStarMessages(channelId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            hideProgress();
                            if (response.isSuccessful()) {
                                // Only the messages loaded on this screen are unstarred and saved
                                // locally before the screen closes with no result.
                                for (MessageModel message : starredMessages) {
                                    message.setStar(false);
                                    GetSaveMessage.saveMessageToDb(message);
                                }
                                starredMessages.clear();
                                finish();
                            } else {
                                // On failure nothing changes locally and the screen stays open.
                                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            hideProgress();
                            Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestError(int httpCode) {
        // 401 means the session has expired; other codes are ignored here.
        if (httpCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
