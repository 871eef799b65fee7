package com.quaratia.android.app.activities;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatMembersRVAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.SettingsGlobalModel;
import com.quaratia.android.app.model.SettingsModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.network.response.ResponseMessage;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler,
        NetworkReceiver.ConnectionReceiverListener {

    private static int channelId;
    private boolean isSingleChat;
    private boolean isOwner;
    private boolean isMyChannel;

    private String channelName;

    private boolean areAllChannelsVisible;

    private BottomSheetDialog muteNotificationsDialog;
    private RadioButton rbChat30minutes;
    private RadioButton rbChat1hour;
    private RadioButton rbChat6hours;
    private RadioButton rbChat12hours;
    private RadioButton rbChat24hours;
    private RadioButton rbForever;

    private MenuItem actionMuteNotifications;
    private MenuItem actionPinToTop;
    private boolean isMute = false;
    private boolean isHideInChatsList = false;
    private boolean isPinnedToTop = false;
    private int starredMessagesPosition;
    private SearchView searchViewMessages;

    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private ChatMembersRVAdapter chatMembersRVAdapter;

    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private final ArrayList<MessageModel> starredMessages = new ArrayList<>();

    private boolean isChatNotificationsEnabled = true;
    private boolean isChatNotificationsPaused = false;
    private String searchKeyword = "";

    private void getMessageData(int idMessage, boolean isForReply) {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceMessages.class).getMessageData(idMessage)
                    .enqueue(new Callback<ResponseMessage>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseMessage> call, @NotNull Response<ResponseMessage> response) {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().getMessage() != null) {

                                MessageModel message = response.body().getMessage();
                                if (!isForReply) {
                                    for (int i = 0; i < serverMessagesList.size(); i++) {
                                        if (serverMessagesList.get(i).getId() == message.getId()) {
                                            serverMessagesList.set(i, message);
                                            break;
                                        }
                                    }

                                    chatMessagesRVAdapter.updateMessage(message);
                                    GetSaveMessage.saveMessageToDb(message);

                                    for (int i = 0; i < starredMessages.size(); i++) {
                                        if (starredMessages.get(i).getId() == message.getId()) {
                                            starredMessages.set(i, message);
                                            if (starredMessagesPosition == i) {
                                                setStarredMessage(message, false);
                                            }
                                            break;
                                        }
                                    }
                                    addRemoveStarredMessage(message);

                                    if (searchViewMessages.getVisibility() == View.VISIBLE && !searchKeyword.isEmpty()) {
                                        searchMessages();
                                    }
                                } else {
                                    showReplySection(message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseMessage> call, @NotNull Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    private void getCachedChannels() {
        AppDatabase.getAppDatabase().channelDao().getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ChannelModel>>() {
                    @Override
                    public void onSuccess(@NotNull List<ChannelModel> cacheChannels) {
                        chatMembersRVAdapter.setChannels(cacheChannels);
                        chatMessagesRVAdapter.setChannels(cacheChannels);
                        getSettings();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        getSettings();
                    }
                });
    }

    private void getSettings() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceAuth.class).authInit()
                    .enqueue(new Callback<AuthInitModel>() {
                        @Override
                        public void onResponse(@NotNull Call<AuthInitModel> call, @NotNull Response<AuthInitModel> response) {
                            if (response.isSuccessful() && response.body() != null) {

                                SettingsModel settingsModel = response.body().getSettingsModel();
                                if (settingsModel != null) {
                                    MyUserParams.saveSettings(settingsModel);
                                    isChatNotificationsPaused = settingsModel.isMuteChats();
                                }

                                SettingsGlobalModel settingsGlobalModel = response.body().getSettingsGlobalModel();
                                if (settingsGlobalModel != null) {
                                    ClientSettingsGlobal clientSettingsGlobal = settingsGlobalModel.getClientSettingsGlobal();
                                    if (clientSettingsGlobal != null) {
                                        MyUserParams.saveSettingsGlobal(clientSettingsGlobal);
                                        isChatNotificationsEnabled = clientSettingsGlobal.isChatNotificationsEnabled();
                                    }
                                }

                                if (!isChatNotificationsEnabled || isChatNotificationsPaused) {
                                    actionMuteNotifications.setVisible(false);
                                }

                                if (response.body().getCompanies() != null) {
                                    GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                                }
                            }

                            new Handler().postDelayed(() -> getChannels(), 200);
                        }

                        @Override
                        public void onFailure(@NotNull Call<AuthInitModel> call, @NotNull Throwable t) {
                            getChannels();
                        }
                    });
        } else {
            getChannels();
        }
    }

    private void getChannels() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).getChannels()
                    .enqueue(new Callback<ResponseChannels>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannels> call, @NotNull Response<ResponseChannels> response) {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().getChannels() != null) {
                                List<ChannelModel> channelModels = new ArrayList<>(response.body().getChannels());
                                chatMembersRVAdapter.setChannels(channelModels);
                                chatMessagesRVAdapter.setChannels(channelModels);
                                areAllChannelsVisible = true;
                                for (int i = 0; i < channelModels.size(); i++) {
                                    if (channelModels.get(i).isHideInChatsList()) {
                                        areAllChannelsVisible = false;
                                        break;
                                    }
                                }

                                if (channelId > 0) {
                                    boolean isChannelFound = false;
                                    for (int i = 0; i < channelModels.size(); i++) {
                                        if (channelModels.get(i).getId() == channelId) {
                                            manageChannelUiBasedOnChannelSettings(channelModels.get(i));
                                            isChannelFound = true;
                                            break;
                                        }
                                    }

                                    // The open channel is no longer available, leave the screen
                                    if (!isChannelFound) {
                                        onBackPressed();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannels> call, @NotNull Throwable t) {
                        }
                    });
        }
    }

    private void setupPauseNotifications() {
        View layoutDialogMuteNotifications = getLayoutInflater().inflate(R.layout.dialog_mute_notifications, null, false);
        rbChat30minutes = layoutDialogMuteNotifications.findViewById(R.id.rbChat30minutes);
        rbChat1hour = layoutDialogMuteNotifications.findViewById(R.id.rbChat1hour);
        rbChat6hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat6hours);
        rbChat12hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat12hours);
        rbChat24hours = layoutDialogMuteNotifications.findViewById(R.id.rbChat24hours);
        rbForever = layoutDialogMuteNotifications.findViewById(R.id.rbForever);

        Button btnCancelPauseNotifications = layoutDialogMuteNotifications.findViewById(R.id.btnCancelPauseNotifications);
        Button btnSetPauseNotifications = layoutDialogMuteNotifications.findViewById(R.id.btnSetPauseNotifications);

        btnCancelPauseNotifications.setOnClickListener(view -> muteNotificationsDialog.dismiss());
        btnSetPauseNotifications.setOnClickListener(view -> onSetPauseNotificationsClicked());

        muteNotificationsDialog = new BottomSheetDialog(this);
        muteNotificationsDialog.setContentView(layoutDialogMuteNotifications);
        muteNotificationsDialog.show();
    }

    private void performDeleteHistory() {
        @SuppressLint("InflateParams") View deleteHistoryDialogView = getLayoutInflater().inflate(R.layout.dialog_delete_history, null);
        TextView tvDeleteHistoryText_1 = deleteHistoryDialogView.findViewById(R.id.tvDeleteHistoryText_1);
        TextView tvDeleteHistoryText_2 = deleteHistoryDialogView.findViewById(R.id.tvDeleteHistoryText_2);
        RadioButton rbDeleteForMe = deleteHistoryDialogView.findViewById(R.id.rbDeleteForMe);
        RadioButton rbDeleteForAll = deleteHistoryDialogView.findViewById(R.id.rbDeleteForAll);

        tvDeleteHistoryText_2.setText(MyLocalization.localized_this_action_cannot_be_undone);
        rbDeleteForMe.setText(MyLocalization.localized_delete_my_history_only);
        rbDeleteForAll.setText(MyLocalization.localized_delete_history_for_all_members);

        if (isOwner && !isSingleChat) {
            tvDeleteHistoryText_1.setVisibility(View.GONE);
            tvDeleteHistoryText_2.setVisibility(View.GONE);

            new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                    .setView(deleteHistoryDialogView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        deleteHistory(rbDeleteForAll.isChecked());
                    })
                    .show();
        } else {
            if (!isSingleChat) {
                tvDeleteHistoryText_1.setText(Html.fromHtml(MyLocalization.localized_delete_history_channel
                        + " <b>" + TextUtils.htmlEncode(String.valueOf(channelName)) + "</b>?"));
                rbDeleteForMe.setVisibility(View.GONE);
                rbDeleteForAll.setVisibility(View.GONE);

                new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                        .setView(deleteHistoryDialogView)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            deleteHistory(false);
                        })
                        .show();
            } else {
                if (isMyChannel) {
                    tvDeleteHistoryText_1.setText(MyLocalization.localized_delete_history_own_channel);
                    rbDeleteForMe.setVisibility(View.GONE);
                    rbDeleteForAll.setVisibility(View.GONE);

                    new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                            .setView(deleteHistoryDialogView)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                deleteHistory(false);
                            })
                            .show();
                } else {
                    tvDeleteHistoryText_1.setText(Html.fromHtml(MyLocalization.localized_delete_history_single
                            + " <b>" + TextUtils.htmlEncode(String.valueOf(channelName)) + "</b>?"));
                    rbDeleteForMe.setVisibility(View.GONE);
                    rbDeleteForAll.setVisibility(View.GONE);

                    new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                            .setView(deleteHistoryDialogView)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                deleteHistory(false);
                            })
                            .show();
                }
            }
        }
    }

    private void deleteHistory(boolean isChecked) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceMessages.class)
                    .deleteHistory(channelId, isChecked ? 1 : 0)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                chatMessagesRVAdapter.clearMessages();
                                GetSaveMessage.clearChannelMessages(channelId);
                                setDefaults();
                                getStarredMessages();
                            } else {
                                Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setChannelRead() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_channel", channelId);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).putChannelRead(jsonObject)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                        }
                    });
        }
    }

    private void setChannelUnread() {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_channel", channelId);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).putChannelUnread(jsonObject)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                checkIsFromShareAndFinish();
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setUnsetPinToTop(final boolean isSet) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pin_to_top", isSet);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channelId, jsonObject)
                    .enqueue(new Callback<ResponseChannel>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannel> call, @NotNull Response<ResponseChannel> response) {
                            if (response.isSuccessful()) {
                                isPinnedToTop = isSet;
                                if (isPinnedToTop) {
                                    actionPinToTop.setTitle(MyLocalization.localized_unpin);
                                } else {
                                    actionPinToTop.setTitle(MyLocalization.localized_pin);
                                }
                                GetSaveChannels.downloadAndSaveChannels(ActivityChatMessages.this);
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannel> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setUnsetMute(final int muteUntilPeriod) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mute_until_period", muteUntilPeriod);

            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class).changeChannelProperty(channelId, jsonObject)
                    .enqueue(new Callback<ResponseChannel>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseChannel> call, @NotNull Response<ResponseChannel> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                                ChannelModel channelModel = response.body().getChannel();
                                isMute = channelModel.isMute();
                                setupTitleMute();
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseChannel> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteChat() {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();
            ApiClient.getClientWithHeaders(this, this)
                    .create(ApiInterfaceChannels.class)
                    .deleteChat(channelId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                GetSaveMessage.clearChannelMessages(channelId);
                            } else {
                                Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                            }
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                            Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
