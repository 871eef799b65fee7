package com.quaratia.android.app.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.data.GetSaveTodoTasks;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoTasks;
import com.quaratia.android.app.network.response.ResponseTodoTask;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNewTodoTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog alertDialog;
    private EditText etNewTodoTask;
    private int todoListId; // Otherwise -1
    private int appWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //============
        // Localization
        //============
        if (MyLocalization.localized_settings.isEmpty()) {
            MyLocalization.setupLanguage();
        }

        // If this activity started from widget
        Intent intent = getIntent();
        appWidgetId = intent.getIntExtra("appWidgetId", -1);

        // Id of the list of the todo task
        this.todoListId = getIntent().getIntExtra("key_todo_list_id", -1);

        // Show dialog by demand
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View dialogView = layoutInflater.inflate(R.layout.dialog_create_new_todo_task, null);

        etNewTodoTask = dialogView.findViewById(R.id.etNewTodoTask);
        ImageView ivSendNewTodoTask = dialogView.findViewById(R.id.ivSendNewTodoTask);

        // Work with dialog
        ivSendNewTodoTask.setOnClickListener(this);
        alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .show();

        // When dialog cancel event be fired
        alertDialog.setOnCancelListener(dialogInterface -> {
            if (!this.isFinishing()) {
                finish(); // Close if this activity does not finish yet
            }
        });

        // When dialog dismiss event be fired
        alertDialog.setOnDismissListener(dialogInterface -> {
            if (!this.isFinishing()) {
                finish(); // Close if this activity does not finish yet
            }
        });

        etNewTodoTask.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etNewTodoTask.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etNewTodoTask.requestFocus();
        etNewTodoTask.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                createNewTodoTask();
            }
            // Returning false lets the editor's default handling of the action still run.
            return false;
        });

        // The keypad is requested shortly after the dialog is shown.
        new Handler().postDelayed(() -> MyUtils.showKeypad(etNewTodoTask), 200);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume so the hint follows the current localized text.
        etNewTodoTask.setHint(" " + MyLocalization.localized_type_here);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSendNewTodoTask) {
            createNewTodoTask();
        }
    }

    /**
     * Saves the new TODO task locally and sends it to the server
     */
    private void createNewTodoTask() {
        // Dismissing fires the dismiss listener, which finishes the activity. This happens before
        // the empty check, so blank input just closes the dialog and saves nothing.
        alertDialog.dismiss(); // Close immediately, for UI
        String newTaskText = etNewTodoTask.getText().toString().trim();

        if (newTaskText.isEmpty()) {
            return;
        }

        // Generate random ID for temp TODO task
        Random generator = new Random();
        // nextInt(MAX_VALUE - 100000000) yields 0 to 2,047,483,646, so the temp ID falls between
        // 100,000,000 and 2,147,483,646 inclusive.
        int tempId = generator.nextInt(Integer.MAX_VALUE - 100000000) + 100000000; // Random between 100M and MAX_INT

        final TodoTask todoTask = new TodoTask();
        todoTask.setId(tempId);
        todoTask.setListId(todoListId);
        todoTask.setText(newTaskText);
        todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE);

        // Add todoTask to the database
        GetSaveTodoTasks.addTodoTaskToDb(todoTask);

        // Tell the widget to update its ListView
        notifyWidgetListDataChanged();

        // Send TODO task to the server
        JsonObject requestBody = new JsonObject();
        // The temp ID is not sent. The server assigns the real ID that replaces it on success.
        requestBody.addProperty("id_list", this.todoListId);
        requestBody.addProperty("text", newTaskText);

        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceTodoTasks apiInterfaceTodoTasks = ApiClient.getClientWithHeaders(this, null)
                    .create(ApiInterfaceTodoTasks.class);

            Call<ResponseTodoTask> createNewTodoTask = apiInterfaceTodoTasks.createNewTodoTask(requestBody);
            createNewTodoTask.enqueue(new Callback<ResponseTodoTask>() {
                @Override
                public void onResponse(final Call<ResponseTodoTask> call, final Response<ResponseTodoTask> response) {
                    if (response.isSuccessful()) {
                        // Delete temp first to be sure that there is no temp tasks
                        GetSaveTodoTasks.deleteTodoTaskFromDbById(todoTask.getId());

                        // Save response to DB
                        if (response.body() != null && response.body().getTodoTask() != null) {
                            GetSaveTodoTasks.addTodoTaskToDb(response.body().getTodoTask());
                        }
                    } else {
                        // A 404 means the target list is gone, so the task is dropped locally
                        // instead of kept for a retry.
                        if (response.code() == 404) {
                            // Delete temp from DB
                            GetSaveTodoTasks.deleteTodoTaskFromDbById(tempId);

                            Toast.makeText(CreateNewTodoTaskActivity.this, MyLocalization.localized_the_list_does_not_exist, Toast.LENGTH_LONG).show();
                        } else {
                            // Kept with the create status so the task remains marked as not yet on
                            // the server.
                            todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE); // Not synced with the server yet
                            GetSaveTodoTasks.addTodoTaskToDb(todoTask);
                        }
                    }

                    // Tell the widget to update its ListView
                    notifyWidgetListDataChanged();
                }

                @Override
                public void onFailure(Call<ResponseTodoTask> call, Throwable t) {
                    t.printStackTrace();

                    // Save temp again as not synced
                    todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE); // Not synced with the server yet
                    // A network failure keeps the task locally with the create status rather than
                    // losing it.
                    GetSaveTodoTasks.addTodoTaskToDb(todoTask);

                    // Tell the widget to update its ListView
                    notifyWidgetListDataChanged();
                }
            });
        } else {
            // Offline, the task stays local with the create status.
            todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE); // Not synced with the server yet
            GetSaveTodoTasks.addTodoTaskToDb(todoTask);

            // Tell the widget to update its ListView
            notifyWidgetListDataChanged();
        }
    }

    /**
     * Calls the widget's ListView to update
     */
    public void notifyWidgetListDataChanged() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        // Notify the widget after a short delay
        Handler handler = new Handler();
        // appWidgetId is -1 when the activity was not started from a widget. The delayed post runs
        // even after this activity has finished.
        handler.postDelayed(() -> appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems), 500);
    }
}
