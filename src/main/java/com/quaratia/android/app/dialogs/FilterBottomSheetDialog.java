/*
 * Shows a bottom sheet listing one filter category as a column of radio buttons, one per
 * FilterModel in list order, and hands the picked item's text and id to the caller's listener.
 * onCreate builds the buttons through setupRb and then initTitle sets the title from the
 * FiltersType; for DATE it also reveals an extra entry that clears the selection and reports
 * DateFilter.CUSTOM to a second listener. Each choice closes the dialog.
 */
package com.quaratia.android.app.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.AdapterOnStringClickListener;
import com.quaratia.android.app.databinding.DialogProjectFiltrationBinding;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.ViewUtil;

import java.util.List;

public class FilterBottomSheetDialog extends BaseBottomSheetDialog<DialogProjectFiltrationBinding> {
    /**
     * Selects the title and whether items get an image.
     */
    private final  FiltersType type;
    private final List<FilterModel> items;
    private final AdapterOnStringClickListener listener;
    /**
     * Set only by the five-argument constructor and called only from the DATE type's extra entry.
     */
    private AdapterOnStringClickListener customDateListener;

    public FilterBottomSheetDialog(Context context, FiltersType type, List<FilterModel> items, AdapterOnStringClickListener listener) {
        super(context, R.style.AppBottomSheetDialogFilters);
        this.type = type;
        this.items = items;
        this.listener = listener;
    }

    public FilterBottomSheetDialog(Context context, FiltersType type, List<FilterModel> items, AdapterOnStringClickListener listener, AdapterOnStringClickListener dateListener) {
        super(context, R.style.AppBottomSheetDialogFilters);
        this.type = type;
        this.items = items;
        this.listener = listener;
        this.customDateListener = dateListener;
    }

    @Override
    protected DialogProjectFiltrationBinding inflate(LayoutInflater inflater) {
        return DialogProjectFiltrationBinding.inflate(inflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the parent creates binding here, and everything below uses it.
        super.onCreate(savedInstanceState);
        setDismissWithAnimation(true);

        binding.ibClose.setOnClickListener(view -> {
            dismiss();
        });


        // The first item starts checked, so the sheet opens with it selected; an empty list adds
        // no buttons.
        for (int i = 0; i < items.size(); i++) {
            RadioButton  rb = new RadioButton(getContext());
            rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (i==0) {
                rb.setChecked(true);
            }
            setupRb(rb, items.get(i).getText(), items.get(i).getId(), items.get(i).getIcon());
            binding.rgItems.addView(rb);
        }

        initTitle();
    }

    private void initTitle() {
        switch (type) {
            case PROJECT:
                binding.tvTitle.setText(R.string.project);
                break;

            case CATEGORIES:
                binding.tvTitle.setText(R.string.category_en);
                break;

            case STATUS:
                binding.tvTitle.setText(R.string.status);
                break;
            case TASK_TYPE:
                binding.tvTitle.setText(R.string.task_type);
                break;
            case PRIORITY:
                binding.tvTitle.setText(R.string.priority);
                break;
            case ASSIGNEES:
                binding.tvTitle.setText(R.string.assignees);
                break;
            case DATE:
                binding.tvTitle.setText(R.string.date);
                binding.tvAnotherPeriod.setVisibility(View.VISIBLE);
                // The extra entry reports the CUSTOM name with id 0 rather than any list item.
                binding.tvAnotherPeriod.setOnClickListener(view -> {
                    // Clears the radio group first so no list entry stays checked.
                    clear();
                    customDateListener.onItemClick(DateFilter.CUSTOM.name(), 0);
                    dismiss();
                });
                break;
            case AUTHORS:
                binding.tvTitle.setText(R.string.authors);
                break;
        }
    }

    private void setupRb(RadioButton rb, String text, int id, String imageUrl) {
        // A generated id lets the RadioGroup track the checked button; the item's own id is kept
        // apart in the tag as a string.
        rb.setId(View.generateViewId());
        rb.setTag(String.valueOf(id));
        // 16 dp converted to pixels, used for all four paddings.
        int margin = MyUtils.dpToPx(16);
        rb.setTextAppearance(getContext(), R.style.TextAppearanceArialItalic);
        rb.setPadding(margin,margin,margin,margin);
        rb.setButtonTintList(AppCompatResources.getColorStateList(getContext(), R.color.colorPrimary));
        rb.setText(text);
        rb.setTextSize(16);
        // Handles the choice on the button itself: marks it checked, reports its text and model
        // id, then closes.
        rb.setOnClickListener(view -> {
            rb.setChecked(true);
            this.listener.onItemClick(text, id);
            dismiss();
        });

        // Only people and projects get a trailing image; other types show plain text.
        if (type == FiltersType.ASSIGNEES || type == FiltersType.AUTHORS || type ==  FiltersType.PROJECT) {
            if (!imageUrl.isEmpty()) {
                // Loads the image at 42 dp square, cropped to a circle, showing a round text
                // drawable made from the label until it arrives.
                Glide.with(rb)
                        .load(imageUrl)
                        .placeholder(ViewUtil.getRoundTextDrawable(42,18,text))
                        .override(MyUtils.dpToPx(42), MyUtils.dpToPx(42))
                        .circleCrop()
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                            }

                            // When Glide clears the target, the placeholder it passes replaces the
                            // released image.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, placeholder, null);
                            }
                        });

            } else {
                // Without a URL the round text drawable is the final image.
                Drawable d = ViewUtil.getRoundTextDrawable(42,18,text);
                rb.setCompoundDrawablesWithIntrinsicBounds(null,null,d,null);
            }

        }
    }
    /**
     * Used only by the DATE entry to drop the current pick.
     */
    private void clear() {
        binding.rgItems.clearCheck();
    }
}
