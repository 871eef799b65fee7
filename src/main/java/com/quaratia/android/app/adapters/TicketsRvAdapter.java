/*
 * A RecyclerView adapter that shows locally saved drafts first and then the loaded tickets as
 * cards, with search keyword highlighting in ticket and draft titles and in ticket descriptions.
 * Callers feed data through the setters: setDrafts and setProjects only store their lists, so they
 * must come before a call that notifies, such as setTickets, addTickets, setSelectedTicketId or
 * clearData. The Context is taken from the parent in onCreateViewHolder and reused by binding, the
 * star request and onRequestError. Starring a ticket flips the model and icon at once, then sends
 * the change to the server and reverts both if the request cannot be made or fails.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityTicketCreate;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.support.MyAnimation;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyPrioritiesHelper;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RetrofitErrorHandler {
    /**
     * Only these two types get their own layouts; getItemViewType returns -1 for a position with
     * no item, and onCreateViewHolder maps any other value to the loading layout.
     */
    private final int VIEW_TYPE_DRAFT = 1;
    private final int VIEW_TYPE_TICKET = 2;

    /**
     * Used only to look up the logo and name of a ticket's project when no single project is
     * selected (projectId below 1).
     */
    private final ArrayList<Project> projects = new ArrayList<>();
    private final ArrayList<TicketModel> tickets = new ArrayList<>();
    private final ArrayList<Draft> drafts = new ArrayList<>();

    /**
     * Ids of starred tickets whose star has already faded in; nothing in this adapter removes ids,
     * so each ticket animates at most once per adapter instance.
     */
    private final List<Integer> animatedStarItems = new ArrayList<>();
    /**
     * Set in onCreateViewHolder, so it is null until the first holder has been created.
     */
    private Context ctx;
    /**
     * A value below 1, including the default 0, means no project is selected and each ticket card
     * shows its own project image.
     */
    private int projectId;
    private int selectedTicketId;
    /**
     * Set only by setToAnimate and never reset here, so once enabled, star animation stays on for
     * later binds.
     */
    private boolean toAnimate;
    private int animationDelayMillis = 0;
    private long localDataSetTimeMillis = 0;
    /**
     * Shared by the description and the header highlighting; blank or null means no highlighting.
     */
    private String searchKeyword = "";
    private AdapterOnClickListener adapterOnClickListener;
    private final MyPrioritiesHelper myPrioritiesHelper = new MyPrioritiesHelper();


    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Replaces the lookup list without notifying, so the next rebind picks up the new project
     * images.
     */
    public void setProjects(List<Project> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
    }


    /**
     * Leaves projects, selection and animatedStarItems untouched, so stars that already animated
     * do not animate again after a reload.
     */
    public void clearData() {
        drafts.clear();
        tickets.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify; drafts take the first positions, so call this before a method that notifies
     * or the row positions go stale.
     */
    public void setDrafts(List<Draft> drafts) {
        this.drafts.clear();
        this.drafts.addAll(drafts);
    }

    /**
     * Returns the live list, so changes made by a caller show up only after a later notify.
     */
    public ArrayList<TicketModel> getTickets() {
        return tickets;
    }

    /**
     * Replaces every ticket and stores the keyword used to highlight them, then redraws all rows.
     */
    public void setTickets(List<TicketModel> tickets, String searchKeyword) {
        this.tickets.clear();
        this.tickets.addAll(tickets);

        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing tickets while keeping the drafts in front, and replaces the
     * keyword for every row, not only the new ones.
     */
    public void addTickets(List<TicketModel> tickets, String searchKeyword) {
        this.tickets.addAll(tickets);

        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    public void setLocalDataSetTimeMillis(long localDataSetTimeMillis) {
        this.localDataSetTimeMillis = localDataSetTimeMillis;
    }

    /**
     * The delay depends on localDataSetTimeMillis, so setLocalDataSetTimeMillis must be called
     * first or the delay is computed from 0.
     */
    public void setToAnimate() {
        this.toAnimate = true;
        this.animationDelayMillis = MyAnimation.getAnimationDelayMillis(localDataSetTimeMillis);
    }

    /**
     * Matched against TicketModel ids during binding; the default 0 highlights only a ticket whose
     * id is 0.
     */
    public void setSelectedTicketId(int selectedTicketId) {
        this.selectedTicketId = selectedTicketId;
        notifyDataSetChanged();
    }

    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    // Drafts are listed before tickets, so skip them to get the ticket index
    private int getTicketPositionInSource(int positionInAdapter) {
        // For example, with 3 drafts shown, adapter position 5 maps to index 2 in the tickets
        // list.
        return positionInAdapter - drafts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calls getItem, which places drafts first, so positions below drafts.size() become
        // VIEW_TYPE_DRAFT and the rest VIEW_TYPE_TICKET.
        if (getItem(position) == null) {
            return -1;
        } else if (getItem(position) instanceof TicketModel) {
            return VIEW_TYPE_TICKET;
        } else {
            return VIEW_TYPE_DRAFT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because binding, Glide loads, toasts and the star request all need a
        // Context and get no other one.
        ctx = parent.getContext();
        if (viewType == VIEW_TYPE_TICKET) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_ticket, parent, false);
            return new ViewHolderIssue(view);

        } else if (viewType == VIEW_TYPE_DRAFT) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_draft, parent, false);
            return new ViewHolderDraft(view);

        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_load, parent, false);
            return new ViewHolderLoad(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position with no item, such as one shown by the loading layout, has nothing to bind.
        if (getItem(position) == null) {
            return;
        }

        // VIEW_TYPE_TICKET
        if (holder instanceof ViewHolderIssue) {
            // The click listener set at the end of this branch reads getBindingAdapterPosition
            // when tapped, not the bound position, so it passes the row's current ticket index;
            // adapterOnClickListener must be set before any ticket is tapped.
            final ViewHolderIssue viewHolder = (ViewHolderIssue) holder;
            final TicketModel ticketModel = (TicketModel) getItem(position);
            if (ticketModel != null) {
                // Without a selected project put the project name and logo in the ticket item
                if (projectId < 1)
                    addProjectNameAndLogoToTickets(viewHolder.rivProjectImage, ticketModel.getProjectId());
                else {
                    // Holders are recycled, so the image is hidden and its drawable cleared to
                    // keep a project logo from an earlier binding from showing.
                    viewHolder.rivProjectImage.setVisibility(View.GONE);
                    viewHolder.rivProjectImage.setImageDrawable(null);
                }

                // Display unread events info
                if (ticketModel.getUnreadEvents() > 0) {
                    // Both text and visibility are set in each branch because a recycled holder
                    // may still carry another ticket's badge.
                    viewHolder.textViewBadge.setVisibility(View.VISIBLE);
                    viewHolder.textViewBadge.setText(String.valueOf(ticketModel.getUnreadEvents()));

                } else {
                    viewHolder.textViewBadge.setVisibility(View.GONE);
                    viewHolder.textViewBadge.setText("");
                }

                // Collect data for header from model
                String ticketStatus = "";
                // Only these two raw status values get an upper-case prefix with a trailing space,
                // for example "RESOLVED 12. Tag > Name"; any other status adds nothing.
                if ("resolved".equals(ticketModel.getStatus())) {
                    ticketStatus = ctx.getString(R.string.resolved).toUpperCase() + " ";
                } else if ("closed".equals(ticketModel.getStatus())) {
                    ticketStatus = ctx.getString(R.string.closed).toUpperCase() + " ";
                }
                String ticketNumber = String.valueOf(ticketModel.getNumber());
                String ticketTag = ticketModel.getCategoryName();
                String ticketName = ticketModel.getName();
                // Show ticket header data
                setupTicketHeader(viewHolder.textViewSubject, ticketNumber, ticketTag, ticketName, ticketStatus);

                // Is ticket a bug
                if (ticketModel.isBug()) {
                    viewHolder.ivTicketBug.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivTicketBug.setVisibility(View.GONE);
                }

                // Ticket Star
                if (ticketModel.isStarred()) {
                    // The fade runs only when animation is on and the id is not yet in
                    // animatedStarItems; adding the id first stops later binds of the same ticket
                    // from repeating it.
                    viewHolder.imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
                    // Animate once when starred
                    if (toAnimate) {
                        if (!animatedStarItems.contains(ticketModel.getId())) {
                            animatedStarItems.add(ticketModel.getId());
                            MyAnimation.animateViewAlpha(viewHolder.imageViewStar, animationDelayMillis);
                        }
                    }
                } else {
                    viewHolder.imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
                }
                // The model and icon flip before the request is sent, and starIssue restores both
                // if the request cannot be made or fails; 1 asks the server to star, 0 to unstar.
                viewHolder.imageViewStar.setOnClickListener(v -> {
                    if (ticketModel.isStarred()) {
                        ticketModel.setStarred(false);
                        viewHolder.imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
                        starIssue(viewHolder.imageViewStar, ticketModel, 0);
                    } else {
                        ticketModel.setStarred(true);
                        viewHolder.imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
                        starIssue(viewHolder.imageViewStar, ticketModel, 1);
                    }
                });

                // Attachments
                if (ticketModel.getThumb() != null && ticketModel.getThumb().getUrl() != null) {
                    viewHolder.imageViewScreenshot.setVisibility(View.VISIBLE);
                    Glide.with(ctx)
                            .load(ticketModel.getThumb().getUrl())
                            .override(MyUtils.dpToPx(50))
                            .into(viewHolder.imageViewScreenshot);
                } else {
                    viewHolder.imageViewScreenshot.setVisibility(View.GONE);
                }

                // Description
                String descriptionHTMLString = ticketModel.getDescription();
                // Angle brackets are escaped first so text in the description is shown as typed
                // and not read as markup by Html.fromHtml, while the highlight spans and line
                // breaks added later stay real tags.
                if (descriptionHTMLString != null && !descriptionHTMLString.trim().isEmpty()) {
                    // Keep the original pattern when converting to HTML
                    descriptionHTMLString = descriptionHTMLString.replace("<", "&lt;");
                    descriptionHTMLString = descriptionHTMLString.replace(">", "&gt;");

                    // If search keyword is not empty - highlight search result
                    if (searchKeyword != null && !searchKeyword.trim().isEmpty()) {
                        // Move the start of a long text closer to the found keyword
                        int index = descriptionHTMLString.toLowerCase().indexOf(searchKeyword.toLowerCase());
                        // The keyword is located in the escaped text. If it starts past character
                        // 100, the text is cut to start 80 characters before it and then just
                        // after the next space; for a match at 150 the text starts at 70 and then
                        // at the first word after it. If there is no space after the cut, indexOf
                        // gives -1 and the +1 keeps the cut text whole. The keyword is then
                        // wrapped in a span by a case-insensitive regex built with Pattern.quote,
                        // so a keyword like "a.b" matches only literally, and $0 keeps the matched
                        // text's own case.
                        if (index > 100) {
                            descriptionHTMLString = descriptionHTMLString.substring(index - 80);
                            // Start from the next whole word
                            descriptionHTMLString = descriptionHTMLString.substring(descriptionHTMLString.indexOf(" ") + 1);
                        }
                        // Disable RegEx and make a searching string case insensitive
                        String pattern = "(?i)" + Pattern.quote(searchKeyword);
                        // RegEx highlighting
                        descriptionHTMLString = descriptionHTMLString.replaceAll(pattern, "<span style='background-color:#FFFFAF'>$0</span>");
                    }
                    // NewLine RegEx
                    descriptionHTMLString = descriptionHTMLString.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");

                    // The newline regex lists the two-character pairs before the single
                    // characters, so a "\r\n" pair becomes one <br /> rather than two.
                    viewHolder.textViewDescription.setText(Html.fromHtml(descriptionHTMLString));
                } else {
                    // If description is empty - show text "Attachment"
                    if (ticketModel.getThumb() != null) {
                        // Shown only when a thumb object exists, even if its URL is null, so this
                        // can show while the screenshot view above is hidden.
                        viewHolder.textViewDescription.setText(R.string.attachment);
                    } else {
                        viewHolder.textViewDescription.setText("");
                    }
                }

                // Ticket Priority
                myPrioritiesHelper.setPriorityImage(viewHolder.ivTicketPriority, ticketModel.getPriorityWeight());

                // Date Author Assignee
                String dateText = "";
                // Dates from the current year omit the year; older dates include it.
                Date dtaCreate = ticketModel.getDtaCreate();
                if (dtaCreate != null) {
                    if (MyDateTime.isThisYear(dtaCreate)) {
                        dateText = MyDateTime.get_d_MMM(dtaCreate);
                    } else {
                        dateText = MyDateTime.get_d_MMM_yyyy(dtaCreate);
                    }
                }
                String author = ticketModel.getAuthorName();
                // With both author and date the text is the "by" string, the author, a space, the
                // "on" string and the date; with only an author the date part is dropped, and with
                // only a date the bare date is shown.
                if (author != null && !author.isEmpty() && !dateText.isEmpty()) {
                    dateText = ctx.getString(R.string.by) + author + " " + ctx.getString(R.string.on_to_show_date) + dateText;
                } else if (author != null && !author.isEmpty()) {
                    dateText = ctx.getString(R.string.by) + author;
                } else if (dateText.isEmpty()) {
                    dateText = "";
                }
                if (dateText.isEmpty()) {
                    viewHolder.textViewAuthor.setText("");
                } else {
                    viewHolder.textViewAuthor.setText(dateText);
                }

                String assignee = ticketModel.getAssigneeName();
                // Hidden entirely when there is no assignee so the row takes no space.
                if (assignee != null && !assignee.isEmpty()) {
                    String assignedText = ctx.getString(R.string.assigned_to) + " " + assignee;
                    viewHolder.textViewAssignee.setText(assignedText);
                    viewHolder.textViewAssignee.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.textViewAssignee.setText("");
                    viewHolder.textViewAssignee.setVisibility(View.GONE);
                }

                if (ticketModel.getSpentSecondsTotal() > 0) {
                    try {
                        // Integer division splits the total seconds; for 3725 seconds hours is
                        // 3725/60/60 = 1 and minutes is 62 % 60 = 2, padded to "01:02". Hours are
                        // not capped, so 100 hours or more shows three or more digits.
                        String hours = String.valueOf(((ticketModel.getSpentSecondsTotal() / 60) / 60));
                        String minutes = String.valueOf((ticketModel.getSpentSecondsTotal() / 60) % 60);
                        if (hours.isEmpty()) {
                            hours = "00";
                        } else if (hours.length() == 1) {
                            hours = "0" + hours;
                        }
                        if (minutes.isEmpty()) {
                            minutes = "00";
                        } else if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        }
                        String spentTime = hours + ":" + minutes;
                        viewHolder.tvSpentTime.setText(spentTime);
                        viewHolder.tvSpentTime.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.tvSpentTime.setText("");
                        viewHolder.tvSpentTime.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvSpentTime.setText("");
                    viewHolder.tvSpentTime.setVisibility(View.GONE);
                }

                // Selected
                if (ticketModel.getId() == selectedTicketId) {
                    // Compared by id so the highlight follows the ticket, not the row position,
                    // when the list changes.
                    viewHolder.cardViewTicket.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.light_blue_E1F5FE_50));
                } else {
                    viewHolder.cardViewTicket.setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.white));
                }

                // Set orange stroke for ticket if the ticket has a draft comment
                if (ticketModel.getCommentDraft() == null) {
                    // A white stroke on the white card hides the border, and orange marks a ticket
                    // that has a saved comment draft.
                    viewHolder.cardViewTicket.setStrokeColor(ContextCompat.getColor(ctx, R.color.white));
                } else {
                    viewHolder.cardViewTicket.setStrokeColor(ContextCompat.getColor(ctx, R.color.orange_C44512));
                }

                // setMargins
                MyViewMargins.setMarginsByPosition(viewHolder.cardViewTicket, position, getItemCount(), 16);

                // OnClick
                viewHolder.itemView.setOnClickListener(v -> adapterOnClickListener.onAdapterItemClick(getTicketPositionInSource(viewHolder.getBindingAdapterPosition()), ticketModel.getId()));
            }
        }

        // VIEW_TYPE_DRAFT
        else if (holder instanceof ViewHolderDraft) {
            final ViewHolderDraft viewHolder = (ViewHolderDraft) holder;
            final Draft draft = (Draft) getItem(position);
            if (draft != null) {
                // Show ticket header if at least one data is available
                if ((draft.getTag1() != null && !draft.getTag1().isEmpty())
                        || (draft.getName() != null && !draft.getName().isEmpty())
                        || draft.getIsBug() == 1) {
                    // The header row is hidden only when there is no tag, no name and no bug flag,
                    // so an empty draft shows just its description and date.
                    viewHolder.llDraftHeaderRow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llDraftHeaderRow.setVisibility(View.GONE);
                }
                // Collect data for header from model
                String ticketNumber = "";
                // Drafts have no ticket number yet, so setupTicketHeader skips the ". " separator
                // and starts the header with the tag or name.
                String ticketTag = draft.getTag1();
                String ticketName = draft.getName();
                String ticketStatus = "";
                // Show ticket header data
                setupTicketHeader(viewHolder.textViewSubject, ticketNumber, ticketTag, ticketName, ticketStatus);

                // Is ticket a bug
                if (draft.getIsBug() == 1) {
                    viewHolder.ivDraftBug.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivDraftBug.setVisibility(View.GONE);
                }

                // Ticket Attachments
                String attachmentUrl = null;
                // Only the first attached file is used for the thumbnail, and each step of the
                // chain is checked for null before the URL is read.
                if (draft.getFileModels() != null
                        && draft.getFileModels().size() > 0
                        && draft.getFileModels().get(0).getFileInfoModel() != null
                        && draft.getFileModels().get(0).getFileInfoModel().getThumb() != null) {
                    try {
                        attachmentUrl = draft.getFileModels().get(0).getFileInfoModel().getThumb().getUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (attachmentUrl != null) {
                    viewHolder.imageViewScreenshot.setVisibility(View.VISIBLE);
                    Glide.with(ctx)
                            .load(attachmentUrl)
                            .override(MyUtils.dpToPx(50))
                            .into(viewHolder.imageViewScreenshot);
                } else {
                    viewHolder.imageViewScreenshot.setVisibility(View.GONE);
                    viewHolder.imageViewScreenshot.setImageDrawable(null);
                }

                // Draft Description
                if (draft.getCommentSnippet() != null && draft.getCommentSnippet().length() > 0) {
                    // A draft shows its saved comment snippet as plain text, without escaping or
                    // keyword highlighting.
                    viewHolder.textViewDescription.setText(draft.getCommentSnippet());
                } else {
                    // If description is empty - show text [ATTACHMENT]
                    if (attachmentUrl != null) {
                        viewHolder.textViewDescription.setText(R.string.attachment);
                    } else {
                        viewHolder.textViewDescription.setText("");
                    }
                }

                // Draft Priority
                myPrioritiesHelper.setPriorityImage(viewHolder.ivTicketPriority, draft.getPriorityWeight());

                // Draft Date
                if (draft.getDtaUpdate() != null) {
                    // Drafts show the last update date, not a creation date, using the same year
                    // rule as tickets.
                    if (MyDateTime.isThisYear(draft.getDtaUpdate())) {
                        viewHolder.textViewAuthor.setText(MyDateTime.get_d_MMM(draft.getDtaUpdate()));
                    } else {
                        viewHolder.textViewAuthor.setText(MyDateTime.get_d_MMM_yyyy(draft.getDtaUpdate()));
                    }
                } else {
                    viewHolder.textViewAuthor.setText("");
                }
                // Selected
                if (draft.isSelected()) {
                    viewHolder.llDraft.setBackgroundResource(R.color.transparent_grey_4D242222);
                } else {
                    // When not selected, the theme's selectableItemBackground is resolved and
                    // applied so a recycled row loses the grey selection fill and gets the
                    // standard touch feedback back.
                    TypedValue outValue = new TypedValue();
                    ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    viewHolder.llDraft.setBackgroundResource(outValue.resourceId);
                }
                // setMargins
                MyViewMargins.setMarginsByPosition(viewHolder.cardViewTicket, position, getItemCount(), 16);
                // OnClick
                viewHolder.itemView.setOnClickListener(v -> {
                    // Tapping a draft opens ActivityTicketCreate with the draft's project id and
                    // the draft itself as extras, so Draft must be Parcelable or Serializable for
                    // putExtra to accept it.
                    Intent intent = new Intent(ctx, ActivityTicketCreate.class);
                    intent.putExtra("key_project_id", draft.getIdProject());
                    intent.putExtra("key_draft", draft);
                    ctx.startActivity(intent);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Drafts and tickets share one position range, with no extra row for the loading layout.
        return tickets.size() + drafts.size();
    }

    public Object getItem(int position) {
        // Positions run through the drafts first and then the tickets; with 2 drafts and 3
        // tickets, position 1 is drafts.get(1), position 4 is tickets.get(2) and position 5
        // returns null.
        if (drafts.size() > 0 && position < drafts.size()) {
            return drafts.get(position);

        } else if (tickets.size() > 0 && position - drafts.size() < tickets.size()) {
            return tickets.get(position - drafts.size());

        } else {
            return null;
        }
    }


    /**
     * Builds one HTML line of status, number, tag and name; for number "12", tag "bug" and name
     * "login" it gives "12. " plus both words after MyUtils.makeFirstLetterCaps, joined by a grey
     * ">". With no tag only the name follows the number, and the ". " appears only when a number
     * is present.
     */
    private void setupTicketHeader(TextView tvTicketTitle, String number, String tag1, String name, String status) {
        StringBuilder builderStringNumberTag1 = new StringBuilder();
        // for: resolved, closed
        builderStringNumberTag1.append(status);
        // for: number
        builderStringNumberTag1.append(number);

        if (tag1 != null && !tag1.isEmpty()) {
            if (!number.isEmpty()) {
                builderStringNumberTag1.append(". ");
            }
            builderStringNumberTag1.append(MyUtils.makeFirstLetterCaps(tag1));
            if (name != null && !name.isEmpty()) {
                builderStringNumberTag1.append("<font color='#BBBBBB'> > </font>");
                builderStringNumberTag1.append(MyUtils.makeFirstLetterCaps(name));
            }
        } else if (name != null && !name.isEmpty()) {
            if (!number.isEmpty()) {
                builderStringNumberTag1.append(". ");
            }
            builderStringNumberTag1.append(MyUtils.makeFirstLetterCaps(name));
        }
        // Highlighting runs on the assembled HTML string, after the font tag has been added, using
        // the same quoted case-insensitive pattern as the description.
        String rawHeaderHtmlString = builderStringNumberTag1.toString();
        // If search keyword is not empty - highlight search result
        if (searchKeyword != null && !searchKeyword.trim().isEmpty()) {
            // Disable RegEx and make a searching string case insensitive
            String pattern = "(?i)" + Pattern.quote(searchKeyword);
            // RegEx highlighting
            rawHeaderHtmlString = rawHeaderHtmlString.replaceAll(pattern, "<span style='background-color:#FFFFAF'>$0</span>");
            // Apply RegEx highlighting to the header title
            tvTicketTitle.setText(Html.fromHtml(rawHeaderHtmlString));
        } else {
            tvTicketTitle.setText(Html.fromHtml(rawHeaderHtmlString));
        }
    }

    /**
     * Called after the click listener has already flipped the model and icon; isStarred is the new
     * state sent to the server, and each failure branch below sets the model and icon back to the
     * opposite of it.
     */
    private void starIssue(final ImageView imageViewStar, final TicketModel ticketModel, final int isStarred) {
        if (MyUtils.isNetworkAvailable()) {

            // Add isStarred key to the jsonObject
            final JsonObject jsonObject = new JsonObject();
            // The request body is a JSON object whose only property is is_starred, set to 1 or 0.
            jsonObject.addProperty("is_starred", isStarred);

            // Perform the request
            ApiInterfaceTickets apiInterfaceTickets = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceTickets.class);
            Call<ResponseTicket> call = apiInterfaceTickets.starTicket(ticketModel.getId(), jsonObject);
            call.enqueue(new Callback<ResponseTicket>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTicket> call, @NonNull Response<ResponseTicket> response) {
                    // On success server returns the ticket
                    if (response.isSuccessful()) {
                        // Animate once when starred
                        if (isStarred == 1) {
                            animatedStarItems.add(ticketModel.getId());
                        }
                        // The model already holds the new star state, so this stores the updated
                        // ticket locally; the ticket in the response body is not used.
                        GetSaveTickets.addTicketToDb(ticketModel);

                    } else {
                        // A server error shows the first error from the response and reverts the
                        // optimistic change made in the click listener.
                        MyFirstError.show(ctx, response);
                        if (isStarred == 1) {
                            ticketModel.setStarred(false);
                            imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
                        } else {
                            ticketModel.setStarred(true);
                            imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTicket> call, @NonNull Throwable t) {
                    // Network or parsing failures revert the star the same way as a server error
                    // and tell the user that the servers could not be reached.
                    if (isStarred == 1) {
                        ticketModel.setStarred(false);
                        imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
                    } else {
                        ticketModel.setStarred(true);
                        imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
                    }
                    Toast.makeText(ctx, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // With no network the request is never sent, so the optimistic change is reverted at
            // once.
            if (isStarred == 1) {
                ticketModel.setStarred(false);
                imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
            } else {
                ticketModel.setStarred(true);
                imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
            }
            Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search over projects by id; only the first match is used, and MyRoundedImage.set
     * receives the logo URL and the project name to draw from.
     */
    private void addProjectNameAndLogoToTickets(RoundImageView rivProjectImage, int ticketProjectId) {
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getProjectId() == ticketProjectId) {

                String projectLetters = projects.get(i).getName();
                String projectImageUrl = projects.get(i).getLogoUrl();

                // Don't show the project image when image data not exist
                if (projectImageUrl == null && (projectLetters == null || projectLetters.isEmpty())) {
                    rivProjectImage.setVisibility(View.GONE);
                    rivProjectImage.setImageDrawable(null);
                } else {
                    rivProjectImage.setVisibility(View.VISIBLE);
                    // Set the image from URL if URL provided if not - set letters in the image view
                    MyRoundedImage.set(rivProjectImage, projectImageUrl, projectLetters, 18, 8);
                }
                break;
            }
        }
    }


    /**
     * Holder for the loading layout; it has no views to bind, and onBindViewHolder returns early
     * for positions without an item.
     */
    private static class ViewHolderLoad extends RecyclerView.ViewHolder {

        ViewHolderLoad(View view) {
            super(view);
        }
    }


    /**
     * Looks up the ticket card's child views once when item_ticket is inflated so each bind can
     * reuse them.
     */
    private static class ViewHolderIssue extends RecyclerView.ViewHolder {
        final MaterialCardView cardViewTicket;
        final RoundImageView rivProjectImage;
        final TextView textViewSubject;
        final TextView textViewDescription;
        final TextView textViewBadge;
        final TextView textViewAuthor;
        final TextView textViewAssignee;
        final TextView tvSpentTime;
        final ImageView imageViewStar;
        final ImageView ivTicketBug;
        final ImageView imageViewScreenshot;
        final ImageView ivTicketPriority;

        ViewHolderIssue(View view) {
            super(view);
            cardViewTicket = view.findViewById(R.id.cardViewTicket);
            rivProjectImage = view.findViewById(R.id.rivProjectImage);
            textViewSubject = view.findViewById(R.id.textViewSubject);
            textViewDescription = view.findViewById(R.id.textViewDescription);
            textViewBadge = view.findViewById(R.id.textViewBadge);
            textViewAuthor = view.findViewById(R.id.textViewAuthor);
            textViewAssignee = view.findViewById(R.id.textViewAssignee);
            imageViewStar = view.findViewById(R.id.imageViewStar);
            imageViewScreenshot = view.findViewById(R.id.imageViewScreenshot);
            ivTicketBug = view.findViewById(R.id.ivTicketBug);
            ivTicketPriority = view.findViewById(R.id.ivTicketPriority);
            tvSpentTime = view.findViewById(R.id.tvSpentTime);
        }
    }


    /**
     * Looks up the draft card's child views once when item_draft is inflated; llDraft carries the
     * selection background and llDraftHeaderRow the header visibility.
     */
    public static class ViewHolderDraft extends RecyclerView.ViewHolder {
        final CardView cardViewTicket;
        final LinearLayout llDraft;
        final LinearLayout llDraftHeaderRow;
        final TextView textViewSubject;
        final TextView textViewDescription;
        final TextView textViewAuthor;
        final ImageView ivDraftBug;
        final ImageView imageViewScreenshot;
        final ImageView ivTicketPriority;

        ViewHolderDraft(View view) {
            super(view);
            cardViewTicket = view.findViewById(R.id.cardViewTicket);
            llDraft = view.findViewById(R.id.llDraft);
            llDraftHeaderRow = view.findViewById(R.id.llDraftHeaderRow);
            textViewSubject = view.findViewById(R.id.textViewSubject);
            ivDraftBug = view.findViewById(R.id.ivDraftBug);
            textViewDescription = view.findViewById(R.id.textViewDescription);
            textViewAuthor = view.findViewById(R.id.textViewAuthor);
            imageViewScreenshot = view.findViewById(R.id.imageViewScreenshot);
            ivTicketPriority = view.findViewById(R.id.ivTicketPriority);
        }
    }

    @Override
    public void onRequestError(int code) {
        // Only a 401 is handled here, forcing a logout for an expired session; other codes are
        // ignored by this adapter.
        if (code == 401) {
            MyLogOut myLogOut = new MyLogOut();
            myLogOut.forceLogoutExpired(ctx);
        }
    }
}
