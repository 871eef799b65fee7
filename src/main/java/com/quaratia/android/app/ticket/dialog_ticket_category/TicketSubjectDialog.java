/*
 * Dialog fragment for editing a ticket's subject and category. onCreateDialog reads the arguments,
 * wires the views and starts fetchCategories, which installs the adapter when the categories
 * arrive. The selected categoryId is shared state: it is seeded from the arguments, set by a
 * dropdown pick and reset to 0 by any text edit. save sends the update and, on success, passes the
 * new values to the target fragment. The use cases are created in onAttach and cancelled in
 * onDestroy.
 */
package com.quaratia.android.app.ticket.dialog_ticket_category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.DialogTicketSubjectBinding;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.category.GetCategoriesUseCase;
import com.quaratia.android.app.domain.ticket.UpdateTicketUseCase;
import com.quaratia.android.app.model.Category;
import com.quaratia.android.app.support.AbstractTextWatcherCallback;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class TicketSubjectDialog extends AppCompatDialogFragment {
	public static final String ARG_CATEGORY_ID = "category_id";
	public static final String ARG_CATEGORY_NAME = "category_name";
	public static final String ARG_SUBJECT = "subject";
	public static final String ARG_TICKET_ID = "ticket_id";
	public static final String ARG_PROJECT_ID = "project_id";

	/**
	 * Raw categories kept so that save can look up the chosen category's name.
	 */
	private final ArrayList<Category> categories = new ArrayList<>();
	/**
	 * A value of 0 means no category selected, and save sends it as null.
	 */
	private int categoryId;
	private DialogTicketSubjectBinding binding;
	/**
	 * Reapplied through setSaving when the dialog view is rebuilt.
	 */
	private boolean isSaving;

	private GetCategoriesUseCase getCategories;
	private UpdateTicketUseCase updateTicket;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		getCategories = new GetCategoriesUseCase(context);
		updateTicket = new UpdateTicketUseCase(context);
	}

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		String subject = null;
		if (bundle != null) {
			setCategoryId(bundle.getInt(ARG_CATEGORY_ID));
			subject = bundle.getString(ARG_SUBJECT);
		}
		binding = DialogTicketSubjectBinding.inflate(getLayoutInflater());
		// AutoCompleteTextView replaces the text before calling this listener. The text watcher
		// therefore resets the id first, and this listener then sets it to the picked item.
		binding.category.setOnItemClickListener((parent, view, which, id) -> {
			ProjectCategory item = (ProjectCategory) parent.getAdapter().getItem(which);
			if (item != null) {
				setCategoryId(item.getId());
			}
		});
		binding.category.setDropDownVerticalOffset(0);
		binding.category.setDropDownBackgroundResource(R.drawable.dialog_ticket_subject_drop);
		binding.category.setThreshold(1);
		// Gaining focus with an empty field shows the full category list.
		binding.category.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				binding.category.refresh();
			}
		});
		binding.subject.setText(subject);
		binding.btnSave.setOnClickListener(v -> save());
		setSaving(isSaving);

		fetchCategories();

		return new AlertDialog.Builder(requireContext())
			.setView(binding.getRoot())
			.create();
	}

	private void fetchCategories() {
		Bundle bundle = getArguments();
		// Project id 0 is used when no arguments were supplied.
		int projectId = bundle == null ? 0 : bundle.getInt(ARG_PROJECT_ID);

		getCategories.invoke(projectId, new ResultCallback<List<Category>>() {
			@Override
			public void onSuccess(List<Category> result) {
				// Results that arrive after the fragment is detached are dropped, because
				// requireContext would throw.
				if (!isAdded()) {
					return;
				}
				categories.clear();
				categories.addAll(result);

				// A one-element array lets the lambda record the matching name, since captured
				// locals must be effectively final.
				final String[] categoryName = {null};
				// This local list of adapter items shadows the categories field.
				ArrayList<ProjectCategory> categories = ListUtils.map(result, item -> {
					if (item.getId() == categoryId) {
						categoryName[0] = item.getName();
					}
					return new ProjectCategory(item);
				});
				TicketCategoryAdapter adapter = new TicketCategoryAdapter(requireContext(), categories);

				if (binding != null) {
					binding.category.setAdapter(adapter);
					// The initial text is set before the watcher is added, so filling it in does
					// not clear the categoryId read from the arguments.
					binding.category.setText(categoryName[0]);
				}
				binding.category.addTextChangedListener(new AbstractTextWatcherCallback() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Any edit invalidates the selection. Typing a name by hand therefore
						// saves no category unless a row is picked.
						setCategoryId(0);
					}
				});
			}

			@Override
			public void onFailure(Throwable error) {
				Toaster.show(error);
			}
		});
	}

	private void save() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		if (binding == null) {
			return;
		}
		setSaving(true);
		int ticketId = bundle.getInt(ARG_TICKET_ID);
		String subject = binding.subject.getText().toString();
		JsonObject model = new JsonObject();
		if (binding != null) {
			model.addProperty("name", subject);
		}
		// A non-positive id is sent as JSON null.
		model.addProperty("id_category", categoryId > 0 ? categoryId : null);
		updateTicket.invoke(ticketId, model, new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				Intent intent = new Intent();
				intent.putExtra(ARG_CATEGORY_ID, categoryId);
				// Gives null when no category is selected or the id is not among the loaded
				// categories.
				intent.putExtra(ARG_CATEGORY_NAME, getCategoryNameById(categoryId));
				intent.putExtra(ARG_SUBJECT, subject);
				Fragment targetFragment = getTargetFragment();
				if (targetFragment != null) {
					// The result goes straight to the target fragment's onActivityResult with the
					// target's request code.
					targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				}
				dismiss();
				setSaving(false);
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				setSaving(false);
				Toaster.show(error);
			}
		});
	}

	private String getCategoryNameById(int categoryId) {
		Category category = ListUtils.find(categories, value -> value.getId() == categoryId);
		if (category != null) {
			return category.getName();
		}
		return null;
	}

	private void setSaving(boolean saving) {
		isSaving = saving;
		if (binding == null) {
			return;
		}
		binding.btnSave.setEnabled(!saving);
		// Colour 0 is fully transparent, which hides the label while the progress indicator shows.
		binding.btnSave.setTextColor(isSaving ? 0 : Color.WHITE);
		binding.saveProgress.setVisibility(saving ? View.VISIBLE : View.GONE);
		binding.category.setEnabled(!saving);
		binding.subject.setEnabled(!saving);
	}

	private void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public void onResume() {
		super.onResume();
		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		// Applied in onResume, once the dialog window exists.
		window.setBackgroundDrawableResource(R.drawable.dialog_ticket_subject_bg);
	}

	@Override
	public void onDestroy() {
		// Cancels pending requests so their callbacks do not run after destruction.
		getCategories.cancel();
		updateTicket.cancel();
		super.onDestroy();
	}

}
