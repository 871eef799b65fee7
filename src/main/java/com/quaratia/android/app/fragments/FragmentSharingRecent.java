/*
 * Shows the company's recent tickets on the share screen and, when one is tapped, passes the
 * shared files or text to the comment editor for that ticket. Loading runs as a chain: cached
 * users, then cached events, then a network refresh. Each step continues even when the one before
 * it fails, so the list can appear from the cache before the server answers. Users are loaded
 * first because every setEvents call passes them to the adapter with the events. Swipe refresh and
 * the retry button restart only the network step, while a company change restarts the whole chain.
 */
package com.quaratia.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityCommentCreate;
import com.quaratia.android.app.adapters.SharingRecentRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.data.GetSaveEventsWithMy;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.FragmentSharingRecentBinding;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.EventWithMyModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseEventsWithMy;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The share screen's "Recent" tab: the last tickets with events (the user's own included); a tap shares into a comment
public class FragmentSharingRecent extends Fragment implements RetrofitErrorHandler {

    /**
     * The page size sent with page 1 of the events request.
     */
    private static final int RECENT_TICKETS_COUNT = 10;

    private FragmentSharingRecentBinding binding;
    private final SharingRecentRvAdapter sharingRecentRvAdapter = new SharingRecentRvAdapter();
    /**
     * Cleared and refilled on each load, so users of an earlier company do not linger after a
     * company change.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();

    /**
     * Set by the constructor, or looked up again in onCreate from the id stored in the arguments
     * when the fragment is recreated through the empty constructor.
     */
    private MyFileUploader myFileUploader;
    private boolean isTextSharing;
    private String sharedText = "";

    public FragmentSharingRecent() {
    }

    public FragmentSharingRecent(MyFileUploader myFileUploader) {
        this.myFileUploader = myFileUploader;
    }

    /**
     * uploader must be non-null because its id is read here. Storing the id in the arguments lets
     * onCreate find the uploader again after the fragment is rebuilt without it.
     */
    public static FragmentSharingRecent newInstance(MyFileUploader uploader, boolean isTextSharing, String sharedText) {
        FragmentSharingRecent fragment = new FragmentSharingRecent(uploader);

        Bundle args = new Bundle();
        args.putBoolean("key_is_shared_text", isTextSharing);
        args.putString("key_shared_text", sharedText);
        args.putInt("key_my_file_uploader_id", uploader.getFileUploaderId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTextSharing = getArguments().getBoolean("key_is_shared_text", false);
            sharedText = getArguments().getString("key_shared_text", "");
            // Looked up only when the constructor did not supply an uploader; an id of -1 means
            // none was stored.
            if (myFileUploader == null) myFileUploader = MyGlobals.getMyFileUploader(getArguments().getInt("key_my_file_uploader_id", -1));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSharingRecentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        sharingRecentRvAdapter.setAdapterOnEventWithMyClickListener(this::shareToTicket);
        binding.rvSharingRecent.setAdapter(sharingRecentRvAdapter);
        // When offline, the spinner stops at once and a toast is shown instead of starting a
        // request.
        binding.swipeSharingRecent.setOnRefreshListener(() -> {
            if (MyUtils.isNetworkAvailable()) {
                downloadEventsWithMy();
            } else {
                binding.swipeSharingRecent.setRefreshing(false);
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        // This path skips the network check because downloadEventsWithMy does that check itself.
        binding.btnTryAgain.setOnClickListener(v -> downloadEventsWithMy());

        getCachedUsers();
    }

    public void onCompanyChange() {
        getCachedUsers();
    }

    private void getCachedUsers() {
        AppDatabase.getAppDatabase().userDao().getAllUsers(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UserModel>>() {
                    @Override
                    public void onSuccess(List<UserModel> cachedUsers) {
                        users.clear();
                        users.addAll(cachedUsers);
                        // Events are read next whether or not the user read succeeded; on failure
                        // the users list stays as it was.
                        getCachedEvents();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getCachedEvents();
                    }
                });
    }

    private void getCachedEvents() {
        AppDatabase.getAppDatabase().eventWithMyDao().getLastTenEvents(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<EventWithMyModel>>() {
                    @Override
                    public void onSuccess(List<EventWithMyModel> cachedEvents) {
                        // Cached events are shown first and are then replaced by the download's
                        // result.
                        sharingRecentRvAdapter.setEvents(cachedEvents, users);
                        downloadEventsWithMy();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadEventsWithMy();
                    }
                });
    }

    private void downloadEventsWithMy() {
        // Both refresh controls are disabled while a request runs so it cannot start twice; every
        // outcome path re-enables them.
        binding.swipeSharingRecent.setEnabled(false);
        binding.btnTryAgain.setEnabled(false);
        // isAdded guards the requireActivity call below, which throws when the fragment is
        // detached.
        if (!MyUtils.isNetworkAvailable() || !isAdded()) {
            manageUisErrorCase();
            return;
        }

        ApiClient.getClientWithHeaders(requireActivity(), this)
                .create(ApiInterfaceTickets.class)
                .getEventsWithMy(1, RECENT_TICKETS_COUNT)
                .enqueue(new Callback<ResponseEventsWithMy>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseEventsWithMy> call, @NonNull Response<ResponseEventsWithMy> response) {
                        // A response without a body or without an event list counts as a failure
                        // and leaves the shown list unchanged.
                        if (response.isSuccessful() && response.body() != null && response.body().getEventWithMyModels() != null) {
                            List<EventWithMyModel> events = new ArrayList<>(response.body().getEventWithMyModels());
                            // The fresh events are passed to the database before they are
                            // displayed.
                            GetSaveEventsWithMy.refreshEventWithMyAtDb(events);
                            sharingRecentRvAdapter.setEvents(events, users);
                            manageUisSuccessCase();
                        } else {
                            manageUisErrorCase();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseEventsWithMy> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        manageUisErrorCase();
                    }
                });
    }

    private void manageUisSuccessCase() {
        binding.swipeSharingRecent.setRefreshing(false);
        binding.swipeSharingRecent.setEnabled(true);
        binding.btnTryAgain.setEnabled(true);
        // A successful load with zero tickets shows the no-tickets message and hides the retry
        // button; pull-to-refresh stays enabled.
        if (sharingRecentRvAdapter.getItemCount() > 0) {
            binding.llTryAgain.setVisibility(View.GONE);
        } else {
            binding.llTryAgain.setVisibility(View.VISIBLE);
            binding.tvTryAgain.setText(R.string.no_tickets);
            binding.btnTryAgain.setVisibility(View.GONE);
        }
    }

    private void manageUisErrorCase() {
        binding.swipeSharingRecent.setRefreshing(false);
        binding.swipeSharingRecent.setEnabled(true);
        binding.btnTryAgain.setEnabled(true);
        // A list that is already shown, for example from the cache, stays visible on error; only
        // an empty screen gets the error message and the retry button.
        if (sharingRecentRvAdapter.getItemCount() == 0) {
            binding.llTryAgain.setVisibility(View.VISIBLE);
            binding.tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again);
            binding.btnTryAgain.setVisibility(View.VISIBLE);
        }
    }

    // As a ticket of the Tickets list: the shared files (or text) go into a new comment of the ticket, the share's draft is dropped
    private void shareToTicket(EventWithMyModel eventWithMyModel) {
        // Without an uploader there is nothing to share, so the no-file toast is shown.
        if (myFileUploader == null) {
            Toast.makeText(requireActivity(), R.string.no_file_is_selected_for_sharing, Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<FileModel> fileModels = myFileUploader.getFileModels();
        // Text sharing may go ahead with no files, but file sharing needs at least one file.
        if (fileModels.isEmpty() && !isTextSharing) {
            Toast.makeText(requireActivity(), R.string.no_file_is_selected_for_sharing, Toast.LENGTH_LONG).show();
            return;
        }

        // Both preferences are keyed by the current user and company; the ticket's project becomes
        // both the project filter and the last project used for sharing.
        MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", eventWithMyModel.getProjectId());
        MyPrefs.putIntWithUserAndCompany("pref_int_share_last_project_id", eventWithMyModel.getProjectId());
        int draftId = myFileUploader.getDraftId();
        // A draft id of 0 or below means no draft exists, so nothing is deleted.
        if (draftId > 0) {
            GetSaveDrafts.deleteDraftFromDb(draftId);
            GetSaveDrafts.deleteDraftFromServer(requireActivity(), draftId);
        }

        // The draft carries the ticket id plus a snippet and comment text built from the
        // attachments, which are also attached as its files.
        CommentDraft commentDraft = new CommentDraft();
        commentDraft.setTicketId(eventWithMyModel.getId());
        commentDraft.setCommentSnippet(MyCommentUtils.generateSnippetFromAttachments(requireActivity(), fileModels));
        commentDraft.setCommentText(MyCommentUtils.generateCommentTextFromAttachments(fileModels));
        commentDraft.setFileModels(fileModels);

        Intent intent = new Intent(requireActivity(), ActivityCommentCreate.class);
        // NEW_TASK with CLEAR_TASK starts the comment screen in a fresh task, and finishAffinity
        // then closes the share screen's activities, so going back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_is_from_share", true);
        intent.putExtra("key_my_file_uploader_id", myFileUploader.getFileUploaderId());
        intent.putExtra("key_comment_draft", commentDraft);
        intent.putExtra("key_ticket_number", eventWithMyModel.getNumber());
        intent.putExtra("key_ticket_name", eventWithMyModel.getName());
        intent.putExtra("key_category_name", eventWithMyModel.getCategoryName());
        intent.putExtra("key_is_shared_text", isTextSharing);
        intent.putExtra("key_shared_text", sharedText);

        // The project logo and name are sent only when the event carries a project.
        Project project = eventWithMyModel.getProject();
        if (project != null) {
            intent.putExtra("key_project_logo", project.getLogoUrl());
            intent.putExtra("key_project_name", project.getName());
        }
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
        requireActivity().finishAffinity();
    }

    @Override
    public void onRequestError(int code) {
        // A 401 forces a logout for an expired session; other codes are left to the request
        // callbacks, which show the error state.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(requireActivity());
        }
    }
}
