/*
 * Lets the user choose users to add to or remove from a group channel, keeps the pending changes
 * as two id lists, and hands them to GroupMembersService when confirmed. Text typed in the
 * SearchView goes through search(). An empty query restores the filtered company list; any other
 * query starts a paged server lookup that merges local prefix matches with server results.
 * Scrolling near the end of the found list fetches the next page. A single searching flag allows
 * one request at a time, and each finished request re-runs search with the current text so input
 * typed meanwhile is not lost.
 */
package com.quaratia.android.app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatMembersRVAdapter;
import com.quaratia.android.app.adapters.RVMemberListAction;
import com.quaratia.android.app.adapters.RVMemberListCallbacks;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.services.GroupMembersService;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeGroupMembersDialog extends AlertDialog implements RetrofitErrorHandler {

    /**
     * Ids of users ticked off in the found list that were not new additions in this dialog; sent
     * as removals on confirm.
     */
    private final List<Integer> removedAlreadyAdded = new ArrayList<>();
    /**
     * Ids newly ticked in the found list; kept in step with the chips shown by aAddedMembers.
     */
    private final List<Integer> newAdded = new ArrayList<>();

    /**
     * Paging state for the current keyword search; searchUsers keeps every result loaded so far in
     * insertion order, and its size drives the load-more threshold.
     */
    private int searchCurrentPage = 1;
    private int searchTotalPageCount = 1;
    private Set<UserModel> searchUsers = new LinkedHashSet<>();

    /**
     * Chip list: a change on a chip undoes a pending addition and asks the found list to refresh
     * that member's status.
     */
    private final RVMemberListCallbacks addedListCallbacks = new RVMemberListCallbacks() {
        @Override
        public void onMemberRemove(UserModel member) {}

        @Override
        public void onChange(UserModel member, RVMemberListAction action) {
            // Cast to Integer so List.remove(Object) removes by value instead of by index.
            newAdded.remove((Integer) member.getId());
            aAddedMembers.removeMember(member);
            aFoundMembers.memberStatusChanged(member.getId());
        }

        @Override
        public void onMenuClick(int menuId) {}
    };

    private final RVMemberListCallbacks foundListCallbacks = new RVMemberListCallbacks() {
        @Override
        public void onMemberRemove(UserModel member) {}

        @Override
        public void onChange(UserModel member, RVMemberListAction action) {
            int id = member.getId();

            switch (action) {
                case ADD:
                    // Re-ticking a user whose removal is pending only cancels that removal; no
                    // chip or addition is created.
                    if (removedAlreadyAdded.contains(id)) {
                        removedAlreadyAdded.remove((Integer) id);
                    } else {
                        newAdded.add(id);
                        aAddedMembers.addMember(member);
                        // Clearing with submit=true goes through onQueryTextSubmit, so the keypad
                        // hides and search("") restores the full company list.
                        svSearchQuery.setQuery("", true);
                    }
                    break;
                case REMOVE:
                    // Unticking a pending addition drops it and its chip; otherwise the user
                    // becomes a pending removal.
                    if (newAdded.contains(id)) {
                        newAdded.remove((Integer) id);
                        aAddedMembers.removeMember(member);
                    } else {
                        removedAlreadyAdded.add(id);
                    }
                    break;
            }
        }

        @Override
        public void onMenuClick(int menuId) {}
    };

    /**
     * Both submit and every text change route to search(), which returns false when it ignored the
     * text.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            MyUtils.hideKeypad(svSearchQuery);
            return search(query);
        }

        @Override
        public boolean onQueryTextChange(String query) {
            return search(query);
        }
    };

    private final ChannelModel group;

    private final SearchView svSearchQuery;
    private final ChatMembersRVAdapter aAddedMembers;
    private final ChatMembersRVAdapter aFoundMembers;

    private final List<UserModel> companyUsers;
    private final GroupMembersChangedCallback callback;

    private boolean searching;
    private String previousKeyword = "";


    public ChangeGroupMembersDialog(Context context,
                                    ChannelModel channel,
                                    List<UserModel> companyUsers,
                                    GroupMembersChangedCallback callback) {
        // Not cancelable, with a no-op cancel listener; the negative button just closes.
        super(context, false, dialog -> {});
        this.callback = callback;
        this.group = channel;
        // Drops users with no role, inactive users and the current user before the list is shown
        // or searched.
        this.companyUsers = getFiltered(companyUsers);

        setTitle(context.getString(R.string.add_members));

        View dialog = View.inflate(context, R.layout.dialog_add_group_members, null);
        svSearchQuery = dialog.findViewById(R.id.svSearchQuery);
        RecyclerView rvAddedMembers = dialog.findViewById(R.id.rvAddedMembers);
        aAddedMembers = new ChatMembersRVAdapter().setCallbacks(addedListCallbacks).setChipMode();
        rvAddedMembers.setAdapter(aAddedMembers);
        RecyclerView rvFoundMembers = dialog.findViewById(R.id.rvFoundMembers);
        LinearLayoutManager llmFoundMembers = new LinearLayoutManager(context);
        rvFoundMembers.setLayoutManager(llmFoundMembers);
        aFoundMembers = new ChatMembersRVAdapter(channel.getParticipantsIds())
            .setCallbacks(foundListCallbacks)
            .setMembers(this.companyUsers);
        rvFoundMembers.setAdapter(aFoundMembers);

        setView(dialog);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, i) -> {});
        setButton(BUTTON_POSITIVE, context.getString(R.string.add_en), this::onConfirm);

        // Any touch other than move or up, such as a down, clears the chips' delete state;
        // returning false lets the RecyclerView still scroll.
        rvAddedMembers.setOnTouchListener((v, m) -> {
            int action = m.getAction();
            if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
                aAddedMembers.removeDeleteState();
            }
            return false;
        });

        rvFoundMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
                // Loads the next page only during a keyword search, when more pages remain and the
                // last visible row is within three of the end; with 20 results, last visible
                // position 17 triggers it because 17 >= 20 - 3.
                if (!previousKeyword.isEmpty() &&
                        llmFoundMembers.findLastVisibleItemPosition() >= searchUsers.size() - 3 &&
                        searchCurrentPage < searchTotalPageCount) {
                    globalSearchQuwiUsers(previousKeyword, true);
                }
            }
        });

        svSearchQuery.setOnQueryTextListener(queryListener);

        show();
    }

    private boolean search(String keyword) {
        // While a request runs the text is ignored and previousKeyword stays unchanged, so the
        // re-run after the response still sees it as new.
        if (searching) {
            return false;
        }

        String query = keyword.trim().toLowerCase(Locale.ROOT);

        // The trimmed, lower-cased form is compared, so "Ann " and "ann" count as the same query
        // and start no second search.
        if (query.equals(previousKeyword)) {
            return false;
        } else {
            previousKeyword = query;
        }

        aFoundMembers.setKeyword(query);

        // An empty query shows the local company list without a network call.
        if (query.isEmpty()) {
            aFoundMembers.setMembers(companyUsers);
            return true;
        }

        // The keyword is passed as typed, not in its normalized form.
        globalSearchQuwiUsers(keyword, false);
        return true;
    }

    private List<UserModel> getFiltered(Collection<? extends UserModel> members) {
        int userId = MyPrefs.getInt("pref_user_id", -1);
        List<UserModel> list = new ArrayList<>();
        for (UserModel member : members) {
            if (member.getRole() == null || !member.isActive() || member.getId() == userId) {
                continue;
            }
            list.add(member);
        }
        return list;
    }

    /**
     * Prefix match, case-sensitive: "Ann" matches name "Anna" but not "Joanna" or "anna".
     */
    private boolean memberFilter(UserModel member, String regexp) {
        return member.getName().indexOf(regexp) == 0 || member.getUserNick().indexOf(regexp) == 0;
    }

    private void globalSearchQuwiUsers(String regexp, boolean nextPart) {
        if (searching) {
            return;
        }
        searching = true;

        // A new keyword resets to page 1; a load-more advances the page, which is undone if the
        // request fails.
        if (!nextPart) {
            searchCurrentPage = 1;
        } else {
            searchCurrentPage++;
        }

        List<UserModel> localUsers = new ArrayList<>();
        List<Integer> localUsersIds = new ArrayList<>();

        // Local prefix matches are collected first; their ids go to the server with the keyword
        // and page number.
        for (UserModel user : companyUsers) {
            if (memberFilter(user, regexp)) {
                localUsers.add(user);
                localUsersIds.add(user.getId());
            }
        }

        ApiClient.getClientWithHeaders(getContext(), this)
            .create(ApiInterfaceUsers.class)
            .getUsersByKeyword(regexp, MyStrings.toCommaSeparated(localUsersIds), searchCurrentPage)
            .enqueue(new Callback<ResponseUsers>() {
                @Override
                public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                    if (response.isSuccessful() && response.body() != null
                        && response.body().getUsers() != null) {
                        // When the page-count header is missing, the previous total is kept.
                        String count = response.headers().get("x-pagination-page-count");
                        if (count != null) {
                            searchTotalPageCount = Integer.parseInt(count);
                        }
                        // For page 1 the local matches come first; for later pages the results
                        // already loaded are kept. Server users, minus the current user and minus
                        // any already present by UserModel equality, are appended after them.
                        Set<UserModel> totalUsers = new LinkedHashSet<>(nextPart ? searchUsers : localUsers);
                        Set<UserModel> usersWithoutMe = removeMe(new LinkedHashSet<>(response.body().getUsers()));

                        usersWithoutMe.removeAll(totalUsers);
                        totalUsers.addAll(usersWithoutMe);

                        searchUsers = totalUsers;

                        // A later page appends only the new users; page 1 replaces the adapter
                        // contents with the merged set.
                        if (nextPart) {
                            aFoundMembers.addMembers(usersWithoutMe);
                        } else {
                            aFoundMembers.setMembers(searchUsers);
                        }
                    } else {
                        toast(R.string.error_cannot_reach_quwi_servers_try_again);
                        // Rolls back the page increment so the next scroll retries the same page.
                        if (nextPart) {
                            searchCurrentPage--;
                        }
                    }
                    // The flag is cleared first so the re-run can proceed; if the text did not
                    // change, search() returns early because it matches previousKeyword.
                    searching = false;
                    search(svSearchQuery.getQuery().toString());
                }

                @Override
                public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    toast(R.string.error_no_internet_connection);
                    if (nextPart) {
                        searchCurrentPage--;
                    }
                    searching = false;
                    search(svSearchQuery.getQuery().toString());
                }
            });
    }

    /**
     * Removes the first member with the stored user id, then returns an unordered HashSet, so the
     * server's order within a page is not kept.
     */
    private Set<UserModel> removeMe(Collection<? extends UserModel> members) {
        int myId = MyPrefs.getInt("pref_user_id", 0);
        for (UserModel member : members) {
            if (member.getId() == myId) {
                members.remove(member);
                // The break ends the for-each right after the removal, so iteration does not
                // continue over the modified collection.
                break;
            }
        }
        return new HashSet<>(members);
    }

    /**
     * The dialog closes first; nothing is sent when there are no pending additions or removals.
     */
    private void onConfirm(DialogInterface dialog, int which) {
        dismiss();

        if (removedAlreadyAdded.size() == 0 && newAdded.size() == 0) {
            return;
        }

        new GroupMembersService().changeList(getContext(), group.getId(), newAdded, removedAlreadyAdded, callback);
    }

    @Override
    public void onRequestError(int errorCode) {
        // A 401 forces the expired-session logout; other codes are only reported through the
        // request callbacks' toasts.
        if (errorCode == 401) {
            new MyLogOut().forceLogoutExpired(getContext());
        }
    }

    private void toast(@StringRes int textRes) {
        Toast.makeText(getContext(), textRes, Toast.LENGTH_SHORT).show();
    }
}
