/*
 * Coordinates sharing files into a project: turns shared URIs into file models for a
 * MyFileUploader, keeps a saved draft in step with the chosen project, and reports upload and
 * navigation events through Observer. The uploader is the shared state, holding file models,
 * upload status, draft id and draft project id, and the draft methods read and write it.
 * setProject either opens the ticket form at once, when the draft already belongs to that project
 * or an upload is running, or calls recreateDraft, which deletes any existing draft before
 * saveDraft picks a project id and saveDraftInProject saves the draft and, if a project is set,
 * opens the form. The init overloads set the file models that generateDraft later reads. Failures
 * from the use cases go to handleError, which shows a toast and forces logout on a 401.
 */
package com.quaratia.android.app.sharing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quaratia.android.app.domain.ApiError;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.draft.DeleteDraftUseCase;
import com.quaratia.android.app.domain.draft.SaveDraftUseCase;
import com.quaratia.android.app.domain.project.GetProjectsUseCase;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.support.AbstractFileUploaderCallback;
import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyCommentUtils;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharingModel {

    /**
     * Callbacks the model uses to drive the UI, fired from upload events and from draft save
     * results.
     */
    public interface Observer {
        void showToast(String text);

        void openProjectSharing(Project currentProject, MyFileUploader fileUploader);

        void openCreateTicketForm(Draft draft, int fileUploaderId);

        void onStartUpload();

        void onUploadProgress(int uploadedBytes, int totalBytes);

        void onFinishUpload();
    }

    private final Context context;
    private final SaveDraftUseCase saveDraftUseCase;
    private final GetProjectsUseCase getProjectsUseCase;
    private final DeleteDraftUseCase deleteDraftUseCase;
    private final MyFileUploader fileUploader;
    private final AbstractFileUploaderCallback fileUploaderCallback;
    private final Observer observer;
    /**
     * Project picked through setProject; cleared to null when the form opens directly, and read by
     * saveDraft and by the save success callback.
     */
    private Project currentProject;

    public SharingModel(Context context, Observer observer) {
        this.context = context;
        this.observer = observer;

        this.saveDraftUseCase = new SaveDraftUseCase(context);
        this.getProjectsUseCase = new GetProjectsUseCase(context);
        this.deleteDraftUseCase = new DeleteDraftUseCase(context);
        // Both a finished upload and a lost connection recreate the draft so it is saved again
        // from the current file models; only a finished upload tells the observer.
        this.fileUploaderCallback = new AbstractFileUploaderCallback() {
            @Override
            public void onAllFilesSent(ArrayList<FileModel> fileModelsUploaded) {
                recreateDraft();
                observer.onFinishUpload();
            }

            @Override
            public void onProgressUpdate(int uploadedBytes, int totalBytes, int numberOfCurrentFile, int totalNumberOfFiles, int requestNumber) {
                observer.onUploadProgress(uploadedBytes, totalBytes);
            }

            @Override
            public void onNoInternet(int requestNumber) {
                recreateDraft();
            }

            @Override
            public void onStartUpload(int requestNumber) {
                observer.onStartUpload();
            }
        };

        this.fileUploader = new MyFileUploader(context);
        // A random id identifies this uploader and is handed to the ticket form through
        // getFileUploaderId.
        fileUploader.setFileUploaderId(MyUtils.getRandomIntId());
        fileUploader.setMyFileUploaderCallback(fileUploaderCallback);
    }

    /**
     * Reattaches the callback and reports the status; any status other than "all_files_uploaded"
     * is reported as an upload in progress.
     */
    public void refreshState() {
        fileUploader.setMyFileUploaderCallback(fileUploaderCallback);
        if (TextUtils.equals(fileUploader.getUploadingStatus(), "all_files_uploaded")) {
            observer.onFinishUpload();
        } else {
            observer.onStartUpload();
        }
    }

    /**
     * Used when nothing was shared: the uploader starts with an empty file list.
     */
    public void init() {
        fileUploader.setFileModels(new ArrayList<FileModel>());
    }

    public void init(ArrayList<Uri> uris) {
        ArrayList<FileModel> fileModels = prepareFileModels(uris);
        fileUploader.setFileModels(fileModels);
    }

    public MyFileUploader getFileUploader() {
        return fileUploader;
    }

    public int getFileUploaderId() {
        return fileUploader.getFileUploaderId();
    }

    /**
     * URIs for which generateFileModelFromUri returns null are dropped, so three URIs with one
     * unreadable give two models; a null or empty list gives an empty list.
     */
    private ArrayList<FileModel> prepareFileModels(ArrayList<Uri> uris) {
        ArrayList<FileModel> fileModels = new ArrayList<>();

        if (uris != null && uris.size() > 0) {

            for (int i = 0; i < uris.size(); i++) {
                Uri uri = uris.get(i);
                FileModel fileModel = MyFileUtils.generateFileModelFromUri(uri);
                if (fileModel != null) {
                    fileModels.add(fileModel);
                }
            }
        }

        return fileModels;
    }

    /**
     * Only once every file is uploaded is the project reset, which makes setProject fall back to
     * the default project for the draft.
     */
    public void onCompanyChange() {
        if (fileUploader.getUploadingStatus().equals("all_files_uploaded")) {
            setProject(null);
        }
    }

    public void setProject(Project project) {
        currentProject = project;

        // Example: choosing project 7 while the uploader's draft project id is 7 opens the form
        // with a draft regenerated for 7, without saving it again; currentProject is cleared so a
        // later save does not reopen the form.
        if (draftCreatedInProject(project) || fileUploader.isUploading()) {
            currentProject = null;
            if (project != null) {
                openCreateTicketForm(project, generateDraft(project.getProjectId()));
            }
            return;
        }

        recreateDraft();
    }

    private boolean draftCreatedInProject(Project project) {
        // A null project is treated as id 0 for the comparison.
        return (project == null ? 0 : project.getProjectId()) == fileUploader.getDraftProjectId();
    }

    private void recreateDraft() {
        int currentDraftId = fileUploader.getDraftId();
        // A positive id means a draft already exists; saveDraft runs only after its delete
        // succeeds, so a failed delete saves nothing new.
        if (currentDraftId > 0) {
            deleteDraftUseCase.invoke(currentDraftId, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void value) {
                    saveDraft();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    handleError(throwable);
                }
            });
        } else {
            saveDraft();
        }
    }

    private void saveDraft() {
        // Resetting the id to -1 makes generateDraft assign a fresh random id, and any save still
        // in flight is cancelled first.
        fileUploader.setDraftId(-1);
        saveDraftUseCase.cancel();

        final int currentProjectId = currentProject == null ? 0 : currentProject.getProjectId();
        int defaultProjectId = MyUserParams.getClientSettings().getDefaultProjectId();
        // The current project wins, then the client default, then the first project from the list;
        // for example no current project and default 12 saves into 12, and an empty project list
        // saves nothing.
        int projectId = currentProjectId > 0 ? currentProjectId : defaultProjectId;

        if (projectId > 0) {
            saveDraftInProject(projectId);
            return;
        }

        getProjectsUseCase.invoke(new ResultCallback<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                if (!projects.isEmpty()) {
                    saveDraftInProject(projects.get(0).getProjectId());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void saveDraftInProject(int projectId) {
        Draft draft = generateDraft(projectId);
        // Drafts whose attachment-derived text is null or empty are not saved, though
        // generateDraft has already stored a new draft id on the uploader.
        if (draft.getCommentText() == null || draft.getCommentText().isEmpty()) {
            return;
        }

        saveDraftUseCase.invoke(draft, new ResultCallback<Draft>() {
            @Override
            public void onSuccess(Draft draft) {
                // Storing the saved id and project lets draftCreatedInProject and recreateDraft
                // see this draft.
                fileUploader.setDraftId(draft.getId());
                fileUploader.setDraftProjectId(draft.getIdProject());
                if (currentProject != null) {
                    openCreateTicketForm(currentProject, draft);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void openCreateTicketForm(Project project, Draft draft) {
        // Project sharing is opened before the ticket form, passing the same uploader and its id.
        observer.openProjectSharing(project, fileUploader);
        observer.openCreateTicketForm(draft, getFileUploaderId());
    }

    /**
     * A 401 ApiError is treated as an expired session and forces a logout after the toast is
     * shown.
     */
    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        observer.showToast(throwable.getMessage());

        // Handle the expired token case
        if (throwable instanceof ApiError && ((ApiError) throwable).getCode() == 401) {
            MyLogOut logOut = new MyLogOut();
            logOut.forceLogoutExpired(this.context);
        }
    }

    /**
     * Reuses the uploader's draft id when it is 1 or more, otherwise creates a random one and
     * records it on the uploader; the snippet, text and files all come from the uploader's current
     * file models, the other fields are fixed defaults, and the update date is now.
     */
    private Draft generateDraft(int projectID) {
        int draftId = fileUploader.getDraftId();
        if (draftId < 1) {
            draftId = MyUtils.getRandomIntId();
            fileUploader.setDraftId(draftId);
        }

        Draft draftModel = new Draft();
        draftModel.setSent(false);
        draftModel.setId(draftId);
        draftModel.setIdProject(projectID);
        draftModel.setIdCategory(0);
        draftModel.setTag1("");
        draftModel.setPriorityWeight(25);
        draftModel.setName("");
        draftModel.setIsBug(0);
        draftModel.setIsStarred(0);
        draftModel.setCommentSnippet(MyCommentUtils.generateSnippetFromAttachments(context, fileUploader.getFileModels()));
        draftModel.setCommentText(MyCommentUtils.generateCommentTextFromAttachments(fileUploader.getFileModels()));
        draftModel.setFileModels(fileUploader.getFileModels());
        draftModel.setDtaUpdate(new Date());

        return draftModel;
    }

}
