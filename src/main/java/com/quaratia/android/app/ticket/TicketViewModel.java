/*
 * Keeps the ticket shown by ActivityTicket together with the project list, the full and
 * per-project user lists, a derived watcher list and the ticket timers, and reports each refresh
 * to registered observers through notifyChanged. Edits that go to the server call a use case and
 * change the local ticket only in the success callback, showing the error through Toaster on
 * failure, while subject, category and recurring edits change the local ticket alone. The
 * constructor starts the project fetch and setTicket starts the user and timer fetches; because
 * updateTicketProject runs after both the project list and the ticket arrive, either may come
 * first. Keyboard reports from KeyboardVisibilityHelper delay menu scrolling until the keypad has
 * been hidden.
 */
package com.quaratia.android.app.ticket;

import android.text.TextUtils;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.comments.GetTicketCommentsUseCase;
import com.quaratia.android.app.domain.project.GetProjectsUseCase;
import com.quaratia.android.app.domain.ticket.AssignTicketUseCase;
import com.quaratia.android.app.domain.ticket.DeleteTicketUseCase;
import com.quaratia.android.app.domain.ticket.SetTicketDueDateUseCase;
import com.quaratia.android.app.domain.ticket.SetTicketPriorityUseCase;
import com.quaratia.android.app.domain.ticket.SetTicketProjectUseCase;
import com.quaratia.android.app.domain.ticket.SetTicketStarUseCase;
import com.quaratia.android.app.domain.ticket.SetTicketStatusUseCase;
import com.quaratia.android.app.domain.ticket.UpdateTicketUseCase;
import com.quaratia.android.app.domain.timers.GetTicketTimersUseCase;
import com.quaratia.android.app.domain.users.GetProjectUsersUseCase;
import com.quaratia.android.app.domain.users.GetUsersUseCase;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.WatcherModel;
import com.quaratia.android.app.ticket.view.TicketLayoutBehavior;
import com.quaratia.android.app.ticket.view.TicketMenuViewController;
import com.quaratia.android.app.utils.KeyboardVisibilityHelper;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.Toaster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Registered as a keyboard observer so that onKeyboardVisibilityChanged can track the keypad state
 * that scrollToMenuItem depends on.
 */
public class TicketViewModel implements KeyboardVisibilityHelper.Observer {
    /**
     * Used to build every use case, to hide the keypad, and to leave the screen through
     * onBackPressed after a delete or a non-open status.
     */
    private final ActivityTicket context;

    private final GetTicketTimersUseCase getTicketTimers;
    private final UpdateTicketUseCase updateTicket;
    private final SetTicketPriorityUseCase setTicketPriority;
    private final SetTicketStarUseCase setTicketStar;
    private final SetTicketDueDateUseCase setTicketDueDate;
    private final DeleteTicketUseCase deleteTicket;
    private final SetTicketProjectUseCase setTicketProject;
    private final GetProjectUsersUseCase getProjectUsers;
    private final AssignTicketUseCase assignTicket;
    private final GetUsersUseCase getUsers;
    private final GetProjectsUseCase getProjects;
    private final GetTicketCommentsUseCase getTicketComments;
    private final SetTicketStatusUseCase setTicketStatus;

    /**
     * Being a HashSet, the same observer is held once and the order of notification is not fixed.
     */
    private final HashSet<TicketViewModel.Observer> observers;
    private TicketModel ticket;
    /**
     * Last state reported by the keyboard helper; false until the first report.
     */
    private boolean keyboardVisible;
    /**
     * At most one pending scroll, replaced by each scrollToMenuItem call and cleared when the
     * keypad is shown.
     */
    private Runnable postKeyboardHiddenAction;
    /**
     * Null until setBehavior is called, so the scroll action checks it before use.
     */
    private TicketLayoutBehavior behavior;

    public TicketViewModel(ActivityTicket context) {
        this.context = context;

        this.getTicketTimers = new GetTicketTimersUseCase(context);
        this.updateTicket = new UpdateTicketUseCase(context);
        this.setTicketPriority = new SetTicketPriorityUseCase(context);
        this.setTicketStar = new SetTicketStarUseCase(context);
        this.setTicketDueDate = new SetTicketDueDateUseCase(context);
        this.deleteTicket = new DeleteTicketUseCase(context);
        this.setTicketProject = new SetTicketProjectUseCase(context);
        this.getProjectUsers = new GetProjectUsersUseCase(context);
        this.assignTicket = new AssignTicketUseCase(context);
        this.getUsers = new GetUsersUseCase(context);
        this.getProjects = new GetProjectsUseCase(context);
        this.getTicketComments = new GetTicketCommentsUseCase(context);
        this.setTicketStatus = new SetTicketStatusUseCase(context);
        this.observers = new HashSet<>();

        // Started before any ticket is set; the result stays in projects and is matched to the
        // ticket once both are present.
        fetchProjects();
    }

    /**
     * Holds the project users whose ids do not appear in the ticket's watcher entries, rebuilt
     * from scratch by updateWatchers.
     */
    private final ArrayList<UserModel> watchers = new ArrayList<>();
    private final ArrayList<UserModel> users = new ArrayList<>();
    private final ArrayList<UserModel> projectUsers = new ArrayList<>();
    private final ArrayList<Project> projects = new ArrayList<>();

    /**
     * Null until fetchTimers succeeds, and kept from the previous ticket until a new result
     * arrives.
     */
    private GetTicketTimersUseCase.TicketTimersResult ticketTimers;

    /**
     * A null ticket skips all fetches but still notifies observers, so they can show the empty
     * state.
     */
    public void setTicket(TicketModel ticket) {
        this.ticket = ticket;
        if (ticket != null) {
            updateTicketProject();
            fetchUsers();
            fetchTimers();
        }
        notifyChanged();
    }

    /**
     * Re-runs the project fetch and replays setTicket with the current ticket, which refetches
     * users and timers; the requests run independently and each callback notifies on its own.
     */
    public void retryOnFailure() {
        fetchProjects();
        setTicket(this.ticket);
    }

    /**
     * Returns a copy so callers cannot change the list that assignTicket searches.
     */
    public ArrayList<UserModel> getUsers() {
        return new ArrayList<>(users);
    }

    /**
     * Project users need a ticket for the project id, but the full user list is fetched either
     * way.
     */
    public void fetchUsers() {
        if (ticket != null) {
            fetchProjectUsers(ticket.getProjectId());
        }
        getUsers.invoke(new ResultCallback<ArrayList<UserModel>>() {
            @Override
            public void onSuccess(ArrayList<UserModel> result) {
                // The list is replaced rather than appended to, so repeated fetches do not
                // duplicate users.
                users.clear();
                users.addAll(result);
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    public TicketModel getTicket() {
        return ticket;
    }

    public ArrayList<UserModel> getWatchers() {
        return new ArrayList<>(watchers);
    }

    public GetTicketTimersUseCase.TicketTimersResult getTicketTimers() {
        return ticketTimers;
    }

    /**
     * True when the stored role is "owner" or the stored user id equals the ticket author's id;
     * toggleBug and setPriority refuse to proceed otherwise.
     */
    public boolean isIssueOwner() {
        if (ticket == null) {
            return false;
        }
        return MyPrefs.getString("pref_role", "").
                equals("owner") || MyPrefs.getInt("pref_user_id", 0) ==
                ticket.getAuthorId();
    }

    /**
     * onModelChanged fires on every notifyChanged; onVisibleMenuItemsChanged only when
     * setVisibleMenuItemsChanged relays a controller.
     */
    public interface Observer {
        void onModelChanged(TicketViewModel model);

        void onVisibleMenuItemsChanged(TicketMenuViewController controller);
    }

    /**
     * The immediate callback lets a new observer render the current state without waiting for the
     * next change.
     */
    public void addObserver(Observer observer) {
        observers.add(observer);
        observer.onModelChanged(this);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Local assignee fields are changed only after the server accepts the assignment, and the
     * watcher list is taken from the server's response.
     */
    public void assignTicket(int assigneeId) {
        if (ticket == null) return;

        assignTicket.invoke(ticket.getId(), assigneeId, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                // The assignee is looked up in the full user list, not projectUsers; an id not
                // found there, such as 0, clears the fields to 0 and empty strings.
                UserModel assignee = ListUtils.find(users, it -> it.getId() == assigneeId);
                ticket.setAssigneeId(assignee == null ? 0 : assignee.getId());
                ticket.setAssigneeName(assignee == null ? "" : assignee.getName());
                ticket.setAssigneeAvatar(assignee == null ? "" : assignee.getAvatarUrl());
                ticket.setWatchers(result.getWatchers());
                // Recomputes the derived watcher list from the new entries and notifies observers.
                updateWatchers();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Only the project id is updated on success; the Project object is then looked up again, and
     * projectUsers is not refetched here.
     */
    public void setProject(int projectId) {
        if (ticket == null) return;

        setTicketProject.invoke(ticket.getId(), projectId, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                ticket.setProjectId(projectId);
                updateTicketProject();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Copies the two recurring fields from src into the local ticket with no server call; src must
     * not be null.
     */
    public void setRecurringFrom(TicketModel src) {
        if (ticket == null) return;

        ticket.setRecurringNotifyOnClose(src.getRecurringNotifyOnClose());
        ticket.setRecurringModel(src.getRecurringModel());
        notifyChanged();
    }

    /**
     * Rebuilds the ticket's watcher entries from the given ids, each as a WatcherModel holding
     * only a user id; a null list is ignored and an empty list clears all entries. For project
     * users 1, 2, 3 and ids [2], the derived watchers list becomes users 1 and 3.
     */
    public void setExcludedWatchers(ArrayList<Integer> excludedWatchers) {
        if (ticket == null) return;
        if (excludedWatchers == null) return;

        this.ticket.getWatchers().clear();
        for (Integer watcherId : excludedWatchers) {
            WatcherModel watcherModel = new WatcherModel();
            watcherModel.setIdUser(watcherId);
            ticket.getWatchers().add(watcherModel);
        }

        updateWatchers();
    }

    /**
     * With no ticket the callback is never invoked, so callers must not wait on it.
     */
    public void fetchComments(ResultCallback<ArrayList<Comment>> callback) {
        if (ticket != null) {
            getTicketComments.invoke(ticket, callback);
        }
    }

    /**
     * Sends the negated bug flag, then flips the local flag again on success, since the response
     * carries no value to read.
     */
    public void toggleBug() {
        if (ticket == null) return;

        if (!isIssueOwner()) {
            Toaster.show(MyLocalization.localized_only_author_can_change_bug);
            return;
        }

        // Runs only for the owner or the author; others get a localized message and no request is
        // made.
        updateTicket.setBug(ticket.getId(), !ticket.isBug(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ticket.setBug(!ticket.isBug());
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * The local priority weight is set from the argument, not from the server's response.
     */
    public void setPriority(int priority) {
        if (ticket == null) return;

        if (!isIssueOwner()) {
            Toaster.show(R.string.only_author_can_change_priority);
            return;
        }

        setTicketPriority.invoke(ticket.getId(), priority, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                ticket.setPriorityWeight(priority);
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Reads the current local flag, so two fast taps can send the same value twice before the
     * first response arrives.
     */
    public void toggleStarred() {
        if (ticket == null) return;

        setStarred(!ticket.isStarred());
    }

    public void setStarred(boolean on) {
        if (ticket == null) return;

        setTicketStar.invoke(ticket.getId(), on, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                // Takes the starred state from the server's response rather than from the
                // requested value.
                ticket.setStarred(result.isStarred());
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * The date string is passed through unchanged; the local due date is taken from the response,
     * so the server's form of it is what observers see.
     */
    public void setDueDate(String date) {
        if (ticket == null) return;

        setTicketDueDate.invoke(ticket.getId(), date, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                ticket.setDueDate(result.getDueDate());
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * On success the screen is left through onBackPressed; the ticket field itself is not cleared.
     */
    public void deleteTicket() {
        if (ticket == null) return;

        deleteTicket.invoke(ticket.getId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                context.onBackPressed();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Changes only the local ticket; nothing is sent to the server here.
     */
    public void setSubject(String name) {
        if (ticket == null) return;
        ticket.setName(name);
        notifyChanged();
    }

    public void setCategory(int id, String name) {
        if (ticket == null) return;
        ticket.setCategoryId(id);
        ticket.setCategoryName(name);

        notifyChanged();
    }

    /**
     * After a successful change to any status other than "open", any non-empty recurring close
     * message is shown and the screen is left. For "closed" both happen; for "open" the screen
     * stays.
     */
    public void setStatus(String status) {
        if (status == null) return;
        if (ticket == null) return;

        setTicketStatus.invoke(ticket.getId(), status, new ResultCallback<TicketModel>() {
            @Override
            public void onSuccess(TicketModel result) {
                ticket.setStatus(status);
                notifyChanged();

                if (!TextUtils.equals(status, "open")) {
                    String recurringCloseMessage = ticket.getRecurringNotifyOnClose();

                    if (!TextUtils.isEmpty(recurringCloseMessage)) {
                        Toaster.show(recurringCloseMessage);
                    }

                    context.onBackPressed();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    public void setBehavior(TicketLayoutBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Passes the controller to each observer without changing any state.
     */
    public void setVisibleMenuItemsChanged(TicketMenuViewController controller) {
        for (Observer it : observers) {
            it.onVisibleMenuItemsChanged(controller);
        }
    }

    /**
     * Showing the keypad drops a pending scroll; hiding runs it once and clears it, so a later
     * hide does not repeat it.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        keyboardVisible = visible;
        if (visible) {
            postKeyboardHiddenAction = null;
        } else if (postKeyboardHiddenAction != null) {
            postKeyboardHiddenAction.run();
            postKeyboardHiddenAction = null;
        }
    }

    /**
     * Stores the scroll, asks for the keypad to hide, and runs the scroll at once if the keypad is
     * already hidden; otherwise it waits for the hide report.
     */
    public void scrollToMenuItem(TicketMenuItemType item) {
        if (item == null) return;

        postKeyboardHiddenAction = () -> {
            if (behavior != null) {
                behavior.scrollToMenuItem(item);
            }
        };

        MyUtils.hideKeypad(context);

        if (!keyboardVisible) {
            postKeyboardHiddenAction.run();
        }
    }

    /**
     * Failure is shown with a plain Toast of the error message through the application context,
     * unlike the Toaster calls elsewhere.
     */
    private void fetchTimers() {
        if (ticket == null) return;

        getTicketTimers.invoke(ticket.getId(), new ResultCallback<GetTicketTimersUseCase.TicketTimersResult>() {
            @Override
            public void onSuccess(GetTicketTimersUseCase.TicketTimersResult result) {
                ticketTimers = result;
                notifyChanged();
            }

            @Override
            public void onFailure(Throwable error) {
                Toast.makeText(MyApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the project list, then attaches the matching project to the ticket if one is
     * already set.
     */
    private void fetchProjects() {
        getProjects.invoke(new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> result) {
                projects.clear();
                projects.addAll(result);

                updateTicketProject();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Renames the entry for the current user to the localized "me" label, refreshes the assignee
     * avatar from the matching project user, stores the list and recomputes watchers.
     */
    private void fetchProjectUsers(int projectId) {
        getProjectUsers.invoke(projectId, new ResultCallback<ArrayList<UserModel>>() {
            @Override
            public void onSuccess(ArrayList<UserModel> result) {
                for (UserModel it : result) {
                    if (it.getId() == MyPrefs.getInt("pref_user_id", -2)) {
                        it.setName(MyLocalization.localized_me);
                    }
                }

                if (ticket != null) {
                    UserModel assignee = ListUtils.find(result, it -> ticket.getAssigneeId() == it.getId());
                    if (assignee != null) {
                        ticket.setAssigneeAvatar(assignee.getAvatarUrl());
                    }
                }

                projectUsers.clear();
                projectUsers.addAll(result);

                updateWatchers();
            }

            @Override
            public void onFailure(Throwable error) {
                Toaster.show(error);
            }
        });
    }

    /**
     * Clears first so that a null ticket leaves an empty list; otherwise keeps, in projectUsers
     * order, each project user whose id is not among the watcher entries' ids.
     */
    private void updateWatchers() {
        watchers.clear();

        if (ticket == null) {
            notifyChanged();
            return;
        }

        HashSet<Integer> watcherIds = new HashSet<>();
        for (WatcherModel it : ticket.getWatchers()) {
            watcherIds.add(it.getIdUser());
        }

        ArrayList<UserModel> filteredWatchers = ListUtils.filter(projectUsers,
                it -> MyUtils.not(watcherIds.contains(it.getId())));

        watchers.addAll(filteredWatchers);

        notifyChanged();
    }

    /**
     * Returns without notifying until projects are loaded; when no project id matches, the ticket
     * receives whatever find returns for no match.
     */
    private void updateTicketProject() {
        if (ticket == null) return;
        if (projects.isEmpty()) return;

        Project project = ListUtils.find(projects, it -> it.getProjectId() ==
                ticket.getProjectId());

        ticket.setProject(project);
        notifyChanged();
    }

    /**
     * Calls each observer synchronously on the calling thread, in the HashSet's iteration order.
     */
    private void notifyChanged() {
        for (Observer it : observers) {
            it.onModelChanged(this);
        }
    }
}
