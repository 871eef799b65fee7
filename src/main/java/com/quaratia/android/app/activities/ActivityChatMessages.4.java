package com.quaratia.android.app.activities;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.adapters.decoration.chat.ChatDecoration;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetCashedProjectsUseCase;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketFromChatRequest;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.request.RequestUserRename;
import com.quaratia.android.app.network.response.ResponseIsRenamed;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.network.response.ResponseUser;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MessageFileUploadingModel;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements
        RetrofitErrorHandler,
        NetworkReceiver.ConnectionReceiverListener {

    private TextView tvCreateTask;
    private RecyclerView rvProjectSelect;
    private ProjectSelectRvAdapter projectSelectRvAdapter;

    private boolean isSingleChat;
    private boolean isMyChannel;
    private String channelName;
    private static int channelId;

    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();


    private boolean allowRefreshMessages = true;

    private int page = 1;
    private int bottomLoadedPage = 1;

    private String lastMessageTimeInCompanyTimezone = "";


    private int messagesPaginationPageCount = 0;


    private RecyclerView rvChatMessages;

    private FloatingActionButton fabScrollToLastMessage;


    private int selectedMessagesCount = 0;

    private ConstraintLayout clCreateTaskContainer;


    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private LinearLayoutManager layoutManager;


    private ChatDecoration chatDecoration;
    private TextView tvChannelSubtitle;

    public boolean showSaveDraftToast = true;

    private boolean allowFabStateChange = true;


    private int pmChannelPartnerId;
    private ItemTouchHelper itemTouchHelper;

    // date divider
    private Timer timerHidePopupDate = new Timer();



    private boolean cameBackFromVideo = false;




    private int lastVisibleItemPosition;

    private EditText etMessage;




    private String downloadFileUrl;
    private String downloadFileName;



    private Date lastReadDate;

    interface OnProjectSelected {
        void onProjectSelected(Project project);
    }


    private void setupProjectAdapter(OnProjectSelected callback) {
        projectSelectRvAdapter = new ProjectSelectRvAdapter();
        projectSelectRvAdapter.setAdapterItemClickListener((position, view) -> {
            if (position > -1 && position < projectSelectRvAdapter.getItemCount()) {
                Project project = projectSelectRvAdapter.getItem(position);
                callback.onProjectSelected(project);
            }
        });
        projectSelectRvAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
        rvProjectSelect.setAdapter(projectSelectRvAdapter);
        setCashedProject();
    }

    private void createTicketFromMessages(Project project) {
        if (selectedMessagesCount > 0) {
            rvProjectSelect.setVisibility(View.GONE);
            ArrayList<Integer> messageIds = chatMessagesRVAdapter.getSelectedMessageIds();
            int projectId = project.getProjectId();
            createTicket(messageIds, projectId);
        } else {
            Toast.makeText(this, getString(R.string.error_please_select_at_least_one_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void setRestoreButton(AlertDialog alertDialog) {

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(v -> restoreUserName(alertDialog));

        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseIsRenamed> call = apiInterface.isUserRenamed(pmChannelPartnerId);

        call.enqueue(new Callback<ResponseIsRenamed>() {
            @Override
            public void onResponse(final Call<ResponseIsRenamed> call, final Response<ResponseIsRenamed> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isRenamed()) {
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseIsRenamed> call, final Throwable t) {
                t.printStackTrace();

                Toast.makeText(
                        ActivityChatMessages.this,
                        R.string.error_no_internet_connection,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    private void restoreUserName(AlertDialog alertDialog) {
        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseUser> call = apiInterface.resetUserName(pmChannelPartnerId);

        call.enqueue(getResponseUserCallback(alertDialog));
    }

    private void updateUserName(AlertDialog alertDialog, String name) {
        if (name.isEmpty()) {
            Toast.makeText(ActivityChatMessages.this,
                    R.string.user_name_cannot_be_empty,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }


        RequestUserRename request = new RequestUserRename(name);

        ApiInterfaceUsers apiInterface =
                ApiClient.getClientWithHeaders(this, null)
                        .create(ApiInterfaceUsers.class);

        Call<ResponseUser> call = apiInterface
                .renameUser(
                        pmChannelPartnerId,
                        request
                );

        call.enqueue(getResponseUserCallback(alertDialog));
    }

    private Callback<ResponseUser> getResponseUserCallback(AlertDialog alertDialog) {
        return new Callback<ResponseUser>() {
            @Override
            public void onResponse(final Call<ResponseUser> call, final Response<ResponseUser> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getUser() != null) {
                        UserModel userModel = response.body().getUser();
                        channelName = userModel.getName();
                        setupTitle(channelName);
                        alertDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(final Call<ResponseUser> call, final Throwable t) {
                t.printStackTrace();

                Toast.makeText(
                        ActivityChatMessages.this,
                        R.string.error_no_internet_connection,
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.copy), text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_copied, Toast.LENGTH_LONG).show();
        }
    }


    private String makeLastSeen() {
        String string = tvChannelSubtitle.getText().toString();
        String pattern = "Seen (.*)\\.";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(string);
        if (m.find()) {
            return getString(R.string.last_seen) + ": " + m.group(1);
        } else {
            return getString(R.string.name);
        }
    }


    private void createTicket(ArrayList<Integer> ids, int projectId) {
        if (MyUtils.isNetworkAvailable()) {
            showProgress();

            TicketFromChatRequest requestModel = new TicketFromChatRequest(projectId, ids);

            ApiInterfaceTickets apiInterface = ApiClient
                    .getClientWithHeaders(this, this)
                    .create(ApiInterfaceTickets.class);

            apiInterface.createTicketFromChat(requestModel)
                    .enqueue(new Callback<ResponseTicket>() {
                        @Override
                        public void onResponse(final Call<ResponseTicket> call, final Response<ResponseTicket> response) {
                            hideProgress();

                            ResponseTicket r = response.body();

                            if (r != null && r.getTicketModel() != null) {
                                String number = r.getTicketModel().getNumber();

                                Intent intent = new Intent(ActivityChatMessages.this, ActivityTicket.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("key_is_from_share", true);
                                intent.putExtra("key_ticket_number", number);
                                startActivity(intent);
                                finish();
                            }

                            chatMessagesRVAdapter.clearMessages();
                        }

                        @Override
                        public void onFailure(final Call<ResponseTicket> call, final Throwable t) {
                            t.printStackTrace();

                            hideProgress();
                            chatMessagesRVAdapter.clearMessages();
                        }
                    });
        }
    }

    private void onCreateTaskClicked() {
        if (selectedMessagesCount > 0) {
            rvProjectSelect.setVisibility(View.VISIBLE);
            setupProjectAdapter(this::createTicketFromMessages);
        } else {
            Toast.makeText(this, getString(R.string.error_please_select_at_least_one_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void setCashedProject() {
        GetCashedProjectsUseCase.getCashedProject(
                projects -> {
                    final Handler timerHandler = new Handler(Looper.getMainLooper());
                    timerHandler.postDelayed(() -> {
                        projectSelectRvAdapter.setCurrentProjectId(MyUserParams.getClientSettings().getDefaultProjectId());
                        projectSelectRvAdapter.setToAnimate();
                        projectSelectRvAdapter.setShowCurrent(true);
                        projectSelectRvAdapter.setProjects(projects);
                        projectSelectRvAdapter.notifyDataSetChanged();
                    }, DelayConstants.DELAY);
                },
                throwable -> {
                }
        );
    }

    private void onCancelCrateTaskClicked() {
        clCreateTaskContainer.setVisibility(View.GONE);
        rvProjectSelect.setVisibility(View.GONE);
        chatMessagesRVAdapter.clearSelectingMessages();
    }

    private void onSlideTextClicked(View v) {
        MyVibrator.vibrateOneShot(v);
        new Handler().postDelayed(() -> stopRecording(false, false), DelayConstants.TWO_HG_MILLIS);
    }


    private void onTryAgainClicked() {
        if (MyUtils.isNetworkAvailable()) {
            getCompanyUsers();
            getStarredMessages();
            getSettings();
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    private void setupMessagesRvAdapter() {
        // get saved ChatMessageRvAdapter
        ArrayList<MessageFileUploadingModel> list = MyGlobals.getMessageFileUploadingModels();
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelId() == channelId) {
                chatMessagesRVAdapter = list.get(i).getChatMessagesRVAdapter();
                serverMessagesList = list.get(i).getServerMessagesList();
                flag = true;
                break;
            }
        }

        if (!flag || chatMessagesRVAdapter == null) {
            chatMessagesRVAdapter = new ChatMessagesRVAdapter();
            chatMessagesRVAdapter.setIsMyChannelAndSingleChat(isMyChannel, isSingleChat);
            chatMessagesRVAdapter.setChannelName(channelName);
            chatMessagesRVAdapter.setDownloadCallback((url, filename) -> {
                downloadFileUrl = url;
                downloadFileName = filename;
                if ((downloadFileUrl == null) || (!downloadFileUrl.startsWith("http")) || (downloadFileName == null) || (downloadFileName.isEmpty())) {
                    Toast.makeText(
                            MyApplication.getInstance(),
                            R.string.error_something_went_wrong_try_again,
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                checkRequestPermissionToDownloadFile();
            });

            chatMessagesRVAdapter.setAdapterOnMessageClickListener((model, viewId) -> {
                if (viewId == -1) {
                    scrollOrLoadDestinationMessage(model);
                } else if (model != null) {
                    stopLoadingOrDeleteMessageFile(model);
                }
            });

            chatMessagesRVAdapter.setAdapterOnVideoClickListener(this::onMessageVideoClicked);

            chatMessagesRVAdapter.setAdapterOnMessageSelectedClickListener(this::onMessageSelected);
        }

        layoutManager = (LinearLayoutManager) rvChatMessages.getLayoutManager();
        rvChatMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            private int totalDy = 0;
            private final int scrollValue = MyUtils.dpToPx(100);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager == null) return;

                showMessagePopupDate();
                hideMessagePopupDate();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int totalItemCount = chatMessagesRVAdapter.getItemCount();

                MessageModel lastVisibleMessage = chatMessagesRVAdapter.getMessage(lastVisibleItemPosition);

                if (lastVisibleMessage != null
                        && (lastMessageTimeInCompanyTimezone.isEmpty()
                        || lastMessageTimeInCompanyTimezone
                        .equals(MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(lastVisibleMessage.getMessageDate())))
                ) {
                    fabScrollToLastMessage.hide();
                } else if (allowFabStateChange) {
                    totalDy += dy;

                    if (dy > 0) {
                        if (totalDy > scrollValue) {
                            totalDy = 0;
                            fabScrollToLastMessage.show();
                        }
                    } else {
                        if (totalDy < -scrollValue) {
                            totalDy = 0;
                            fabScrollToLastMessage.hide();
                        }
                    }
                }

                if (allowRefreshMessages
                        && page < messagesPaginationPageCount
                        && firstVisibleItemPosition > 0
                        && firstVisibleItemPosition < 5
                        && MyUtils.isNetworkAvailable()
                ) {
                    page++;
                    getMessages();
                }

                if (allowRefreshMessages
                        && bottomLoadedPage > 1
                        && lastVisibleItemPosition > totalItemCount - 5
                        && MyUtils.isNetworkAvailable()
                ) {
                    loadPreviousPage(bottomLoadedPage - 1);
                }
            }
        });


        chatDecoration = new ChatDecoration(this);
        rvChatMessages.setAdapter(chatMessagesRVAdapter);
        rvChatMessages.addItemDecoration(chatDecoration);
    }

    private void onMessageVideoClicked(FileModel fileModel, View sharedView) {
        MyUtils.hideKeypad(etMessage);
        etMessage.clearFocus();
        MyVideoPlayer.releasePlayer();
        showSaveDraftToast = false;

        new Handler().postDelayed(() -> {
            cameBackFromVideo = true;
            Intent intent = new Intent(this, ActivityVideo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String url = fileModel.getFileInfoModel().getFile().getUrl();
            intent.putExtra("key_video_url", url);
            intent.putExtra("key_video_name", MyFileUtils.getFileName(fileModel.getFileNameWithExtension(), fileModel.getMimeType()));
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedView, "shared_element_container").toBundle());
        }, DelayConstants.DELAY);
    }

    private void onMessageSelected(int messageCount) {
        this.selectedMessagesCount = messageCount;
        clCreateTaskContainer.setVisibility(View.VISIBLE);
        tvCreateTask.setText(String.format(getString(R.string.create_task_num), messageCount));
    }


    private void onAddItemDate(MessageModel item) {
        chatDecoration.addDate(item.getMessageDate());
    }

    private void showMessagePopupDate() {
        runOnUiThread(() -> {
            timerHidePopupDate.cancel();
            chatDecoration.show();
        });
    }

    private void hideMessagePopupDate() {

        timerHidePopupDate = new Timer();
        timerHidePopupDate.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    chatDecoration.hide();
                    chatMessagesRVAdapter.notifyDataSetChanged();
                });
            }
        }, DelayConstants.TWO_SEC);
    }


    private void setMessagesToRecyclerView(List<MessageModel> chatMessagesList) {
        allowFabStateChange = false;
        itemTouchHelper.attachToRecyclerView(null);
        chatMessagesRVAdapter.setMessages(generateMessagesDividers(chatMessagesList));
        allowFabStateChange = true;
        itemTouchHelper.attachToRecyclerView(rvChatMessages);
    }

    private List<MessageModel> generateMessagesDividers(List<MessageModel> chatMessagesList) {
        List<MessageModel> list = new ArrayList<>();

        for (int i = 0; i < chatMessagesList.size(); i++) {

            Date messageDate = chatMessagesList.get(i).getMessageDate();
            String messageDateString = MyDateTime.get_d_MMMM_yyyy(messageDate);

            if (i == 0) {
                //  unread messages marker
                if (chatMessagesList.get(i).getUserId() != MyPrefs.getInt("pref_user_id", -1)
                        && messageDate != null
                        && lastReadDate != null
                        && messageDate.after(lastReadDate)
                ) {
                    MessageModel model = new MessageModel();
                    model.setItemType(8);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                }
                //  date
                MessageModel model = new MessageModel();
                model.setItemType(7);
                model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                list.add(model);
                onAddItemDate(model);
            } else {

                //  unread messages for any message except for first
                if (chatMessagesList.get(i).getUserId() != MyPrefs.getInt("pref_user_id", -1)
                        && messageDate != null
                        && lastReadDate != null
                        && messageDate.after(lastReadDate)
                        && !chatMessagesList.get(i - 1).getMessageDate().after(lastReadDate)) {
                    MessageModel model = new MessageModel();
                    model.setItemType(8);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                }

                //  date
                if (!messageDateString.equals(MyDateTime.get_d_MMMM_yyyy(chatMessagesList.get(i - 1).getMessageDate()))) {
                    MessageModel model = new MessageModel();
                    model.setItemType(7);
                    model.setMessageDate(chatMessagesList.get(i).getMessageDate());
                    list.add(model);
                    onAddItemDate(model);
                }
            }
            //  message
            list.add(chatMessagesList.get(i));
        }

        return list;
    }


}
