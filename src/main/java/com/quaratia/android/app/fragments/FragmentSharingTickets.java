/*
 * Lists a project's drafts and tickets so that files or text being shared can be attached to one
 * of them. Loading runs as a fixed chain: locally cached drafts, then cached tickets, then server
 * drafts merged with the local ones, then one page of tickets from the server. Each step starts
 * the next whether it succeeds or fails, so the list still fills when offline. Later ticket pages
 * load while scrolling, tracked by currentPage, totalPages and isLoading. Tapping a draft hands it
 * to the hosting activity, and tapping a ticket closes the share task and opens a comment editor
 * prefilled from the shared attachments.
 */
package com.quaratia.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityCommentCreate;
import com.quaratia.android.app.activities.ActivitySharingTickets;
import com.quaratia.android.app.adapters.SharingTicketsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.domain.events.DraftSavedEvent;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceDrafts;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseDrafts;
import com.quaratia.android.app.network.response.ResponseTickets;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.EventBusObserver;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLogs;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSharingTickets extends Fragment implements View.OnClickListener, RetrofitErrorHandler {

    /**
     * Set from the project in the arguments; 0 if the arguments could not be read, in which case
     * getTicketsFilters adds no project filter.
     */
    private int projectId;
    private Project project;
    private LinearLayout llTryAgain;
    private TextView tvTryAgain;
    private Button btnTryAgain;
    /**
     * True while a ticket page request is in flight; the scroll listener checks it so that only
     * one next-page request runs at a time.
     */
    private boolean isLoading;
    /**
     * Page count from the last ticket response header; reset to 0 on refresh, so paging stays off
     * until a response reports more pages.
     */
    private int totalPages;
    /**
     * One-based page index sent as the "page" filter; raised by the scroll listener and lowered
     * again when that request fails.
     */
    private int currentPage;
    private SharingTicketsRvAdapter sharingTicketsRvAdapter;

    private MyFileUploader myFileUploader;
    private boolean isTextSharing;
    private String sharedText = "";

    /**
     * Drafts shown in the list, shared by getCachedDrafts, which fills it from the database, and
     * downloadDrafts, which merges server drafts into it.
     */
    private final ArrayList<Draft> drafts = new ArrayList<>();
    /**
     * Status key from the arguments; getTicketsFilters adds status filters only for "open",
     * "resolved" and "closed".
     */
    private String ticketsStatusPosition = "";
    private SwipeRefreshLayout swipeSharingTickets;

    // Empty constructor
    public FragmentSharingTickets() {
    }

    /**
     * Keeps the uploader reference directly; onCreate looks it up again by id only when this field
     * is still null.
     */
    public FragmentSharingTickets(MyFileUploader myFileUploader) {
        this.myFileUploader = myFileUploader;
    }

    /**
     * Stores the uploader's id next to the other arguments because a fragment recreated by the
     * framework through the empty constructor has no uploader field. onCreate uses that id to
     * fetch it again from MyGlobals.
     */
    public static FragmentSharingTickets newInstance(Project project, MyFileUploader uploader, String ticketStatus, boolean isTextSharing, String sharedText) {
        FragmentSharingTickets fragment = new FragmentSharingTickets(uploader);

        Bundle args = new Bundle();
        args.putSerializable("key_project", project);
        args.putSerializable("key_ticket_status", ticketStatus);
        args.putBoolean("key_is_shared_text", isTextSharing);
        args.putString("key_shared_text", sharedText);
        args.putInt("key_my_file_uploader_id", uploader.getFileUploaderId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the arguments is only printed, which leaves projectId at 0
        // and the project null.
        try {
            if (getArguments() != null) {
                ticketsStatusPosition = getArguments().getString("key_ticket_status");
                project = (Project) getArguments().getSerializable("key_project");
                isTextSharing = getArguments().getBoolean("key_is_shared_text", false);
                sharedText = getArguments().getString("key_shared_text", "");
                if (myFileUploader == null) myFileUploader = MyGlobals.getMyFileUploader(getArguments().getInt("key_my_file_uploader_id", -1));
                projectId = project.getProjectId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sharing_tickets, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tied to the view lifecycle owner, so the observer follows the view's lifecycle rather
        // than the fragment's.
        getViewLifecycleOwner().getLifecycle().addObserver(new EventBusObserver(this));
        if (getActivity() != null) {

            // Initialize views
            swipeSharingTickets = view.findViewById(R.id.swipeSharingTickets);
            RecyclerView rvSharingTickets = view.findViewById(R.id.rvSharingTickets);
            llTryAgain = view.findViewById(R.id.llTryAgain);
            tvTryAgain = view.findViewById(R.id.tvTryAgain);
            btnTryAgain = view.findViewById(R.id.btnTryAgain);

            // Initialize needed variables
            currentPage = 1;

            setupSwipeRefreshLayout();
            setupTicketsRvAdapter(rvSharingTickets);

            // Setup clicks
            btnTryAgain.setOnClickListener(this);

            // Initial call to get tickets
            getCachedDrafts();
        }
    }

    /**
     * Runs on the main thread because refreshing ends in UI changes. A saved draft restarts
     * loading from the server drafts and page 1, skipping the local cache steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftSaved(DraftSavedEvent event) {
        refreshTicketList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTryAgain) {
            refreshTicketList();
        }
    }

    /**
     * A pull gesture with no network stops the spinner at once and shows a toast instead of
     * starting requests that downloadTickets would reject anyway.
     */
    private void setupSwipeRefreshLayout() {
        swipeSharingTickets.setOnRefreshListener(() -> {
            if (MyUtils.isNetworkAvailable()) {
                refreshTicketList();
            } else {
                swipeSharingTickets.setRefreshing(false);
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resets paging before downloadDrafts so that its chained downloadTickets asks for page 1 and
     * the adapter replaces its tickets rather than appending to them.
     */
    private void refreshTicketList() {
        currentPage = 1;
        totalPages = 0;
        downloadDrafts();
    }

    private void setupTicketsRvAdapter(RecyclerView rvSharingTickets) {
        sharingTicketsRvAdapter = new SharingTicketsRvAdapter();
        // Draft tap: each shared file's toString output is appended to the draft's comment text,
        // and the files are merged into the draft's own list, or become that list when it has
        // none. The changed draft then goes to the hosting ActivitySharingTickets. With no shared
        // files only a toast appears.
        sharingTicketsRvAdapter.setAdapterOnDraftClickListener(draft -> {
            if (myFileUploader != null) {
                ArrayList<FileModel> fileModels = myFileUploader.getFileModels();
                if (fileModels.size() > 0) {
                    MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", draft.getIdProject());
                    StringBuilder commentText = new StringBuilder();
                    commentText.append(draft.getCommentText());
                    if (fileModels.size() > 0) {
                        for (FileModel fileModel : fileModels) {
                            commentText.append(fileModel.toString());
                        }
                        if (draft.getFileModels() != null) {
                            draft.getFileModels().addAll(fileModels);
                        } else {
                            draft.setFileModels(fileModels);
                        }
                    }
                    draft.setCommentText(commentText.toString());
                    ((ActivitySharingTickets) requireActivity()).goToTicketCreatePage(draft);
                } else {
                    Toast.makeText(requireActivity(), "No file or text is selected for share.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Ticket tap has three outcomes. With files, a comment draft built from them is opened.
        // With no files but text sharing, a comment with an empty file list is opened. Otherwise
        // nothing happens. Both opening paths save the ticket's project id as the filter and the
        // last shared project, and drop any draft the uploader was holding.
        sharingTicketsRvAdapter.setAdapterOnTicketClickListener(ticketModel -> {
            if (myFileUploader != null) {
                ArrayList<FileModel> fileModels = myFileUploader.getFileModels();
                if (fileModels != null && fileModels.size() > 0) {
                    MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", ticketModel.getProjectId());
                    MyPrefs.putIntWithUserAndCompany("pref_int_share_last_project_id", ticketModel.getProjectId());
                    checkAndDeleteDraftId();
                    openActivityCommentCreate(getDraftComment(ticketModel, fileModels), ticketModel, isTextSharing);
                } else {
                    if (isTextSharing) {
                        MyPrefs.putIntWithUserAndCompany("pref_filter_project_id", ticketModel.getProjectId());
                        MyPrefs.putIntWithUserAndCompany("pref_int_share_last_project_id", ticketModel.getProjectId());
                        CommentDraft commentDraft = new CommentDraft();
                        checkAndDeleteDraftId();
                        commentDraft.setTicketId(ticketModel.getId());
                        commentDraft.setCommentText(MyCommentUtils.generateCommentTextFromAttachments(fileModels));
                        commentDraft.setFileModels(new ArrayList<>());
                        openActivityCommentCreate(commentDraft, ticketModel, isTextSharing);
                    }
                }
            }
        });
        rvSharingTickets.setAdapter(sharingTicketsRvAdapter);
        // Cast assumes the layout gives the RecyclerView a LinearLayoutManager; with any other
        // manager the cast fails, and with none the scroll check below is skipped.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvSharingTickets.getLayoutManager();
        rvSharingTickets.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    int pastVisibleItems = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = sharingTicketsRvAdapter.getItemCount();

                    // Next page loads only when no request is running and more pages exist. With
                    // 20 items and the last visible position at 16, 16 >= 20 - 4 holds, so page
                    // currentPage + 1 is requested.
                    if (!isLoading && currentPage < totalPages) {
                        int hiddenItemsCount = 4;
                        if (pastVisibleItems >= visibleItemCount - hiddenItemsCount && MyUtils.isNetworkAvailable()) {
                            isLoading = true;
                            currentPage++;
                            downloadTickets(getTicketsFilters());
                        }
                    }
                }
            }
        });
    }

    /**
     * The snippet and the comment text are both generated from the attachment list, and the same
     * list becomes the draft's files.
     */
    private CommentDraft getDraftComment(TicketModel ticketModel, ArrayList<FileModel> fileModels) {
        CommentDraft commentDraft = new CommentDraft();
        commentDraft.setTicketId(ticketModel.getId());
        commentDraft.setCommentSnippet(MyCommentUtils.generateSnippetFromAttachments(requireActivity(), fileModels));
        commentDraft.setCommentText(MyCommentUtils.generateCommentTextFromAttachments(fileModels));
        commentDraft.setFileModels(fileModels);
        return commentDraft;
    }

    /**
     * A draft id above 0 means the uploader started from a saved draft; both the local and the
     * server copy are deleted before the share turns into a comment on an existing ticket.
     */
    private void checkAndDeleteDraftId() {
        int draftId = myFileUploader.getDraftId();
        if (draftId > 0) {
            GetSaveDrafts.deleteDraftFromDb(draftId);
            GetSaveDrafts.deleteDraftFromServer(requireActivity(), draftId);
        }
    }

    private void openActivityCommentCreate(CommentDraft commentDraft, TicketModel ticketModel, boolean isTextSharing) {
        Intent intent = new Intent(requireActivity(), ActivityCommentCreate.class);
        // NEW_TASK together with CLEAR_TASK starts the comment editor in a fresh task.
        // finishAffinity below also closes the activities of the share flow, so back does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("key_is_from_share", true);
        // Passes the uploader's id, not the uploader, so the next activity can look up the same
        // instance again.
        intent.putExtra("key_my_file_uploader_id", myFileUploader.getFileUploaderId());
        intent.putExtra("key_comment_draft", commentDraft);
        intent.putExtra("key_ticket_number", ticketModel.getNumber());
        intent.putExtra("key_ticket_name", ticketModel.getName());
        intent.putExtra("key_category_name", ticketModel.getCategoryName());
        intent.putExtra("key_is_shared_text", isTextSharing);
        intent.putExtra("key_shared_text", sharedText);

        // Logo and name are added only when the ticket carries a project; callers here always set
        // it from this fragment's project.
        Project project = ticketModel.getProject();
        if (project != null) {
            intent.putExtra("key_project_logo", project.getLogoUrl());
            intent.putExtra("key_project_name", project.getName());
        }
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
        requireActivity().finishAffinity();
    }

    /**
     * Cleared first so that running the chain again does not duplicate drafts. setDraftsToRv sorts
     * cachedDrafts in place before they are added, so the shared list starts out sorted.
     */
    private void getCachedDrafts() {
        drafts.clear();
        // Company id comes from the plain preference, with -1 when none is stored.
        AppDatabase.getAppDatabase().draftDao().getProjectDrafts(MyPrefs.getInt("pref_id_company", -1), projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Draft>>() {
                    @Override
                    public void onSuccess(List<Draft> cachedDrafts) {
                        if (cachedDrafts.size() > 0) {
                            setDraftsToRv(cachedDrafts);
                            drafts.addAll(cachedDrafts);
                        }
                        // Both outcomes continue the chain, so a database error still leads to
                        // cached tickets and the server requests.
                        getCachedTickets();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        getCachedTickets();
                    }
                });
    }

    private void getCachedTickets() {
        // Fixed filter arguments are passed to the DAO exactly as given here.
        AppDatabase.getAppDatabase().issueDao().getTicketsByUnread(MyPrefs.getInt("pref_id_company", -1), projectId, "1", "do_not_send", "do_not_send", "do_not_send", "do_not_send", "do_not_send")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TicketModel>>() {
                    @Override
                    public void onSuccess(List<TicketModel> cachedTickets) {
                        // The adapter receives the current time just before the cached tickets are
                        // set.
                        sharingTicketsRvAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
                        // Cached rows get this fragment's project id and project so they match
                        // tickets downloaded later.
                        for (int i = 0; i < cachedTickets.size(); i++) {
                            cachedTickets.get(i).setProjectId(projectId);
                            cachedTickets.get(i).setProject(project);
                        }
                        sharingTicketsRvAdapter.setTickets(cachedTickets);
                        downloadDrafts();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        downloadDrafts();
                    }
                });
    }

    private void downloadDrafts() {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(requireActivity(), this)
                    .create(ApiInterfaceDrafts.class)
                    .getProjectDrafts(String.valueOf(projectId))
                    .enqueue(new Callback<ResponseDrafts>() {
                        @Override
                        public void onResponse(Call<ResponseDrafts> call, Response<ResponseDrafts> response) {
                            // The merge runs only on a usable body; on any other response the
                            // shared draft list stays as it is, and tickets are still requested.
                            if (response.isSuccessful() && response.body() != null && response.body().getDrafts() != null) {
                                ArrayList<Draft> draftsServer = new ArrayList<>(response.body().getDrafts());
                                // Sent drafts are removed first; i is stepped back after each
                                // removal so that the element shifted into slot i is also checked.
                                for (int i = 0; i < drafts.size(); i++) {
                                    if (drafts.get(i).isSent()) {
                                        drafts.remove(i);
                                        i--;
                                    }
                                }
                                // A server draft whose id matches a remaining local draft is
                                // dropped, so the local copy wins. For example, local ids 3 and 5
                                // with server ids 5 and 7 leave only server draft 7 to append,
                                // giving 3, 5, 7 before sorting.
                                for (int i = 0; i < draftsServer.size(); i++) {
                                    for (int j = 0; j < drafts.size(); j++) {
                                        if (draftsServer.get(i).getId() == drafts.get(j).getId()) {
                                            draftsServer.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                drafts.addAll(draftsServer);
                                setDraftsToRv(drafts);
                                // The merged list, including the server-only drafts, is written
                                // back to the database.
                                GetSaveDrafts.refreshAllDraftsDb(drafts);
                            }
                            downloadTickets(getTicketsFilters());
                        }

                        @Override
                        public void onFailure(Call<ResponseDrafts> call, Throwable t) {
                            t.printStackTrace();
                            downloadTickets(getTicketsFilters());
                        }
                    });
        } else {
            downloadTickets(getTicketsFilters());
        }
    }

    private void downloadTickets(Map<String, String> filters) {
        MyLogs.show(this, filters, "filtersMap");

        // Refresh and retry stay disabled until manageUisSuccessCase or manageUisErrorCase enables
        // them again.
        swipeSharingTickets.setEnabled(false);
        btnTryAgain.setEnabled(false);
        isLoading = true;
        // isAdded guards the requireActivity call, which throws when the fragment is detached;
        // without a network, or when detached, the error path runs at once and resets isLoading.
        if (MyUtils.isNetworkAvailable() && isAdded()) {
            ApiClient.getClientWithHeaders(requireActivity(), this)
                    .create(ApiInterfaceTickets.class)
                    .getTickets(filters)
                    .enqueue(new Callback<ResponseTickets>() {
                        @Override
                        public void onResponse(Call<ResponseTickets> call, Response<ResponseTickets> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getTickets() != null) {
                                // When the header is missing, totalPages keeps its last value,
                                // which is 0 right after a refresh.
                                String headerTotalPages = response.headers().get("x-pagination-page-count");
                                if (headerTotalPages != null) {
                                    totalPages = Integer.parseInt(headerTotalPages);
                                }
                                List<TicketModel> list = new ArrayList<>(response.body().getTickets());
                                GetSaveTickets.addTicketsToDb(list);
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setProjectId(projectId);
                                    list.get(i).setProject(project);
                                }
                                sharingTicketsRvAdapter.setToAnimate();
                                // Page 1 replaces the adapter's tickets, and any later page is
                                // appended.
                                if (currentPage == 1) {
                                    sharingTicketsRvAdapter.setTickets(list);
                                } else {
                                    sharingTicketsRvAdapter.addTickets(list);
                                }
                                manageUisSuccessCase();
                            } else {
                                manageUisErrorCase();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseTickets> call, Throwable t) {
                            t.printStackTrace();
                            manageUisErrorCase();
                        }
                    });
        } else {
            manageUisErrorCase();
        }
    }

    /**
     * When the request succeeds but the adapter is empty, the message shows "no tickets" and the
     * retry button is hidden, since trying again would give the same answer.
     */
    private void manageUisSuccessCase() {
        swipeSharingTickets.setRefreshing(false);
        swipeSharingTickets.setEnabled(true);
        btnTryAgain.setEnabled(true);
        if (sharingTicketsRvAdapter.getItemCount() > 0) {
            llTryAgain.setVisibility(View.GONE);
        } else {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.no_tickets);
            btnTryAgain.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * Items already shown stay visible on failure; the retry panel appears only when the adapter
     * is empty.
     */
    private void manageUisErrorCase() {
        sharingTicketsRvAdapter.setToAnimate();
        sharingTicketsRvAdapter.notifyDataSetChanged();
        swipeSharingTickets.setRefreshing(false);
        swipeSharingTickets.setEnabled(true);
        btnTryAgain.setEnabled(true);
        if (sharingTicketsRvAdapter.getItemCount() == 0) {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again);
            btnTryAgain.setVisibility(View.VISIBLE);
        }
        // Undoes the page increment made by the scroll listener, so the next scroll asks for the
        // same page again. A failed request for page 3 leaves currentPage at 2, while page 1 is
        // never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        isLoading = false;
    }

    /**
     * Sorts the given list in place, newest dtaUpdate first. The parameters are swapped, so the
     * result is the second draft's date compared to the first's: a draft updated later sorts
     * ahead. A pair where either date is null counts as equal.
     */
    private void setDraftsToRv(List<Draft> draftList) {
        for (int i = 0; i < draftList.size(); i++) {
            draftList.get(i).setProjectName(project.getName());
            draftList.get(i).setProjectLogo(project.getLogoUrl());
        }
        Collections.sort(draftList, (draft2, draft1) -> {
            Date dtaUpdate1 = draft1.getDtaUpdate();
            Date dtaUpdate2 = draft2.getDtaUpdate();
            if (dtaUpdate1 != null && dtaUpdate2 != null) {
                return -(dtaUpdate2.compareTo(dtaUpdate1));
            } else {
                return 0;
            }
        });
        sharingTicketsRvAdapter.setDrafts(draftList);
    }

    /**
     * Insertion order is kept by LinkedHashMap. For project 12, status "resolved" and page 2 the
     * map holds filters[id_project]=12, filters[is_open]=0, filters[status]=resolved, page=2 and
     * the fixed sort.
     */
    private Map<String, String> getTicketsFilters() {
        Map<String, String> filtersMap = new LinkedHashMap<>();
        if (projectId > 0) {
            filtersMap.put("filters[id_project]", String.valueOf(projectId));
        }
        switch (ticketsStatusPosition) {
            case "open":
                filtersMap.put("filters[is_open]", "1");
                break;
            case "resolved":
                filtersMap.put("filters[is_open]", "0");
                filtersMap.put("filters[status]", "resolved");
                break;
            case "closed":
                filtersMap.put("filters[is_open]", "0");
                filtersMap.put("filters[status]", "closed");
                break;
        }
        filtersMap.put("page", String.valueOf(currentPage));
        filtersMap.put("sort", "-is_unread,-is_starred,-priority_weight,-dta_last_event");
        return filtersMap;
    }

    /**
     * Called back by the API client given this handler; a 401 forces an expired-session logout,
     * and every other status code is ignored here.
     */
    @Override
    public void onRequestError(int statusCode) {
        if (statusCode == 401) {
            MyLogOut myLogOut = new MyLogOut();
            myLogOut.forceLogoutExpired(requireActivity());
        }
    }
}
