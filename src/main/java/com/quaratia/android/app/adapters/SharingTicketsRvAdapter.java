/*
 * Shows drafts and tickets in one RecyclerView list, with drafts first and tickets after them, and
 * builds each row type from its own layout and holder. Callers fill the two lists through
 * setDrafts, setTickets or addTickets, and each of these redraws the whole list. getItem maps an
 * adapter position onto the right list, and getItemViewType picks the row type from that item.
 * onCreateViewHolder stores the parent's Context in ctx, and onBindViewHolder then uses it for
 * strings, colors and Glide. Clicks go to optional draft and ticket listeners, and starred tickets
 * can fade in once after setToAnimate turns animation on.
 */
package com.quaratia.android.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.support.MyAnimation;
import com.quaratia.android.app.support.MyPrioritiesHelper;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharingTicketsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Row type codes for drafts and tickets; getItemViewType can also return -1, and that value
	 * selects the loading row.
	 */
	private final int VIEW_TYPE_DRAFT = 1;
	private final int VIEW_TYPE_TICKET = 2;
	/**
	 * The adapter keeps its own copies of the callers' lists, so a caller's later changes show up
	 * only after another set or add call.
	 */
	private final ArrayList<TicketModel> tickets = new ArrayList<>();
	private final ArrayList<Draft> drafts = new ArrayList<>();
	private final MyPrioritiesHelper myPrioritiesHelper;
	/**
	 * Ids of starred tickets whose star has already faded in, so rebinding the same ticket while
	 * scrolling does not replay it; the list is never cleared, so each id animates at most once
	 * for this adapter.
	 */
	private final List<Integer> animatedStarItems = new ArrayList<>();
	/**
	 * Assigned in onCreateViewHolder and read during binding, which works because RecyclerView
	 * creates a holder before it binds one.
	 */
	private Context ctx;
	/**
	 * Once setToAnimate sets this flag, nothing in the adapter clears it.
	 */
	private boolean toAnimate;
	private int animationDelayMillis = 0;
	private long localDataSetTimeMillis = 0;

	public SharingTicketsRvAdapter() {
		this.myPrioritiesHelper = new MyPrioritiesHelper();
	}

	@SuppressWarnings({"unused", "RedundantSuppression"})
	public void setDrafts(List<Draft> draftsArray) {
		// Replacing the drafts shifts every ticket's position by the change in draft count, which
		// is why the whole list is redrawn.
		drafts.clear();
		drafts.addAll(draftsArray);
		notifyDataSetChanged();
	}
	@SuppressWarnings({"unused", "RedundantSuppression"})
	public void setTickets(List<TicketModel> ticketsArray) {
		tickets.clear();
		tickets.addAll(ticketsArray);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the tickets already held, for example a further page, and leaves the drafts
	 * and existing tickets in place.
	 */
	public void addTickets(List<TicketModel> ticketsArray) {
		tickets.addAll(ticketsArray);
		notifyDataSetChanged();
	}

	public void setLocalDataSetTimeMillis(long time) {
		localDataSetTimeMillis = time;
	}

	/**
	 * Reads localDataSetTimeMillis at call time, so setLocalDataSetTimeMillis must be called first
	 * for its value to count; without that call the delay is computed from 0.
	 */
	public void setToAnimate() {
		toAnimate = true;
		animationDelayMillis = MyAnimation.getAnimationDelayMillis(localDataSetTimeMillis);
	}

	private AdapterOnDraftClickListener adapterOnDraftClickListener;
	public void setAdapterOnDraftClickListener(AdapterOnDraftClickListener adapterOnDraftClickListener) {
		this.adapterOnDraftClickListener = adapterOnDraftClickListener;
	}

	private AdapterOnTicketClickListener adapterOnTicketClickListener;
	public void setAdapterOnTicketClickListener(AdapterOnTicketClickListener adapterOnTicketClickListener) {
		this.adapterOnTicketClickListener = adapterOnTicketClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past both lists return -1, which leads to the loading row.
		if(getItem(position) == null) {
			return -1;
		}
		if(getItem(position) instanceof TicketModel) {
			return VIEW_TYPE_TICKET;
		} else {
			return VIEW_TYPE_DRAFT;
		}
	}

	/**
	 * Drafts take positions 0 to drafts.size()-1 and tickets follow them. Example with 2 drafts
	 * and 3 tickets: position 1 gives drafts.get(1), position 3 gives tickets.get(3-2) =
	 * tickets.get(1), and position 5 gives null.
	 */
	public Object getItem(int position) {
		if(drafts.size() > 0 && position < drafts.size()) {
			return drafts.get(position);
		} else if(tickets.size() > 0 && (position - drafts.size()) < tickets.size()) {
			return tickets.get(position - drafts.size());
		} else {
			return null;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		ctx = parent.getContext();
		if (viewType == VIEW_TYPE_TICKET) {
			view = LayoutInflater.from(ctx).inflate(R.layout.item_ticket, parent, false);
			return new ViewHolderTicket(view);
		} else if(viewType == VIEW_TYPE_DRAFT) {
			view = LayoutInflater.from(ctx).inflate(R.layout.item_draft, parent, false);
			return new ViewHolderDraft(view);
		} else {
			// Any other type, -1 included, gets a loading row that nothing binds.
			view = LayoutInflater.from(ctx).inflate(R.layout.item_load, parent, false);
			return new ViewHolderLoad(view);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
		// A null item returns at once, so a loading row keeps its layout just as it was inflated.
		if(getItem(position) == null) {
			return;
		}
		if(holder instanceof SharingTicketsRvAdapter.ViewHolderTicket) {
			ViewHolderTicket ticketHolder = (ViewHolderTicket) holder;
			TicketModel ticketModel = (TicketModel) getItem(position);
			if(ticketModel != null) {
				if(ticketModel.getProject() != null) {
					MyRoundedImage.set(ticketHolder.rivProjectImage, ticketModel.getProject().getLogoUrl(), ticketModel.getProject().getName(),
							28, 14);
				} else {
					ticketHolder.rivProjectImage.setImageResource(R.drawable.ic_library_photo_grey_72dp);
				}
				// Each field below is set in both branches because holders are recycled; a missing
				// branch would leave a previous row's value showing.
				if(ticketModel.getUnreadEvents() > 0) {
					ticketHolder.textViewBadge.setVisibility(View.VISIBLE);
					ticketHolder.textViewBadge.setText(String.valueOf(ticketModel.getUnreadEvents()));
				} else {
					ticketHolder.textViewBadge.setVisibility(View.GONE);
					ticketHolder.textViewBadge.setText("");
				}
				// Only "resolved" and "closed" add a prefix: the localized word in upper case with
				// a trailing space. Any other status, null included, leaves the title without a
				// prefix.
				String statusPrefix = "";
				if("resolved".equals(ticketModel.getStatus())) {
					statusPrefix = ctx.getString(R.string.resolved).toUpperCase() + " ";
				} else if("closed".equals(ticketModel.getStatus())) {
					statusPrefix = ctx.getString(R.string.closed).toUpperCase() + " ";
				}
				setupTicketHeader(
						ticketHolder.textViewSubject,
						String.valueOf(ticketModel.getNumber()),
						ticketModel.getCategoryName(),
						ticketModel.getName(),
						statusPrefix
				);

				if(ticketModel.isBug()) {
					ticketHolder.ivTicketBug.setVisibility(View.VISIBLE);
				} else {
					ticketHolder.ivTicketBug.setVisibility(View.GONE);
				}

				if(ticketModel.isStarred()) {
					ticketHolder.imageViewStar.setImageResource(R.drawable.ic_star_red_bb381d_14dp);
					// The star icon is set whether or not animation runs; the fade is added only
					// when animation is on and this ticket id has not faded before.
					if(toAnimate) {
						if(!animatedStarItems.contains(ticketModel.getId())) {
							animatedStarItems.add(ticketModel.getId());
							MyAnimation.animateViewAlpha(ticketHolder.imageViewStar, animationDelayMillis);
						}
					}
				} else {
					ticketHolder.imageViewStar.setImageResource(R.drawable.ic_star_outline_grey_18dp);
				}

				// A thumb URL is loaded by Glide into the screenshot view with a 50dp override;
				// without one the view is hidden.
				if(ticketModel.getThumb() != null && ticketModel.getThumb().getUrl() != null) {
					ticketHolder.imageViewScreenshot.setVisibility(View.VISIBLE);
					Glide.with(ctx)
							.load(ticketModel.getThumb().getUrl())
							.override(MyUtils.dpToPx(50))
							.into(ticketHolder.imageViewScreenshot);
				} else {
					ticketHolder.imageViewScreenshot.setVisibility(View.GONE);
				}

				String ticketDescription = ticketModel.getDescription();
				if(ticketDescription != null && !ticketDescription.trim().isEmpty()) {
					// Escaping < and > first makes Html.fromHtml show them as text instead of
					// reading them as tags. Line breaks are then turned into <br /> because
					// fromHtml treats raw newlines as plain whitespace. The alternation tries
					// "\r\n" before "\r", so a CRLF ending yields one break, not two.
					String ticketDescriptionHtml = ticketDescription.replace("<", "&lt;").replace(">", "&gt;");
					ticketDescriptionHtml = ticketDescriptionHtml.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
					ticketHolder.textViewDescription.setText(Html.fromHtml(ticketDescriptionHtml));
				} else {
					// A blank description on a ticket with a thumb shows the attachment label
					// instead of an empty line.
					if (ticketModel.getThumb() != null) {
						ticketHolder.textViewDescription.setText(R.string.attachment);
					} else {
						ticketHolder.textViewDescription.setText("");
					}
				}

				myPrioritiesHelper.setPriorityImage(ticketHolder.ivTicketPriority, ticketModel.getPriorityWeight());

				// Dates in the current year use the day-and-month format; dates in other years
				// also show the year.
				Date dtaCreate = ticketModel.getDtaCreate();
				String dta;
				if (dtaCreate != null) {
					if (MyDateTime.isThisYear(dtaCreate)) {
						dta = MyDateTime.get_d_MMM(dtaCreate);
					} else {
						dta = MyDateTime.get_d_MMM_yyyy(dtaCreate);
					}
				} else {
					dta = "";
				}
				String authorName = ticketModel.getAuthorName();
				// With both author and date the text is by + author + " " + on + date; with only
				// an author it is by + author; with only a date it is the date alone; with neither
				// it is empty. The resource strings are joined directly, so any space after "by"
				// or "on" must come from the resources.
				if(authorName != null && !authorName.isEmpty() && !dta.isEmpty()) {
					dta = ctx.getString(R.string.by) + authorName + " " + ctx.getString(R.string.on_to_show_date) + dta;
				} else if(authorName != null && !authorName.isEmpty()) {
					dta = ctx.getString(R.string.by) + authorName;
				} else if(dta.isEmpty()) {
					dta = "";
				}
				if(dta.isEmpty()) {
					ticketHolder.textViewAuthor.setText("");
				} else {
					ticketHolder.textViewAuthor.setText(dta);
				}

				String assigneeName = ticketModel.getAssigneeName();
				if(assigneeName != null && !assigneeName.isEmpty()) {
					String assignee = ctx.getString(R.string.assigned_to) + " " + assigneeName;
					ticketHolder.textViewAssignee.setText(assignee);
					ticketHolder.textViewAssignee.setVisibility(View.VISIBLE);
				} else {
					ticketHolder.textViewAssignee.setText("");
					ticketHolder.textViewAssignee.setVisibility(View.GONE);
				}

				// Example for 3725 seconds: 3725/60/60 = 1 gives "01" and 3725/60%60 = 62%60 = 2
				// gives "02", so the view shows "01:02". Values of two or more digits are not
				// padded, so 100 hours shows as "100".
				if(ticketModel.getSpentSecondsTotal() > 0) {
					try {
						String ticketSpentTimeHours = String.valueOf(ticketModel.getSpentSecondsTotal() / 60 / 60);
						String ticketSpentTimeMinutes = String.valueOf(ticketModel.getSpentSecondsTotal() / 60 % 60);
						if (ticketSpentTimeHours.isEmpty()) {
							ticketSpentTimeHours = "00";
						} else if (ticketSpentTimeHours.length() == 1) {
							ticketSpentTimeHours = "0" + ticketSpentTimeHours;
						}
						if (ticketSpentTimeMinutes.isEmpty()) {
							ticketSpentTimeMinutes = "00";
						} else if (ticketSpentTimeMinutes.length() == 1) {
							ticketSpentTimeMinutes = "0" + ticketSpentTimeMinutes;
						}
						String ticketSpentTime = ticketSpentTimeHours + ":" + ticketSpentTimeMinutes;
						ticketHolder.tvSpentTime.setText(ticketSpentTime);
						ticketHolder.tvSpentTime.setVisibility(View.VISIBLE);
					} catch(Exception e) {
						e.printStackTrace();
						ticketHolder.tvSpentTime.setText("");
						ticketHolder.tvSpentTime.setVisibility(View.GONE);
					}
				} else {
					ticketHolder.tvSpentTime.setText("");
					ticketHolder.tvSpentTime.setVisibility(View.GONE);
				}

				// An orange stroke marks a ticket that has a comment draft; otherwise the stroke
				// is white.
				if(ticketModel.getCommentDraft() == null) {
					ticketHolder.cardViewTicket.setStrokeColor(ContextCompat.getColor(ctx, R.color.white));
				} else {
					ticketHolder.cardViewTicket.setStrokeColor(ContextCompat.getColor(ctx, R.color.orange_C44512));
				}

				MyViewMargins.setMarginsByPosition(ticketHolder.cardViewTicket, position, getItemCount(), 16);

				// The lambda captures the ticket from this bind, and it reads the listener at
				// click time, so a listener set after binding still gets the click.
				ticketHolder.itemView.setOnClickListener(view -> {
					if(adapterOnTicketClickListener != null) {
						adapterOnTicketClickListener.onTicketItemClick(ticketModel);
					}
				});
			}
		} else if(holder instanceof SharingTicketsRvAdapter.ViewHolderDraft) {
			ViewHolderDraft draftHolder = (ViewHolderDraft) holder;
			Draft draft = (Draft) getItem(position);
			if(draft != null) {
				// The header row is hidden only when the draft has no tag, no name and an isBug
				// value other than 1.
				if((draft.getTag1() == null || draft.getTag1().isEmpty())
					&& (draft.getName() == null || draft.getName().isEmpty())
					&& draft.getIsBug() != 1) {
					draftHolder.llDraftHeaderRow.setVisibility(View.GONE);
				} else {
					draftHolder.llDraftHeaderRow.setVisibility(View.VISIBLE);
				}
				// Drafts have no number or status, so their title holds only the tag and the name,
				// and the ". " separator never appears.
				setupTicketHeader(
						draftHolder.textViewSubject,
						"",
						draft.getTag1(),
						draft.getName(),
						""
				);
				if(draft.getIsBug() == 1) {
					draftHolder.ivDraftBug.setVisibility(View.VISIBLE);
				} else {
					draftHolder.ivDraftBug.setVisibility(View.GONE);
				}
				// The image URL comes from the thumb of the first attached file; any exception
				// while reading it leaves imgUrl null, which hides the screenshot.
				String imgUrl = null;
				if(draft.getFileModels() != null
						&& draft.getFileModels().size() > 0
						&& draft.getFileModels().get(0).getFileInfoModel() != null
						&& draft.getFileModels().get(0).getFileInfoModel().getThumb() != null) {
					try {
						imgUrl = draft.getFileModels().get(0).getFileInfoModel().getThumb().getUrl();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(imgUrl != null) {
					draftHolder.imageViewScreenshot.setVisibility(View.VISIBLE);
					Glide.with(ctx)
							.load(imgUrl)
							.override(MyUtils.dpToPx(50))
							.into(draftHolder.imageViewScreenshot);
				} else {
					draftHolder.imageViewScreenshot.setVisibility(View.GONE);
					// Drops the image that a previous draft may have left in this recycled view.
					draftHolder.imageViewScreenshot.setImageDrawable(null);
				}
				if(draft.getCommentSnippet() != null && draft.getCommentSnippet().length() > 0) {
					draftHolder.textViewDescription.setText(draft.getCommentSnippet());
				} else {
					if (imgUrl != null) {
						draftHolder.textViewDescription.setText(R.string.attachment);
					} else {
						draftHolder.textViewDescription.setText("");
					}
				}

				myPrioritiesHelper.setPriorityImage(draftHolder.ivTicketPriority, draft.getPriorityWeight());

				// Draft rows show the last update date, in the same year-dependent format, with no
				// author.
				if(draft.getDtaUpdate() != null) {
					if(MyDateTime.isThisYear(draft.getDtaUpdate())) {
						draftHolder.textViewAuthor.setText(MyDateTime.get_d_MMM(draft.getDtaUpdate()));
					} else {
						draftHolder.textViewAuthor.setText(MyDateTime.get_d_MMM_yyyy(draft.getDtaUpdate()));
					}
				} else {
					draftHolder.textViewAuthor.setText("");
				}

				MyViewMargins.setMarginsByPosition(draftHolder.cardViewTicket, position, getItemCount(), 16);

				draftHolder.itemView.setOnClickListener(view -> {
					if(adapterOnDraftClickListener != null) {
						adapterOnDraftClickListener.onDraftItemClick(draft);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// Drafts and tickets together, matching the positions used by getItem.
		return tickets.size() + drafts.size();
	}

	private static class ViewHolderTicket extends RecyclerView.ViewHolder {

		final MaterialCardView cardViewTicket;
		final RoundImageView rivProjectImage;
		final TextView textViewSubject;
		final TextView textViewDescription;
		final TextView textViewBadge;
		final TextView textViewAuthor;
		final TextView textViewAssignee;
		final ImageView imageViewStar;
		final ImageView imageViewScreenshot;
		final ImageView ivTicketBug;
		final ImageView ivTicketPriority;
		final TextView tvSpentTime;

		private ViewHolderTicket(View view) {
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
	 * Holder for the loading row; it has no views to bind.
	 */
	private static class ViewHolderLoad extends RecyclerView.ViewHolder {
		private ViewHolderLoad(View itemView) {
			super(itemView);
		}
	}

	private static class ViewHolderDraft extends RecyclerView.ViewHolder {
		final CardView cardViewTicket;
		final LinearLayout llDraft;
		final LinearLayout llDraftHeaderRow;
		final TextView textViewSubject;
		final ImageView ivDraftBug;
		final TextView textViewDescription;
		final TextView textViewAuthor;
		final ImageView imageViewScreenshot;
		final ImageView ivTicketPriority;

		private ViewHolderDraft(View view) {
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

	/**
	 * Builds the title as status + number, then ". " only when the number is non-empty and a tag
	 * or name follows; a tag and name are joined by a grey " > ". Example: status "RESOLVED ",
	 * number "42", tag and name set gives "RESOLVED 42. " + tag + " > " + name, each passed
	 * through makeFirstLetterCaps. With a name but no tag it gives "42. " + name. ticketNumber
	 * must not be null, since isEmpty is called on it, and the result is parsed with Html.fromHtml
	 * so the arrow's font color applies.
	 */
	private void setupTicketHeader(TextView tvTicketTitle, String ticketNumber, String ticketTag, String ticketName, String ticketStatus) {
		StringBuilder tagItemName = new StringBuilder();
		tagItemName.append(ticketStatus);
		tagItemName.append(ticketNumber);
		if (ticketTag != null && !ticketTag.isEmpty()) {
			if (!ticketNumber.isEmpty()) {
				tagItemName.append(". ");
			}
			tagItemName.append(MyUtils.makeFirstLetterCaps(ticketTag));
			if (ticketName != null && !ticketName.isEmpty()) {
				String navigationArrowHtml = "<font color='#BBBBBB'>" + " > " + "</font>";
				tagItemName.append(navigationArrowHtml).append(MyUtils.makeFirstLetterCaps(ticketName));
			}
		} else {
			if (ticketName != null && !ticketName.isEmpty()) {
				if (!ticketNumber.isEmpty()) {
					tagItemName.append(". ");
				}
				tagItemName.append(MyUtils.makeFirstLetterCaps(ticketName));
			}
		}
		tvTicketTitle.setText(Html.fromHtml(tagItemName.toString()));
	}

}
