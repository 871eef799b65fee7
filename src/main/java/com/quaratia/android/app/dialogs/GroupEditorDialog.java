/*
 * Shows a dialog for creating a new group or editing an existing one (a name and an optional
 * avatar image) and sends the result to the server as multipart requests. The host activity must
 * call init before anything else. init stores the activity and registers the document picker, and
 * the picker's result is routed through the static instance to whichever dialog is open.
 * createGroup and editGroup build the dialog and show it at once, and a group id of 0 means
 * create. The confirm button keeps the dialog open until a request succeeds; the returned channel
 * then goes to the caller's callback and the dialog closes.
 */
package com.quaratia.android.app.dialogs;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannel;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing RetrofitErrorHandler lets the API client built in onConfirm report HTTP error codes
 * back to onRequestError.
 */
public class GroupEditorDialog extends AlertDialog implements RetrofitErrorHandler {
    private final RoundImageView rivGroupAvatar;
    private final EditText etGroupName;
    private final GroupConfirm confirmCallback;
    private final String oldName;
    private final int groupId;

    private Uri groupAvatarUri;
    private boolean requestPending;
    /**
     * Tracks the dialog that is currently open, and only one at a time; a newly built dialog
     * replaces it, and dismissal clears it.
     */
    private static GroupEditorDialog instance;
    private static AppCompatActivity parentActivity;
    /**
     * Registered once in init, because the AndroidX result API requires registration before the
     * activity reaches STARTED, not when a dialog is built.
     */
    private static ActivityResultLauncher<String[]> selectAvatarLauncher;

    /**
     * Must run before createGroup or editGroup, since the constructor reads parentActivity and
     * selectAvatar uses the launcher.
     */
    public static void init(AppCompatActivity parentActivity) {
        GroupEditorDialog.parentActivity = parentActivity;

        selectAvatarLauncher = parentActivity.registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                GroupEditorDialog::onSelectAvatar
        );
    }

    public static void createGroup(GroupConfirm groupConfirm) {
        // Passing 0 as the group id is what makes isCreateMode return true.
        new GroupEditorDialog(0, "", "", groupConfirm);
    }

    public static void editGroup(int groupId, String groupName, String groupImage, GroupConfirm groupConfirm) {
        new GroupEditorDialog(groupId, groupName, groupImage, groupConfirm);
    }

    private GroupEditorDialog(int groupId, String groupName, String groupImage, GroupConfirm groupConfirm) {
        // Passing false makes the dialog non-cancelable, so Back and taps outside it do not close
        // it.
        super(parentActivity, false, dialog -> {
        });
        // Set before show so that a picker result or a confirm tap always reaches this dialog.
        instance = this;
        this.setOnDismissListener(dialog -> {
            instance = null;
        });

        this.groupId = groupId;
        this.oldName = groupName;
        this.confirmCallback = groupConfirm;

        View view = View.inflate(parentActivity, R.layout.dialog_group_editor, null);

        rivGroupAvatar = view.findViewById(R.id.rivGroupAvatar);
        etGroupName = view.findViewById(R.id.etGroupName);
        etGroupName.setText(groupName);

        rivGroupAvatar.setOnClickListener(this::selectAvatar);
        setButtonImage(groupImage);

        setView(view);
        setButton(BUTTON_NEGATIVE, parentActivity.getString(R.string.cancel), (dialog, which) -> { });
        // This listener is a placeholder; the show listener below replaces the button's click
        // handler.
        setButton(BUTTON_POSITIVE, parentActivity.getString(isCreateMode() ? R.string.create : R.string.save), (v, which) -> { });
        // the positive button is rebound so the dialog stays open until the request succeeds
        setOnShowListener(dialog -> {
            final var btnPositive = ((AlertDialog) dialog).getButton(BUTTON_POSITIVE);
            // Calls through instance, which points to this dialog while it is showing.
            btnPositive.setOnClickListener(v -> instance.onConfirm());
        });
        show();
    }

    private boolean isCreateMode() {
        return groupId == 0;
    }

    private void onConfirm() {
        // Blocks a second request while one is in flight. Only the failure paths clear the flag,
        // because success dismisses the dialog.
        if (requestPending) return;
        String s = etGroupName.getText().toString().trim();
        if (s.isEmpty()) {
            toast(R.string.group_name_cant_be_empty);
            return;
        }

        final var channels = ApiClient.getClientWithHeaders(parentActivity, this)
                .create(ApiInterfaceChannels.class);

        // Set before any enqueue. The edit path with no changes dismisses without sending a
        // request.
        requestPending = true;
        // Picks one of five requests: create with or without an avatar; update the name only, the
        // avatar only, or both; or close when nothing changed. For example, editing group 7 with
        // the same name and a newly picked image sends only the file part.
        if (isCreateMode()) {
            if (groupAvatarUri == null) {
                channels.createGroupChannel(getStringBodyPart(s))
                        .enqueue(apiCallback);
            } else {
                channels.createGroupChannel(getStringBodyPart(s), getFileBodyPart(groupAvatarUri))
                        .enqueue(apiCallback);
            }
        } else {
            if (groupAvatarUri == null) {
                if (s.equals(oldName)) {
                    dismiss();    //nothing changed
                } else {
                    channels.updateGroupChannel(groupId, getStringBodyPart(s))
                            .enqueue(apiCallback);
                }
            } else {
                if (s.equals(oldName)) {
                    channels.updateGroupChannel(groupId, getFileBodyPart(groupAvatarUri))
                            .enqueue(apiCallback);
                } else {
                    channels.updateGroupChannel(groupId, getStringBodyPart(s), getFileBodyPart(groupAvatarUri))
                            .enqueue(apiCallback);
                }
            }
        }
    }

    /**
     * Shared by every request. Success requires a 2xx response with a body that holds a channel;
     * anything else counts as an error.
     */
    private final Callback<ResponseChannel> apiCallback = new Callback<>() {
        @Override
        public void onResponse(@NonNull Call<ResponseChannel> call, @NonNull Response<ResponseChannel> response) {
            if (response.isSuccessful() && response.body() != null && response.body().getChannel() != null) {
                confirmCallback.onConfirm(response.body().getChannel());
                dismiss();
            } else {
                // Re-enabling confirm lets the user retry after an error response or an empty
                // body.
                requestPending = false;
                toast(R.string.error_cannot_reach_quwi_servers_try_again);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseChannel> call, @NonNull Throwable t) {
            t.printStackTrace();
            requestPending = false;
            toast(R.string.error_cannot_reach_quwi_servers_try_again);
        }
    };

    private RequestBody getStringBodyPart(String str) {
        return RequestBody.create(str, MediaType.parse("text/plain"));
    }

    /**
     * Resolves the picked content URI through MyFileUtils to a local file path and wraps that file
     * as the "file" form field. Returns null when no file model can be built.
     */
    private MultipartBody.Part getFileBodyPart(Uri uri) {
        FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
        if (fileModel == null) return null;

        MediaType mediaType = MediaType.parse(fileModel.getMimeType());
        String path = fileModel.getFileInfoModel().getFile().getUrl();
        File file = new File(path);
        RequestBody pathBody = RequestBody.create(file, mediaType);

        return MultipartBody.Part.createFormData("file", file.getName(), pathBody);
    }

    private void toast(@StringRes int resId) {
        Toast.makeText(parentActivity, resId, Toast.LENGTH_SHORT).show();
    }

    private void setButtonImage(String url) {
        if (url != null && !url.isEmpty()) {
            // Loads a remote avatar into the round view; with no URL, a camera icon invites the
            // user to pick one.
            MyRoundedImage.set(rivGroupAvatar, url, "", 60, 0);
        } else {
            rivGroupAvatar.setImageResource(R.drawable.ic_camera);
        }
    }

    private void selectAvatar(View view) {
        // The picker offers only JPEG and PNG documents.
        selectAvatarLauncher.launch(new String[]{ "image/jpeg", "image/png" });
    }

    /**
     * Static because the launcher belongs to the activity, not to a dialog. A result that arrives
     * after dismissal finds instance null and is dropped.
     */
    private static void onSelectAvatar(Uri uri) {
        if (instance != null) instance.setAvatar(uri);
    }

    private void setAvatar(Uri uri) {
        // A null URI means the picker was cancelled, so any earlier choice stays.
        if (uri == null) return;
        groupAvatarUri = uri;

        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        final var cr = new ContextWrapper(parentActivity).getContentResolver();
        // Taking a persistable read grant keeps the document readable when the upload builds its
        // file part later.
        cr.takePersistableUriPermission(uri, takeFlags);

        rivGroupAvatar.setImageURI(uri);
    }

    @Override
    public void onRequestError(int code) {
        // Only 401 is acted on here, and it forces a logout of the expired session.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(parentActivity);
        }
    }

}
