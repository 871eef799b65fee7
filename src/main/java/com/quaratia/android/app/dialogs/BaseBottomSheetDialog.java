/*
 * Gives bottom-sheet dialogs a shared setup: a subclass supplies its view binding through inflate,
 * and onCreate builds it, makes its root the content view and opens the sheet fully expanded.
 * binding stays null until onCreate runs, so subclasses touch it only after calling
 * super.onCreate.
 */
package com.quaratia.android.app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

abstract class BaseBottomSheetDialog<VB extends ViewBinding> extends BottomSheetDialog {

    @Nullable
    protected VB binding  = null;


    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public BaseBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected abstract VB inflate(LayoutInflater inflater);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Expanded so the whole sheet shows at once rather than stopping at its peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
