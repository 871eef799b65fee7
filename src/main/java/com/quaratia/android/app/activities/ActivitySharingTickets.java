/*
 * Receives a project, an optional draft and an uploader id through the intent, looks the uploader
 * up with MyGlobals and shows FragmentSharingTickets for the project's tickets. If no uploader is
 * found, a toast is shown and the screen closes at once. With a draft, the "new task" row is
 * visible and the ticket create screen opens right away on first creation; the row can open it
 * again later. goToTicketCreatePage passes the same uploader id on, so the create screen works
 * with the same uploader.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.ContentSharingTicketsBinding;
import com.quaratia.android.app.fragments.FragmentSharingTickets;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.utils.MyGlobals;

// A project chosen on the share screen: its tickets and drafts to share into, and the share's own draft as a new ticket
public class ActivitySharingTickets extends BaseActivity {

    /**
     * The id under which MyGlobals holds the shared files' uploader, or -1 when the intent had
     * none; kept so goToTicketCreatePage can pass it on.
     */
    private int myFileUploaderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ContentSharingTicketsBinding binding = ContentSharingTicketsBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        Intent intent = getIntent();
        Project project = (Project) intent.getSerializableExtra("key_project");
        Draft draft = (Draft) intent.getSerializableExtra("key_draft");
        myFileUploaderId = intent.getIntExtra("key_my_file_uploader_id", -1);
        MyFileUploader myFileUploader = MyGlobals.getMyFileUploader(myFileUploaderId);
        // Without the uploader there is nothing to share, so the screen closes before the title,
        // the row or the fragment are set up.
        if (myFileUploader == null) {
            Toast.makeText(this, R.string.wrong_sharing_data, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setTitle(project.getName());

        binding.containerNewTask.setVisibility(draft == null ? View.GONE : View.VISIBLE);
        binding.containerNewTask.setOnClickListener(v -> goToTicketCreatePage(draft));

        // Only on first creation: after a rotation the fragment manager restores the fragment
        // itself, and the create screen has already been opened once.
        if (savedInstanceState == null) {
            // The shared text flag and text default to false and null when the intent does not
            // carry them.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerFragment, FragmentSharingTickets.newInstance(project, myFileUploader, "open",
                            intent.getBooleanExtra("key_is_shared_text", false), intent.getStringExtra("key_shared_text")))
                    .commit();
            if (draft != null) {
                goToTicketCreatePage(draft);
            }
        }
    }

    // Called by the tickets list for a draft, with the shared files added to it
    public void goToTicketCreatePage(Draft draft) {
        Intent intent = new Intent(this, ActivityTicketCreate.class);
        intent.putExtra("key_project_id", draft.getIdProject());
        intent.putExtra("key_draft", draft);
        intent.putExtra("key_is_from_share", true);
        intent.putExtra("key_my_file_uploader_id", myFileUploaderId);
        startActivity(intent);
        // The create screen slides in from the right while this one stays in place.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
    }
}
