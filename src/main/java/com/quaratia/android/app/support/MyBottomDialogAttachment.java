package com.quaratia.android.app.support;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.DialogAttachmentBinding;
import com.quaratia.android.app.utils.MyConstants;

/**
 * The "attach" sheet of the comment and chat inputs: image, video, audio or any file. The chosen documents come back
 * to the host activity as request 3004 (one in getData, several in getClipData), with a persistable read permission.
 */
public class MyBottomDialogAttachment {

    private final Activity activity;

    public MyBottomDialogAttachment(Activity activity) {
        this.activity = activity;
    }

    public BottomSheetDialog setup() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        DialogAttachmentBinding binding = DialogAttachmentBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        binding.llUploadImage.setOnClickListener(v -> pick(dialog, "image/*"));
        binding.llUploadVideo.setOnClickListener(v -> pick(dialog, "video/*"));
        binding.llUploadAudio.setOnClickListener(v -> pick(dialog, "audio/*"));
        binding.llUploadFile.setOnClickListener(v -> pick(dialog, "*/*"));
        return dialog;
    }

    private void pick(BottomSheetDialog dialog, String mimeType) {
        // The sheet is closed first so it is not still open when the picker returns.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        // With several picks the result carries ClipData, so a handler must read both getData and
        // getClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The persistable flag lets the host take a lasting read permission on the returned URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, MyConstants.OTHER_APP_RESULT_ATTACH);
    }
}
