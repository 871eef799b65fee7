/*
 * Shows a profile card for one user (avatar, online state, last seen, nickname) with actions to
 * copy the nickname, invite the user to a project, and rename the user or restore the name.
 * Callers set the user with setUser and then call show; show does nothing when no user is set. The
 * invite action chains three asynchronous use cases: company info, then the project list, then the
 * private channel with this user. Each result is stored in a field, and the project picker opens
 * only after all three succeed. Picking a project fills the company's sample message with a join
 * link and secret word and opens the private chat with that text as a draft. A successful rename
 * or restore posts a UserRenamedEvent on the default EventBus.
 */
package com.quaratia.android.app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.databinding.DialogInviteToProjectBinding;
import com.quaratia.android.app.databinding.DialogTodoListTaskBinding;
import com.quaratia.android.app.databinding.DialogUserInfoBinding;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.channels.GetPartnerChannelUseCase;
import com.quaratia.android.app.domain.company.GetMyCompanyInfoUseCase;
import com.quaratia.android.app.domain.events.UserRenamedEvent;
import com.quaratia.android.app.domain.project.GetProjectsUseCase;
import com.quaratia.android.app.domain.users.CheckUserRenamedUseCase;
import com.quaratia.android.app.domain.users.RenameUserUseCase;
import com.quaratia.android.app.domain.users.ResetUserNameUseCase;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.Toaster;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoDialog {

    /**
     * Set through setUser. Every method except show and getLastSeenFormatted reads it without a
     * null check.
     */
    private UserModel user;
    private CompanyInfo companyInfo;
    /**
     * Filled by the invite fetch chain; it stays null if the chain never reaches the channel step.
     */
    private ChannelModel channel;
    /**
     * Emptied and refilled on every fetch, so repeated invites do not pile up duplicate projects.
     */
    private final ArrayList<Project> projects = new ArrayList<>();

    private final Context context;
    private final CheckUserRenamedUseCase checkUserRenamed;
    private final RenameUserUseCase renameUser;
    private final ResetUserNameUseCase resetUserName;
    private final GetMyCompanyInfoUseCase getMyCompanyInfo;
    private final GetProjectsUseCase getProjectsUseCase;
    private final GetPartnerChannelUseCase getPartnerChannel;

    /**
     * The use cases are created once per dialog object and reused across repeated show calls.
     * Dismissing the edit-name dialog cancels the three rename-related ones.
     */
    public UserInfoDialog(Context context) {
        this.context = context;
        checkUserRenamed = new CheckUserRenamedUseCase(context);
        renameUser = new RenameUserUseCase(context);
        resetUserName = new ResetUserNameUseCase(context);
        getMyCompanyInfo = new GetMyCompanyInfoUseCase(context);
        getProjectsUseCase = new GetProjectsUseCase(context);
        getPartnerChannel = new GetPartnerChannelUseCase(context);
    }

    public UserInfoDialog setUser(UserModel user) {
        this.user = user;
        return this;
    }

    public void show() {
        if (user == null) return;

        final DialogUserInfoBinding binding = DialogUserInfoBinding.inflate(LayoutInflater.from(context));
        final RoundImageView rivAvatar = binding.rivAvatar;
        final ImageView ivOnlineIndicator = binding.ivOnlineIndicator;
        final TextView tvName = binding.tvName;
        final TextView tvLastSeen = binding.tvLastSeen;
        final TextView tvUsername = binding.tvUsername;
        final ImageView ivEditName = binding.ivEditName;

        binding.ivCopyNick.setOnClickListener(view -> MyUtils.copyToClipboard(user.getUserNick()));

        rivAvatar.setBackground(null);
        MyRoundedImage.set(rivAvatar, user.getAvatarUrl(), user.getName(), 160, 64);
        // Both flags arrive as ints, and only the value 1 counts as true.
        MyOnlineIndicator.set(ivOnlineIndicator, 1 == user.getIsTimerOnline(), 1 == user.getIsOnline());
        tvName.setText(MyUtils.makeFirstLetterCaps(user.getName()));
        tvLastSeen.setText(getLastSeenFormatted(context));
        tvUsername.setText(user.getUserNick());

        final var builder = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setNeutralButton(R.string.invite_to_the_project, null);

        final var profileDialog = builder.show();

        // getButton returns a button only after the dialog is shown, so the click handler is
        // replaced here. The replacement dismisses the profile before starting the fetch chain.
        Button btnNeutral = profileDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btnNeutral.setOnClickListener(view -> {
            profileDialog.dismiss();
            fetchCompanyAndProjects(this::showInviteDialog);
        });

        // The invite button shows only when the stored role is "owner" and the viewed user's
        // company id matches the stored one. For example, an owner of company 12 viewing a user of
        // company 12 sees it; any other role hides it.
        boolean isOwner = MyPrefs.getString("pref_role", "").equals("owner");
        int companyId = MyPrefs.getInt("pref_id_company", -1);
        int visibility = (isOwner && user.getCompanyId() == companyId)
                ? View.VISIBLE
                : View.GONE;
        btnNeutral.setVisibility(visibility);

        ivEditName.setOnClickListener(view -> {
            profileDialog.dismiss();
            showEditNameDialog();
        });
    }

    private void showInviteDialog() {
        DialogInviteToProjectBinding inviteBinding = DialogInviteToProjectBinding.inflate(LayoutInflater.from(context));
        TextView tvInviteTitle = inviteBinding.tvInviteTitle;
        RecyclerView rvProjectSelect = inviteBinding.rvProjectSelect;

        tvInviteTitle.setText(String.format("Please select a project to invite %s to:", user.getName()));
        rvProjectSelect.setLayoutManager(new FlexboxLayoutManager(context));

        final var builder = new AlertDialog.Builder(context)
                .setView(inviteBinding.getRoot());

        final var inviteDialog = builder.create();

        final var adapter = new ProjectSelectRvAdapter();
        // The adapter receives the projects field, which fetchProjects has just refilled.
        adapter.setProjects(projects);
        adapter.setAdapterItemClickListener((position, id) -> {
            // obtainItem can return null, and the click is then ignored while the picker stays
            // open.
            final var project = adapter.obtainItem(position);
            if (project != null) {
                inviteDialog.dismiss();
                inviteToProject(project);
            }
        });
        adapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
        rvProjectSelect.setAdapter(adapter);

        inviteDialog.show();
    }

    /**
     * First step of the chain. A failure at any step shows a toast and stops the chain, so onDone
     * never runs.
     */
    private void fetchCompanyAndProjects(final Runnable onDone) {
        getMyCompanyInfo.invoke(new ResultCallback<>() {
            @Override
            public void onSuccess(CompanyInfo result) {
                companyInfo = result;
                fetchProjects(onDone);
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        });
    }

    private void fetchProjects(final Runnable onDone) {
        getProjectsUseCase.invoke(new ResultCallback<>() {
            @Override
            public void onSuccess(List<Project> result) {
                projects.clear();
                projects.addAll(result);
                fetchPartnerChannel(onDone);
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        });
    }

    private void fetchPartnerChannel(final Runnable onDone) {
        getPartnerChannel.invoke(user.getId(), new ResultCallback<>() {
            @Override
            public void onSuccess(ChannelModel result) {
                channel = result;
                // Runs only after company info, projects and channel have all succeeded in order.
                onDone.run();
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        });
    }

    private void inviteToProject(Project project) {
        // Covers a company fetch that succeeded with a null result.
        if (companyInfo == null) {
            Toaster.show(R.string.error_no_internet_connection);
            return;
        }

        String secretWord = companyInfo.getSecretWord();
        // A missing or blank secret word is replaced with placeholder text so the template never
        // shows an empty slot.
        if (secretWord == null || secretWord.trim().isEmpty()) {
            secretWord = "[not required]";
        }

        // The placeholders are replaced as literal text. For example, "Join {JOIN-LINK}" becomes
        // "Join " followed by the link from getProjectLink.
        goToPmChat(companyInfo.getSampleText()
                .replace("{JOIN-LINK}", getProjectLink(project))
                .replace("{SECRET-WORD}", secretWord));
    }

    private void goToPmChat(String draftMessage) {
        // Uses -1 for a missing channel or read date so the chat screen receives a plain long and
        // int.
        Date lastRead = channel == null ? null : channel.getLastMessageReadDate();
        long lastReadMillis = lastRead == null ? -1 : lastRead.getTime();

        Intent intent = new Intent(context, ActivityChatMessages.class);
        // CLEAR_TOP brings an existing chat activity in the task forward and clears the screens
        // above it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_channel_id", channel == null ? -1 : channel.getId());
        intent.putExtra("key_channel_name", user.getName());
        intent.putExtra("key_channel_image", user.getAvatarUrl());
        intent.putExtra("key_channel_last_read_date", lastReadMillis);
        intent.putExtra("key_pm_channel_partner_id", user.getId());
        intent.putExtra("key_channel_type", "pm");
        intent.putExtra("key_message_draft_text", draftMessage);
        context.startActivity(intent);
    }

    private String getProjectLink(Project project) {
        String companyUid = MyPrefs.getString("pref_company_uid", "");
        // For company uid "abc" and project uid "p1", the link is the base_url string followed by
        // "c/abc/s/p1".
        return context.getString(R.string.base_url) + "c/" + companyUid + "/s/" + project.getUid();
    }

    private String getLastSeenFormatted(Context context) {
        if (user == null) return null;
        boolean isOnline = user.getIsOnline() == 1;
        Date activityDate = user.getActivityDate();
        // The user counts as online when the flag is 1, when the elapsed-time text starts with
        // "0", or when there is no activity date. Otherwise the elapsed text is shown as "Last
        // seen: … ago.".
        if (isOnline || MyDateTime.getDateTimeAgo(context, activityDate).startsWith("0") || activityDate == null) {
            return "Online";
        } else {
            return String.format("Last seen: %s ago.", MyDateTime.getDateTimeAgo(context, activityDate));
        }
    }

    private void showEditNameDialog() {
        // Reuses the to-do task layout only for its single text field.
        DialogTodoListTaskBinding binding = DialogTodoListTaskBinding.inflate(LayoutInflater.from(context));
        EditText etDialogName = binding.etDialogName;

        etDialogName.setHint("Name");
        etDialogName.setText(user.getName());

        // Closing the dialog for any reason cancels any in-flight check, reset or rename call.
        android.content.DialogInterface.OnDismissListener canceler = dialog -> {
            checkUserRenamed.cancel();
            resetUserName.cancel();
            renameUser.cancel();
        };

        // The dialog is non-cancelable. Save and Restore get new handlers after show, so they
        // close the dialog only on success; Cancel keeps the default dismiss.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.edit_contact_name)
                .setView(binding.getRoot())
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.restore, null)
                .setPositiveButton(R.string.save, null)
                .setOnDismissListener(canceler)
                .show();

        setRestoreButton(dialog);

        Button btnSave = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnSave.setOnClickListener(view -> {
            String userName = etDialogName.getText().toString().trim();
            updateUserName(dialog, userName);
        });
    }

    /**
     * Restore starts hidden and appears only if the check reports the user was renamed. A failed
     * check leaves it hidden.
     */
    private void setRestoreButton(AlertDialog dialog) {
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setVisibility(View.GONE);
        btnNegative.setOnClickListener(view -> restoreUserName(dialog));

        checkUserRenamed.invoke(user.getId(), new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                btnNegative.setVisibility(result ?
                        View.VISIBLE :
                        View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        });
    }

    private void restoreUserName(AlertDialog dialog) {
        // Restore and rename share one callback, so both post the event and close the dialog on
        // success.
        resetUserName.invoke(user.getId(), getUserCallback(dialog));
    }

    private void updateUserName(AlertDialog dialog, String userName) {
        // The text was trimmed by the caller, so a whitespace-only name is rejected here as well.
        if (TextUtils.isEmpty(userName)) {
            Toaster.show(R.string.user_name_cannot_be_empty);
            return;
        }

        renameUser.invoke(user.getId(), userName, getUserCallback(dialog));
    }

    private ResultCallback<UserModel> getUserCallback(AlertDialog dialog) {
        return new ResultCallback<>() {
            @Override
            public void onSuccess(UserModel result) {
                // Posts the event before dismissing, and the dismissal then runs the canceler.
                EventBus.getDefault().post(new UserRenamedEvent());
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        };
    }
}
