package com.quaratia.android.app.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.dialogs.GroupEditorDialog;
import com.quaratia.android.app.model.ChannelCustomInfoModel;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;
import com.vanniktech.emoji.EmojiPopup;
import java.util.Objects;

import timber.log.Timber;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {

    private static int channelId;
    private static int channelPos;
    private String channelName;
    private String channelImage;
    private ImageView ivChatReplyCancel;
    private ImageView ivRecordAudioSend;
    private EditText etMessage;
    private boolean isSendButtonVisible = false;
    private LinearLayout llChatMembers, llSearchResults, llStarredMessages;
    private TextView tvChannelTitle;
    private ImageView ivOnlineIndicator;
    private MenuItem actionEdit, actionPinToTop, actionMarkAsUnread,
            actionHideFromChatsList, actionMuteNotifications, actionDeleteHistory,
            actionDeleteContact, actionDeleteAndLeaveGroup, actionSearch;
    private int myCompanyId;
    private boolean isOwner;
    private boolean isMyChannel;
    private boolean isSingleChat;
    private boolean isMute = false;
    private boolean isHideInChatsList = false;
    private boolean isPinnedToTop = false;
    private ImageView ivOpenAttachDialog;
    private BottomSheetDialog bottomSheetDialogAttachment;
    private BottomSheetDialog muteNotificationsDialog;
    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private RecyclerView rvChatMessages;
    private ImageView ivGoToStarredMessages;
    private FloatingActionButton fabScrollToLastMessage;
    private Button btnMessagesTryAgain;
    private int page = 1;
    private String lastMessageTimeInCompanyTimezone = "";
    private ImageView ivOpenEmoji;
    private EmojiPopup emojiPopup;
    private boolean isPopupShowing = false;
    private RoundImageView rivChannelImage;
    private PopupWindow popupWindow;
    private boolean isLaunchedFromNotification;
    private boolean isFromShare;
    private boolean isFromArchive;
    private int replyMessageId = 0;
    private boolean allowFabStateChange = true;
    private ConstraintLayout clCreateTaskContainer;
    private EditText etSearch;
    private SearchView searchViewMessages;
    private TextView tvCreateTask;
    private TextView tvSlideText;
    private CompanyInfo myCompanyInfo = null;
    private ProjectSelectRvAdapter projectSelectRvAdapter;
    private TextView tvCancelCreateTask;
    private RadioButton rbChat30minutes;
    private RadioButton rbChat1hour;
    private RadioButton rbChat6hours;
    private RadioButton rbChat12hours;
    private RadioButton rbChat24hours;
    private RadioButton rbForever;
    private MessageModel editingMessage;
    private FrameLayout flRecordTimeContainer;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopReceiverAndSending();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more_with_subitems, menu);
        actionEdit = menu.findItem(R.id.action_edit);
        actionPinToTop = menu.findItem(R.id.action_pin_to_top);
        actionSearch = menu.findItem(R.id.actionSearch);
        actionMarkAsUnread = menu.findItem(R.id.action_mark_as_unread);
        actionHideFromChatsList = menu.findItem(R.id.action_hide_from_chats_list);
        actionMuteNotifications = menu.findItem(R.id.action_mute_notifications);
        actionDeleteHistory = menu.findItem(R.id.action_delete_history);
        actionDeleteContact = menu.findItem(R.id.action_delete_contact);
        actionDeleteAndLeaveGroup = menu.findItem(R.id.action_delete_and_leave);

        getCachedChannels();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MyUtils.hideKeypad(etMessage);
        updateMenuItemTitles();
        return true;
    }

    private boolean isDraftChanged() {
        return !etMessage.getText().toString().equals(getIntent().getStringExtra("key_message_draft_text")) ||
                replyMessageId != getIntent().getIntExtra("key_message_draft_reply_id", 0);
    }

    private void updateMenuItemTitles() {
        if (isPinnedToTop) {
            actionPinToTop.setTitle(MyLocalization.localized_unpin);
        } else {
            actionPinToTop.setTitle(MyLocalization.localized_pin);
        }

        actionMarkAsUnread.setTitle(MyLocalization.localized_mark_as_unread);

        if (isHideInChatsList) {
            actionHideFromChatsList.setTitle(R.string.unarchive_chat);
        } else {
            actionHideFromChatsList.setTitle(R.string.archive_chat);
        }

        if (isMute) {
            actionMuteNotifications.setTitle(R.string.unmute_notifications);
        } else {
            actionMuteNotifications.setTitle(R.string.mute_notifications);
        }

        actionDeleteContact.setTitle(MyLocalization.localized_delete_conversation);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (searchViewMessages.getVisibility() == View.VISIBLE) {
                hideSearch();
            } else {
                onBackPressed();
            }

            return true;
        } else if (id == R.id.action_edit) {
            GroupEditorDialog.editGroup(channelId, channelName, channelImage, this::onGroupChanged);
            return true;
        } else if (id == R.id.action_pin_to_top) {
            setUnsetPinToTop(!isPinnedToTop);
            return true;
        } else if (id == R.id.actionSearch) {
            searchViewMessages.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
            llSearchResults.setVisibility(View.VISIBLE);
            return true;
        } else if (id == R.id.action_mark_as_unread) {
            setChannelUnread();
            return true;
        } else if (id == R.id.action_hide_from_chats_list) {
            if (isFromArchive) {
                unarchiveChannel();
            } else {
                moveChannelToArchive();
            }
            return true;
        } else if (id == R.id.action_mute_notifications) {
            if (isMute) {
                setUnsetMute(0);  // forever == -1, unset == 0
            } else {
                setupPauseNotifications();
            }
            return true;
        } else if (id == R.id.action_delete_history) {
            if (MyUtils.isNetworkAvailable())
                performDeleteHistory();
            else
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return true;
        } else if (id == R.id.action_delete_contact) {
            showDeleteConversationDialog();
            return true;
        } else if (id == R.id.action_delete_and_leave) {
            showDeleteAndLeaveGroupAlert();
            return true;
        }

        return true;
    }

    private void onGroupChanged(ChannelModel channel) {
        ChannelCustomInfoModel info = channel.getChannelCustomInfo();
        if (info == null) return;

        String channelName = info.getChannelName();
        String channelImage = info.getChannelLogo();

        boolean imageChanged = false;
        boolean titleChanged = false;

        if (!this.channelName.equals(channelName)) {
            this.channelName = channelName;
            setupTitle(channelName);
            titleChanged = true;
        }

        if (!Objects.equals(channelImage, this.channelImage)) {
            this.channelImage = channelImage;
            imageChanged = true;
        }

        if (imageChanged || titleChanged)
            MyRoundedImage.set(rivChannelImage, this.channelImage, this.channelName, 40, 16);
    }


    private void showDeleteConversationDialog() {
        new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                .setMessage(MyLocalization.localized_delete_conversation + "?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (d, w) -> {
                    d.dismiss();
                    deleteChat();
                })
                .show();
    }


    private void moveChannelToArchive() {
        if (isFromArchive || isFromShare || isLaunchedFromNotification) {
            Intent intent = new Intent(this, ActivityChatChannels.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (isFromShare || isLaunchedFromNotification) {
                intent.putExtra("key_go_to_main_page", true);
            }

            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_channel_id", channelId);
            intent.putExtra("key_channel_position", channelPos);
            setResult(RESULT_OK, intent);
        }

        finish();
    }


    private void unarchiveChannel() {
        if (isFromArchive) {
            Intent intent = new Intent();
            intent.putExtra("key_channel_id", channelId);
            intent.putExtra("key_channel_position", channelPos);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, ActivityChatChannels.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (isFromShare || isLaunchedFromNotification) {
                intent.putExtra("key_go_to_main_page", true);
            }
            startActivity(intent);
        }
        finish();
    }



    private void showDeleteAndLeaveGroupAlert() {
        new AlertDialog.Builder(this, R.style.RedBlueButtonsAlertDialogTheme)
                .setMessage(R.string.delete_and_leave_group_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, (d, w) -> {
                    d.dismiss();
                    deleteChat();
                })
                .show();
    }


    private void openActivityStarredMessages() {
        Intent intent = new Intent(ActivityChatMessages.this, ActivityStarredMessages.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_my", isMyChannel);
        intent.putExtra("key_channel_pm", isSingleChat);
        startActivityForResult(intent, 2007);
    }


    private void onScrollToLastMessage() {
        fabScrollToLastMessage.hide();

        MessageModel lastMessage = chatMessagesRVAdapter.getMessage(chatMessagesRVAdapter.getItemCount() - 1);

        // Check if user has a fresh list of messages
        if (page == 1 || (lastMessage != null &&
                !lastMessageTimeInCompanyTimezone.isEmpty() &&
                lastMessageTimeInCompanyTimezone.equals(MyDateTime.get_yyyy_MM_dd_T_HH_mm_ss_SSS_Company_Timezone(lastMessage.getMessageDate())))
        ) {
            // Just scroll to last position
            allowFabStateChange = false;
            rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
            allowFabStateChange = true;
        } else {
            // Reload list of messages
            setDefaults();
            getMessages();
        }
    }


    private void openAttachDialog() {
        MyUtils.hideKeypad(etMessage);
        if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            bottomSheetDialogAttachment.show();
        } else {
            MyDiskSpaceWarning myDiskSpaceWarning = new MyDiskSpaceWarning();
            myDiskSpaceWarning.show(this);
        }
    }


    private void onRecordAudioClicked() {
        if (MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            if (isSendButtonVisible) {
                String messageText = etMessage.getText().toString().trim();

                if (!messageText.isEmpty()) {
                    if (channelId > 0) {
                        if (editingMessage != null) {
                            createEditTextPreview(messageText);
                        } else {
                            createTextPreview(messageText);
                        }
                    } else {
                        createNewPmChannelAndSendMessage(messageText);
                    }
                }
            }
        } else {
            MyDiskSpaceWarning myDiskSpaceWarning = new MyDiskSpaceWarning();
            myDiskSpaceWarning.show(this);
        }
    }


    private void onSetPauseNotificationsClicked() {
        if (rbChat30minutes.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(1800);   // 1800 = 30 minutes
        } else if (rbChat1hour.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(3600);   // 3600 = 1 hour
        } else if (rbChat6hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(21600);   // 21600 = 6 hours
        } else if (rbChat12hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(43200);   // 43200 = 12 hours
        } else if (rbChat24hours.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(86400);   // 86400 = 24 hours
        } else if (rbForever.isChecked()) {
            muteNotificationsDialog.dismiss();
            setUnsetMute(-1);   // forever == -1, unset == 0
        } else {
            Toast.makeText(this, R.string.select_date_period, Toast.LENGTH_SHORT).show();
        }
    }


    private void onChatMessageClicked() {
        if (isPopupShowing) {
            isPopupShowing = false;
        } else { //need to open the popup
            isPopupShowing = true;
            MyUtils.hideKeypad(llChatMembers);
            popupWindow.showAsDropDown(llChatMembers);
        }
    }


    private void setupClickListeners() {
        if (isSingleChat) {
            if (!isMyChannel) {
                llChatMembers.setOnClickListener(v -> showUserInfoDialog());
            } else {
                llChatMembers.setOnClickListener(null);
            }
        } else {
            llChatMembers.setOnClickListener(v -> onChatMessageClicked());
        }

        llStarredMessages.setOnClickListener(v -> showNextStarredMessage());
        ivGoToStarredMessages.setOnClickListener(v -> openActivityStarredMessages());
        fabScrollToLastMessage.setOnClickListener(v -> onScrollToLastMessage());
        ivChatReplyCancel.setOnClickListener(v -> new Handler().postDelayed(this::hideReplySection, DelayConstants.TWO_HG_MILLIS));
        ivOpenEmoji.setOnClickListener(v -> new Handler().postDelayed(() -> emojiPopup.toggle(), DelayConstants.TWO_HG_MILLIS));
        ivOpenAttachDialog.setOnClickListener(v -> openAttachDialog());
        ivRecordAudioSend.setOnClickListener(v -> onRecordAudioClicked());
        btnMessagesTryAgain.setOnClickListener(v -> onTryAgainClicked());
        flRecordTimeContainer.setOnClickListener(null);
        tvSlideText.setOnClickListener(this::onSlideTextClicked);
        clCreateTaskContainer.setOnClickListener(v -> { });
        tvCreateTask.setOnClickListener(v -> onCreateTaskClicked());
        tvCancelCreateTask.setOnClickListener(v -> onCancelCrateTaskClicked());
    }


    private void showUserInfoDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_user_info, null);

        RoundImageView avatar = dialogView.findViewById(R.id.rivAvatar);
        ImageView indicator = dialogView.findViewById(R.id.ivOnlineIndicator);
        TextView name = dialogView.findViewById(R.id.tvName);
        TextView lastSeen = dialogView.findViewById(R.id.tvLastSeen);
        TextView tvUsername = dialogView.findViewById(R.id.tvUsername);
        ImageView editNameIV = dialogView.findViewById(R.id.ivEditName);
        ImageView copyNickIV = dialogView.findViewById(R.id.ivCopyNick);


        avatar.setBackground(null);
        MyRoundedImage.set(avatar, this.channelImage, this.channelName, 160, 64);

        indicator.setImageDrawable(ivOnlineIndicator.getDrawable());

        name.setText(tvChannelTitle.getText());
        lastSeen.setText(makeLastSeen());

        if (this.channelName != null && !this.channelName.isEmpty())
            name.setText(MyUtils.makeFirstLetterCaps(this.channelName));

        UserModel partner = getPartner();
        if (partner != null)
            tvUsername.setText(partner.getUserNick());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setNeutralButton(getString(R.string.invite_to_the_project), null)
                .create();

        dialog.show();

        if (partner != null) {
            Timber.e("isOwner=%s myCompanyId=%d partnerCompanyId=%d", isOwner, myCompanyId, partner.getCompanyId());
            if (isOwner && partner.getCompanyId() == myCompanyId) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> showInviteDialog(dialog, partner));
            } else {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
            copyNickIV.setOnClickListener(v -> copyToClipboard(partner.getUserNick()));
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
            copyNickIV.setVisibility(View.GONE);
        }

        editNameIV.setOnClickListener(v -> editName(dialog));
    }


    private void showInviteDialog(DialogInterface dialog, UserModel user) {
        dialog.dismiss();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_invite_to_project, null);
        TextView tvInviteTitle = dialogView.findViewById(R.id.tvInviteTitle);
        RecyclerView rvProjectSelect = dialogView.findViewById(R.id.rvProjectSelect);

        tvInviteTitle.setText(String.format("Please select a project to invite %s to:", user.getName()));
        rvProjectSelect.setLayoutManager(new FlexboxLayoutManager(this));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        setupProjectAdapter(p -> inviteToProject(alertDialog, p));
        rvProjectSelect.setAdapter(projectSelectRvAdapter);
        alertDialog.show();
    }


    private void inviteToProject(AlertDialog dialog, Project project) {
        dialog.dismiss();

        if (myCompanyInfo == null) {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        String secretWord = myCompanyInfo.getSecretWord();

        if (secretWord == null || secretWord.trim().isEmpty())
            secretWord = "[not required]";

        String text = myCompanyInfo
                .getSampleText()
                .replace("{JOIN-LINK}", getProjectLink(project))
                .replace("{SECRET-WORD}", secretWord);
        etMessage.setText(text);
    }


    private String getProjectLink(Project project) {
        String companyUID = MyPrefs.getString("pref_company_uid", "");
        return getString(R.string.base_url) + "c/" + companyUID + "/s/" + project.getUid();
    }


    private void editName(AlertDialog oldDialog) {
        oldDialog.dismiss();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_todo_list_task, null);
        EditText text = dialogView.findViewById(R.id.etDialogName);
        text.setText(channelName);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.edit_contact_name)
                .setView(dialogView)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.restore, null)
                .setPositiveButton(R.string.save, null)
                .create();

        dialog.show();
        setRestoreButton(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = text.getText().toString().trim();
            updateUserName(dialog, name);
        });
    }
}
