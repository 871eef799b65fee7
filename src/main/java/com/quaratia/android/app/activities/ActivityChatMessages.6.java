package com.quaratia.android.app.activities;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatMembersRVAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {
    private RecyclerView rvChatMessages;
    private LinearLayout llMessagesTryAgain;
    private TextView tvMessagesCannotReachServers;
    private Button btnMessagesTryAgain;
    private TextView tvChannelTitle;

    private ImageView ivOpenAttachDialog;
    private ImageView ivRecordAudioSend;

    // Placeholder for better UX:
    private FrameLayout flMessagesPlaceholder;

    private Date lastReadDate;

    private static int channelId;
    private String channelName;

    private SearchView searchViewMessages;

    // Using server messages list to save DB local ID and local IDs for new messages:
    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
    private ChatMessagesRVAdapter chatMessagesRVAdapter;

    private boolean allowRefreshMessages = true;
    private int page = 1;
    private String lastMessageTimeInCompanyTimezone = "";
    private int messagesPaginationPageCount = 0;
    private int totalMessagesCount = 0;

    private boolean isConnectionError = false;
    private LinearLayout llSearchResults;
    private ImageView ivSearchUp;
    private ImageView ivSearchDown;
    private TextView tvSearchResultCount;

    private LinearLayoutManager layoutManager;

    private boolean allowFabStateChange = true;
    private MessageModel destinationStarredMessage = null;

    private Timer timerSearchQuery = new Timer();
    private String searchKeyword = "";
    private int searchedMessagesSize = 0;
    private int searchedMessagePosition = 0;

    private void getMessages() {
        setupTitle(getString(R.string.updating));
        isConnectionError = false;
        allowRefreshMessages = false;
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            ApiInterfaceMessages apiInterface;
            Call<ResponseMessages> call;
            if (page != 1 && !lastMessageTimeInCompanyTimezone.isEmpty()) {
                apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
                call = apiInterface.getMessagesWithFilter(channelId, 100, page, lastMessageTimeInCompanyTimezone);
            } else {
                apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
                call = apiInterface.getMessages(channelId, 100, page);
            }
            call.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    hideProgress();
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        String multipageNumberStr;
                        if (response.headers().get("X-Pagination-Page-Count") != null) {
                            multipageNumberStr = response.headers().get("X-Pagination-Page-Count");
                            if (multipageNumberStr != null && !multipageNumberStr.isEmpty())
                                messagesPaginationPageCount = Integer.parseInt(multipageNumberStr);
                        }
                        if (response.headers().get("X-Pagination-Total-Count") != null) {
                            multipageNumberStr = response.headers().get("X-Pagination-Total-Count");
                            if (multipageNumberStr != null && !multipageNumberStr.isEmpty())
                                totalMessagesCount = Integer.parseInt(multipageNumberStr);
                        }

                        if (page == 1) {
                            layoutManager = new LinearLayoutManager(ActivityChatMessages.this);
                            layoutManager.setStackFromEnd(true);
                            rvChatMessages.setLayoutManager(layoutManager);

                            for (int i = 0; i < serverMessagesList.size(); i++) {
                                if (serverMessagesList.get(i).getLocalId() < 1) {
                                    serverMessagesList.remove(i);
                                    i--;
                                }
                            }
                        }

                        serverMessagesList.addAll(response.body().getMessages());

                        // Sort messages by date asc:
                        Collections.sort(serverMessagesList, (msg1, msg2) -> msg1.getMessageDate().compareTo(msg2.getMessageDate()));

                        int oldOkhttpItemsCount = chatMessagesRVAdapter.getItemCount();
                        int okhttpItemToKeepOnTop = 0;

                        layoutManager = (LinearLayoutManager) rvChatMessages.getLayoutManager();
                        if (layoutManager != null)
                            okhttpItemToKeepOnTop = layoutManager.findFirstVisibleItemPosition();

                        postProcessingSuccessCase();

                        GetSaveMessage.refreshRemoteAndStarredMessagesAtDb(serverMessagesList, starredMessages, channelId);

                        if (page == 1 && serverMessagesList.size() > 0) {
                            try {
                                lastMessageTimeInCompanyTimezone = MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(serverMessagesList.get(serverMessagesList.size() - 1).getMessageDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        allowFabStateChange = false;
                        if (page == 1) {
                            rvChatMessages.scrollBy(0, 1);
                            int dateLineIndex = -1;
                            if (lastReadDate != null)
                                for (int i = 0; i < chatMessagesRVAdapter.getMessages().size(); i++) {
                                    if (chatMessagesRVAdapter.getMessages().get(i).getItemType() == 8) {
                                        dateLineIndex = i;
                                        break;
                                    }
                                }
                            if (dateLineIndex > -1)
                                rvChatMessages.scrollToPosition(dateLineIndex);
                            else
                                rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
                        } else {
                            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - oldOkhttpItemsCount + okhttpItemToKeepOnTop - 1);
                            rvChatMessages.scrollBy(0, rvChatMessages.getHeight());
                        }
                        allowFabStateChange = true;

                        sendUnsentMessages();
                    } else {
                        postProcessingErrorCase(-1);
                        if (page > 1)
                            page--;

                        if (channelId > 0 && serverMessagesList.size() == 0)
                            isConnectionError = true;
                    }

                    manageUIs();
                    setChannelRead();

                    // Scroll to or load the pending destination message:
                    if (destinationStarredMessage != null) {
                        scrollOrLoadDestinationMessage(destinationStarredMessage);
                        destinationStarredMessage = null;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    hideProgress();
                    postProcessingErrorCase(-1);
                    if (page > 1)
                        page--;

                    if (serverMessagesList.size() == 0)
                        isConnectionError = true;

                    manageUIs();
                    setChannelRead();

                    // Scroll to or load the pending destination message:
                    if (destinationStarredMessage != null) {
                        scrollOrLoadDestinationMessage(destinationStarredMessage);
                        destinationStarredMessage = null;
                    }
                }
            });
        } else {
            // No internet connection:
            postProcessingErrorCase(-1);
            if (page > 1)
                page--;

            if (serverMessagesList.size() == 0)
                isConnectionError = true;

            manageUIs();
            setChannelRead();

            // Scroll to or load the pending destination message:
            if (destinationStarredMessage != null) {
                scrollOrLoadDestinationMessage(destinationStarredMessage);
                destinationStarredMessage = null;
            }
        }
    }

    private void searchMessages() {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceMessages apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceMessages.class);
            Call<ResponseMessages> call = apiInterface.searchMessages(channelId, searchKeyword);
            call.enqueue(new Callback<ResponseMessages>() {
                @Override
                public void onResponse(@NonNull Call<ResponseMessages> call, @NonNull Response<ResponseMessages> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                        List<MessageModel> searchedMessagesList = new ArrayList<>(response.body().getMessages());
                        searchedMessagesSize = searchedMessagesList.size();
                        searchedMessagePosition = 0;

                        if (searchedMessagesSize == 0)
                            tvSearchResultCount.setText(R.string.no_results);
                        else
                            setSearchedMessagesCount(1, searchedMessagesSize);

                        if (searchedMessagesSize > 1) {
                            enableSearchUp();
                            ivSearchUp.setOnClickListener(view -> {
                                if (searchedMessagePosition < searchedMessagesSize - 1) {
                                    searchedMessagePosition++;
                                    setSearchedMessagesCount(searchedMessagePosition + 1, searchedMessagesSize);
                                    scrollOrLoadDestinationMessage(searchedMessagesList.get(searchedMessagePosition));
                                    enableSearchDown();
                                    if (searchedMessagePosition == searchedMessagesSize - 1)
                                        disableSearchUp();
                                }
                            });
                            ivSearchDown.setOnClickListener(view -> {
                                if (searchedMessagePosition > 0) {
                                    searchedMessagePosition--;
                                    setSearchedMessagesCount(searchedMessagePosition + 1, searchedMessagesSize);
                                    scrollOrLoadDestinationMessage(searchedMessagesList.get(searchedMessagePosition));
                                    enableSearchUp();
                                    if (searchedMessagePosition == 0)
                                        disableSearchDown();
                                }
                            });
                        } else
                            disableSearchUp();
                        disableSearchDown();

                        if (searchedMessagesSize > 0)
                            scrollOrLoadDestinationMessage(searchedMessagesList.get(0));
                    } else
                        Toast.makeText(ActivityChatMessages.this, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseMessages> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(ActivityChatMessages.this, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
    }

    private void enableSearchUp() {
        ivSearchUp.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        ivSearchUp.setEnabled(true);
    }

    private void disableSearchUp() {
        ivSearchUp.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
        ivSearchUp.setEnabled(false);
    }

    private void enableSearchDown() {
        ivSearchDown.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        ivSearchDown.setEnabled(true);
    }

    private void disableSearchDown() {
        ivSearchDown.setColorFilter(ContextCompat.getColor(this, R.color.grey_BDBDBD_400), PorterDuff.Mode.SRC_IN);
        ivSearchDown.setEnabled(false);
    }

    private void manageUIs() {
        if (serverMessagesList.size() > 0)
            llMessagesTryAgain.setVisibility(View.GONE);
        else {
            if (isConnectionError) {
                tvMessagesCannotReachServers.setText(R.string.error_cannot_reach_quwi_servers_try_again);
                btnMessagesTryAgain.setVisibility(View.VISIBLE);
            } else {
                tvMessagesCannotReachServers.setText(MyLocalization.localized_no_messages);
                btnMessagesTryAgain.setVisibility(View.GONE);
            }
            llMessagesTryAgain.setVisibility(View.VISIBLE);
        }
        setupTitle(channelName);

        // Hide the progress placeholder:
        flMessagesPlaceholder.setVisibility(View.GONE);
    }

    private MenuItem actionEdit;
    private MenuItem actionPinToTop;
    private MenuItem actionSearch;
    private MenuItem actionMarkAsUnread;
    private MenuItem actionMuteNotifications;
    private boolean isMute = false;
    private MenuItem actionHideFromChatsList;
    private boolean isHideInChatsList = false;
    private MenuItem actionDeleteAndLeaveGroup;
    private MenuItem actionDeleteHistory;
    private MenuItem actionDeleteContact;
    private boolean isPinnedToTop = false;
    private boolean isMyChannel;
    private int pmChannelPartnerId;
    private boolean isSingleChat;
    private boolean isAuthor;
    private ChatMembersRVAdapter chatMembersRVAdapter;
    private ArrayList<Integer> participantsIds = new ArrayList<>();
    private boolean isChatNotificationsEnabled = true;
    private boolean isChatNotificationsPaused = false;

    private void manageChannelUiBasedOnChannelSettings(ChannelModel channelModel) {
        isMute = channelModel.isMute();
        isPinnedToTop = channelModel.getPinDate() != null;
        isHideInChatsList = channelModel.isHideInChatsList();
        String type = channelModel.getType();
        pmChannelPartnerId = channelModel.getPartnerId();
        isAuthor = channelModel.isAuthor();
        if (chatMembersRVAdapter != null && isAuthor)
            chatMembersRVAdapter.setIsAuthor();
        participantsIds.clear();
        participantsIds.addAll(channelModel.getParticipantsIds());
        // Generate chat members for the channel/group after a short delay:
        Handler handler = new Handler();
        handler.postDelayed(this::generateChannelMembers, 500);

        isMyChannel = pmChannelPartnerId == MyPrefs.getInt("pref_user_id", -1);

        isSingleChat = "pm".equalsIgnoreCase(type);
        lastReadDate = channelModel.getLastMessageReadDate();

        setupTitleMute();

        if (actionEdit == null
                || actionPinToTop == null
                || actionSearch == null
                || actionMarkAsUnread == null
                || actionHideFromChatsList == null
                || actionMuteNotifications == null
                || actionDeleteHistory == null
                || actionDeleteContact == null)
            return;
        actionEdit.setVisible(false);

        actionPinToTop.setVisible(true);
        actionSearch.setVisible(true);
        actionMarkAsUnread.setVisible(true);
        actionDeleteHistory.setVisible(true);

        if (isMyChannel) {
            actionMuteNotifications.setVisible(false);
            actionHideFromChatsList.setVisible(false);
            actionDeleteAndLeaveGroup.setVisible(false);
            actionDeleteContact.setVisible(true);
        } else if (isSingleChat) {
            actionMuteNotifications.setVisible(isChatNotificationsEnabled && !isChatNotificationsPaused);
            actionHideFromChatsList.setVisible(true);
            actionDeleteAndLeaveGroup.setVisible(false);
            actionDeleteContact.setVisible(true);
        } else {
            actionEdit.setVisible(true);
            actionMuteNotifications.setVisible(isChatNotificationsEnabled && !isChatNotificationsPaused);
            actionHideFromChatsList.setVisible(true);
            actionDeleteAndLeaveGroup.setVisible(true);
            actionDeleteContact.setVisible(false);
        }

        updateMenuItemTitles();
    }

    private void setupTitle(String title) {
        if (title != null && !title.isEmpty())
            tvChannelTitle.setText(MyUtils.makeFirstLetterCaps(title));
    }

    private void setupTitleMute() {
        if (isMute)
            tvChannelTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_mute_blue_10dp, 0);
        else
            tvChannelTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setSearchedMessagesCount(int currentIndex, int maxIndex) {
        String currentSearchedMessagesCount = currentIndex + " " + getString(R.string.of_en) + " " + maxIndex;
        tvSearchResultCount.setText(currentSearchedMessagesCount);
    }

    private void hideSearch() {
        timerSearchQuery.cancel();
        searchViewMessages.setVisibility(View.GONE);
        searchViewMessages.setQuery("", false);
        llSearchResults.setVisibility(View.GONE);
        tvSearchResultCount.setText("");
        chatMessagesRVAdapter.setSearchKeyword("");
        searchKeyword = "";
        searchedMessagesSize = 0;
        searchedMessagePosition = 0;
    }

    private void enableDisableViews(boolean enabled) {
        ivOpenAttachDialog.setEnabled(enabled);
        ivRecordAudioSend.setEnabled(enabled);
    }
}
