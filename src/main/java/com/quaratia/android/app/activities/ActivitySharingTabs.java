/*
 * Receives files and text shared by other apps and lets the user choose where they go. It keeps up
 * to ten stream URIs and any text from the intent. A free account gets a single chat fragment with
 * the files turned into file models. Any other account gets three tabs backed by a SharingModel,
 * whose file uploader is given the shared URIs and added to the global uploader list. The model
 * reports upload progress and asks for the ticket form through the Observer methods. On resume, a
 * changed company uid rebuilds the spinner, tells the model and updates the pages.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.MyCompaniesSpinnerAdapter;
import com.quaratia.android.app.data.GetSaveDrafts;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.ActivityShareBinding;
import com.quaratia.android.app.fragments.FragmentSharingChannels;
import com.quaratia.android.app.fragments.FragmentSharingChannelsFreeAcc;
import com.quaratia.android.app.fragments.FragmentSharingProjects;
import com.quaratia.android.app.fragments.FragmentSharingRecent;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.sharing.SharingModel;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MySyncDrafts;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

// The target of other apps' SEND / SEND_MULTIPLE: shared files and text go to a recent ticket, a project's ticket or draft, or a chat
public class ActivitySharingTabs extends BaseActivity implements SharingModel.Observer {

    /**
     * e.g. 14 shared files: a toast appears and only the first 10 are kept.
     */
    private static final int MAX_SHARED_FILES = 10;

    private ActivityShareBinding binding;
    private SharingModel sharingModel;
    private final MyCompaniesSpinnerAdapter companiesSpinnerAdapter = new MyCompaniesSpinnerAdapter();
    /**
     * Filled once from the launching intent in readSharedData.
     */
    private final ArrayList<Uri> sharedUris = new ArrayList<>();
    private boolean isTextSharing;
    /**
     * Starts as "" so the trim check works when the intent carries no text.
     */
    private String sharedText = "";
    /**
     * The company uid used at the last setup; onResume compares it with the stored one to detect a
     * switch.
     */
    private String companyUid;
    /**
     * Set by openProjectSharing and read when openCreateTicketForm opens the ticket page; it stays
     * null until the first call.
     */
    private Project sharingProject;

    /**
     * The three tab fragments are created once; a non-null fragmentSharingProjects means the tabs
     * already exist.
     */
    private FragmentSharingRecent fragmentSharingRecent;
    private FragmentSharingProjects fragmentSharingProjects;
    private FragmentSharingChannels fragmentSharingChannels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no stored auth token the login page opens instead, and sharingModel stays null.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
            return;
        }

        // The intent is read before the pages are set up, so they receive the files and text.
        readSharedData(getIntent());

        binding.tvCustomTitle.setText(R.string.select_where_to_share);
        binding.imageViewDiscard.setOnClickListener(v -> discardSharing());
        binding.ivStopUploading.setOnClickListener(v -> stopUploading());
        binding.containerUploading.setVisibility(View.GONE);
        setupCompaniesSpinner();
        companyUid = MyPrefs.getString("pref_company_uid", "");

        sharingModel = new SharingModel(this, this);
        // The uploader is added to the global list; finishSharing removes it again by its id.
        MyGlobals.getMyFileUploaders().add(sharingModel.getFileUploader());
        MySyncDrafts.deleteFromServer(this);

        setupPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when onCreate returned early for a missing token.
        if (sharingModel == null) {
            return;
        }

        // Back from a page that took over the uploader's callback, or from the company select page
        sharingModel.refreshState();
        // The company was switched on the select page: the spinner, the model and the pages are
        // refreshed for it.
        if (!companyUid.equals(MyPrefs.getString("pref_company_uid", ""))) {
            companyUid = MyPrefs.getString("pref_company_uid", "");
            setupCompaniesSpinner();
            sharingModel.onCompanyChange();
            setupPages();
        }
    }

    private void readSharedData(Intent intent) {
        // SEND_MULTIPLE reads a URI list; any other action reads at most one stream.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                sharedUris.addAll(uris);
            }
        } else {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                sharedUris.add(uri);
            }
        }
        if (sharedUris.size() > MAX_SHARED_FILES) {
            Toast.makeText(this, R.string.share_files_limit, Toast.LENGTH_LONG).show();
            // subList().clear() trims the list in place, dropping every entry after the tenth.
            sharedUris.subList(MAX_SHARED_FILES, sharedUris.size()).clear();
        }

        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            sharedText = text.toString();
        }
        // Text made only of whitespace counts as no text.
        isTextSharing = !sharedText.trim().isEmpty();
    }

    // A free account shares to chats only; any other gets the tabs, and the shared files start uploading (for a draft)
    private void setupPages() {
        if (isFreeAccount()) {
            // A free account's model is initialised without URIs; its files go to the fragment as
            // file models, and any URI that gives no model is dropped.
            sharingModel.init();
            binding.contentSharingTabs.getRoot().setVisibility(View.GONE);
            binding.containerFragment.setVisibility(View.VISIBLE);
            ArrayList<FileModel> fileModels = new ArrayList<>();
            for (Uri uri : sharedUris) {
                FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                if (fileModel != null) {
                    fileModels.add(fileModel);
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerFragment, FragmentSharingChannelsFreeAcc.Companion.newInstance(fileModels, isTextSharing ? sharedText : null))
                    .commit();
            return;
        }

        binding.containerFragment.setVisibility(View.GONE);
        binding.contentSharingTabs.getRoot().setVisibility(View.VISIBLE);
        // Tabs already built (a company change): each fragment is told, and the uploader is not
        // initialised again.
        if (fragmentSharingProjects != null) {
            fragmentSharingRecent.onCompanyChange();
            fragmentSharingProjects.onCompanyChange();
            fragmentSharingChannels.onCompanyChange();
            return;
        }

        // The uploader gets the URIs only on the first build, so a company change does not restart
        // it.
        sharingModel.init(sharedUris);
        fragmentSharingRecent = FragmentSharingRecent.newInstance(sharingModel.getFileUploader(), isTextSharing, sharedText);
        fragmentSharingProjects = new FragmentSharingProjects();
        fragmentSharingChannels = new FragmentSharingChannels(sharingModel.getFileUploader());
        fragmentSharingChannels.setIsTextSharing(isTextSharing, sharedText);

        int[] titles = {R.string.recent, R.string.projects_en, R.string.chat};
        Fragment[] fragments = {fragmentSharingRecent, fragmentSharingProjects, fragmentSharingChannels};
        // A limit of two keeps all three fragments alive across tab switches, while the pager
        // behaviour resumes only the visible one.
        binding.contentSharingTabs.viewPagerSharing.setOffscreenPageLimit(fragments.length - 1);
        binding.contentSharingTabs.viewPagerSharing.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The same three instances are always returned; the pager never creates new ones.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        binding.contentSharingTabs.tabsSharing.setupWithViewPager(binding.contentSharingTabs.viewPagerSharing);
    }

    // The current company; a tap opens the company select page, which switches the company and comes back
    private void setupCompaniesSpinner() {
        binding.spShareCompanies.setAdapter(companiesSpinnerAdapter);
        // Returning true consumes every touch, so the spinner's own dropdown never opens; only
        // ACTION_UP launches the select page.
        binding.spShareCompanies.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(this, ActivityCompanySelect.class);
                intent.putExtra("key_is_from_share", true);
                startActivity(intent);
            }
            return true;
        });

        AppDatabase.getAppDatabase().companyDao().getCompanies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<CompanyModel>>() {
                    @Override
                    public void onSuccess(List<CompanyModel> companies) {
                        companiesSpinnerAdapter.setSpinnerCompanies(companies);
                        for (int i = 0; i < companies.size(); i++) {
                            // The selection is matched on company id, and the loop does not break,
                            // so with repeated ids the last match wins.
                            if (companies.get(i).getId() == MyPrefs.getInt("pref_id_company", -1)) {
                                binding.spShareCompanies.setSelection(i);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    // Called by the Projects tab
    public void setCurrentProject(Project project) {
        // With no file models the ticket page opens at once for the project, without a draft;
        // otherwise the model takes the project.
        if (sharingModel.getFileUploader().getFileModels().isEmpty()) {
            openSharingTickets(project, null);
        } else {
            sharingModel.setProject(project);
        }
    }

    private void openSharingTickets(Project project, Draft draft) {
        Intent intent = new Intent(this, ActivitySharingTickets.class);
        intent.putExtra("key_project", project);
        intent.putExtra("key_draft", draft);
        // The ticket page gets the uploader's id rather than the uploader object.
        intent.putExtra("key_my_file_uploader_id", sharingModel.getFileUploaderId());
        intent.putExtra("key_is_shared_text", isTextSharing);
        intent.putExtra("key_shared_text", sharedText);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
    }

    private void stopUploading() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.do_you_want_to_cancel_upload)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Runs only after the user confirms: the uploader is marked fully stopped,
                    // cancelled, and the bar hidden.
                    MyFileUploader fileUploader = sharingModel.getFileUploader();
                    fileUploader.setFullStopUploading(true);
                    fileUploader.cancel();
                    binding.containerUploading.setVisibility(View.GONE);
                })
                .show();
    }

    private void discardSharing() {
        // A positive draft id means a draft exists, so confirmation is asked only then.
        if (sharingModel.getFileUploader().getDraftId() > 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.do_you_want_to_discard_draft)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finishSharing())
                    .show();
        } else {
            finishSharing();
        }
    }

    // The draft made for the shared files is deleted and their upload stopped
    private void finishSharing() {
        // A draft is deleted from both the database and the server. The uploader's notification is
        // cancelled by its id, the upload is stopped, the uploader is removed from the global
        // list, and finishAffinity closes the task's activities.
        MyFileUploader fileUploader = sharingModel.getFileUploader();
        int draftId = fileUploader.getDraftId();
        if (draftId > 0) {
            GetSaveDrafts.deleteDraftFromDb(draftId);
            GetSaveDrafts.deleteDraftFromServer(this, draftId);
        }
        MyNotificationsUtils.cancelNotification(this, fileUploader.getFileUploaderId());
        fileUploader.setFullStopUploading(true);
        fileUploader.cancel();
        MyGlobals.removeMyFileUploader(fileUploader.getFileUploaderId());
        finishAffinity();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openProjectSharing(Project currentProject, MyFileUploader fileUploader) {
        // Only stores the project; openCreateTicketForm opens the page later.
        sharingProject = currentProject;
    }

    @Override
    public void openCreateTicketForm(Draft draft, int fileUploaderId) {
        // Uses the project stored by openProjectSharing, with the draft the model made.
        openSharingTickets(sharingProject, draft);
    }

    // The upload bar: the progress and its stop while the files upload, then the discard of their draft
    @Override
    public void onStartUpload() {
        binding.containerUploading.setVisibility(View.VISIBLE);
        binding.containerUploadingProgress.setVisibility(View.VISIBLE);
        binding.imageViewDiscard.setVisibility(View.GONE);
    }

    @Override
    public void onUploadProgress(int uploadedBytes, int totalBytes) {
        // The max is set before the progress, because ProgressBar clamps the progress to the
        // current max; e.g. 500 of 2000 bytes shows a quarter.
        binding.progressBarSharingUpload.setMax(totalBytes);
        binding.progressBarSharingUpload.setProgress(uploadedBytes);
    }

    @Override
    public void onFinishUpload() {
        // The bar stays, showing the discard button, while file models remain.
        binding.containerUploading.setVisibility(sharingModel.getFileUploader().getFileModels().isEmpty() ? View.GONE : View.VISIBLE);
        binding.containerUploadingProgress.setVisibility(View.GONE);
        binding.imageViewDiscard.setVisibility(View.VISIBLE);
    }
}
