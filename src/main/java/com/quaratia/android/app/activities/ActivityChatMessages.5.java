package com.quaratia.android.app.activities;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatMembersRVAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.data.GetSaveUsers;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseMessages;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler,
        NetworkReceiver.ConnectionReceiverListener{

    private static int channelId;
    private int myCompanyId, pmChannelPartnerId;
    private ImageView ivOnlineIndicator;
    private TextView tvChannelSubtitle, tvSearchResultCount;
    private EditText etSearch;

    private String pmChannelPartnerLocalTime = ""; //time in timezone of PM companion
    private Date lastReadDate;
    private boolean isAuthor, isFromShare, isMyChannel, isSingleChat;
    private ArrayList<Integer> participantsIds = new ArrayList<>(); //to fetch in a single request required users

    private final ArrayList<UserModel> cachedAllUsers = new ArrayList<>(); //get all saved from db
    private final ArrayList<UserModel> companyUsers = new ArrayList<>(); //get all from server
    private final ArrayList<UserModel> thisChannelMembers = new ArrayList<>(); //actual members for this channel

    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private final ArrayList<MessageModel> sharingMessages = new ArrayList<>();

    private final ArrayList<MessageModel> starredMessages = new ArrayList<>();
    private String subtitleMainText = "";

    private PopupWindow popupWindow;
    private boolean isPopupShowing = false;
    private SearchView searchViewMessages;
    private RecyclerView rvChatMessages;
    private FrameLayout flMessagesPlaceholder;
    private ChatMembersRVAdapter chatMembersRVAdapter;
    private ChatMessagesRVAdapter chatMessagesRVAdapter;
    private int replyMessageId = 0;
    private boolean allowFabStateChange = true;

    //search
    private Timer timerSearchQuery = new Timer();
    private String searchKeyword = "";

    private void setupChatMembersDropDownList() {
        chatMembersRVAdapter = new ChatMembersRVAdapter().setCallbacks(popupCallbacks).setPopUpMode().setFromShare(isFromShare);
        if(isAuthor) chatMembersRVAdapter.setIsAuthor();
        RecyclerView rv = new RecyclerView(this);
        rv.setBackgroundResource(R.drawable.bg_rounded_bottom_white);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(chatMembersRVAdapter);

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rv);
        popupWindow.setOnDismissListener(() -> new Handler().postDelayed(() -> isPopupShowing = false, 300));
    }

    private void setupSearchView(){
        LinearLayout searchEditFrame = searchViewMessages.findViewById(androidx.appcompat.R.id.search_edit_frame);
        etSearch = searchViewMessages.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView closeButton = searchViewMessages.findViewById(androidx.appcompat.R.id.search_close_btn);

        //change margins
        if(searchEditFrame != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
            linearParams.setMarginEnd(0);
            searchEditFrame.setLayoutParams(linearParams);
        }
        //change text color and cursor
        if (etSearch != null) {
            etSearch.setTextColor(ContextCompat.getColor(this,R.color.white));
            etSearch.setHintTextColor(ContextCompat.getColor(this,R.color.grey_BDBDBD_400));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                etSearch.setTextCursorDrawable(R.drawable.cursor_white);
            }
        }
        //setting ripple to close button
        if(closeButton != null) {
            TypedValue outValue = new TypedValue();
            MyApplication.getInstance().getTheme().resolveAttribute(android.R.attr.actionBarItemBackground, outValue, true);
            closeButton.setBackgroundResource(outValue.resourceId);
        }

        searchViewMessages.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                timerSearchQuery.cancel();
                timerSearchQuery   = new Timer();
                timerSearchQuery.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        searchKeyword = newText;
                        runOnUiThread(() -> chatMessagesRVAdapter.setSearchKeyword(searchKeyword));
                        if(searchKeyword.isEmpty()) {
                            tvSearchResultCount.setText("");
                        } else {
                            searchMessages();
                        }
                    }
                }, DelayConstants.ONE_SEC);
                return true;
            }
        });
    }

    private void getCachedUsers(){
        //get db cached users before request users from server
        AppDatabase.getAppDatabase().userDao().getAllUsers(myCompanyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> cachedUsers) {
                if(cachedUsers.size() > 0) {
                    cachedAllUsers.clear();
                    cachedAllUsers.addAll(cachedUsers);
                }
                getCompanyUsers();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getCompanyUsers();
            }
        });
    }

    private void getCompanyUsers() {
        companyUsers.clear();
        if(!MyUtils.isNetworkAvailable()){ //no server users to get, use db instead
            companyUsers.addAll(cachedAllUsers);
            generateChannelMembers();
            return;
        }
        ApiInterfaceUsers request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceUsers.class);
        Call<ResponseUsers> response = request.getUsers();
        response.enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    companyUsers.addAll(response.body().getUsers());
                    //refresh company users in db if some may has been changed from last fetch
                    GetSaveUsers.refreshCompanyNativeUsersAtDb(companyUsers);
                } else {
                    companyUsers.addAll(cachedAllUsers);
                }
                generateChannelMembers();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                companyUsers.addAll(cachedAllUsers);
                generateChannelMembers();
            }
        });
    }

    private void generateChannelMembers() {
        thisChannelMembers.clear(); //clear before request for background update, first run does nothing here

        List<Integer> participantsCopy = new ArrayList<>(participantsIds); //make a copy and cut out already have in company users from this channel members
        for (int i = 0; i < participantsIds.size(); i++) {
            for (int j = 0; j < companyUsers.size(); j++) {
                if (companyUsers.get(j).getId() == participantsIds.get(i)) {
                    participantsCopy.remove(participantsIds.get(i));
                    thisChannelMembers.add(companyUsers.get(j));
                    break;
                }
            }
        }

        if(participantsCopy.size() > 0) { //get foreign
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < participantsCopy.size(); i++) {
                if (i == 0) {
                    ids.append(participantsCopy.get(i));
                } else {
                    ids.append(",").append(participantsCopy.get(i));
                }
            }
            downloadForeignUsers(ids.toString());
        } else { //setup
            setupSubTitle();
        }
    }

    private void downloadForeignUsers(String ids){
        //request members that are not among company users
        if(!MyUtils.isNetworkAvailable()){ //no server users to fetch
            setupSubTitle();
            return;
        }
        ApiInterfaceUsers request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceUsers.class);
        Call<ResponseUsers> response = request.getForeignUsers(ids);
        response.enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUsers> call, @NonNull Response<ResponseUsers> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    ArrayList<UserModel> foreignUsers = new ArrayList<>(response.body().getUsers());
                    thisChannelMembers.addAll(foreignUsers);
                    GetSaveUsers.addForeignUsersToDb(foreignUsers);
                }
                setupSubTitle();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUsers> call, @NonNull Throwable t) {
                t.printStackTrace();
                setupSubTitle();
            }
        });
    }

    private void setupSubTitle(){
        if(isSingleChat) {
            if(!isMyChannel) {
                tvChannelSubtitle.setVisibility(View.VISIBLE);
                boolean isTimer, isOnline;
                for(int i = 0; i < thisChannelMembers.size(); i++){
                    if(thisChannelMembers.get(i).getId() == pmChannelPartnerId){
                        isTimer = 1 ==  thisChannelMembers.get(i).getIsTimerOnline();
                        isOnline = 1 ==  thisChannelMembers.get(i).getIsOnline();
                        MyOnlineIndicator.set(ivOnlineIndicator, isTimer, isOnline);
                        pmChannelPartnerLocalTime = MyDateTime.getLocalTimeFromTimezoneOffsetMinutes(thisChannelMembers.get(i).getTimezoneOffset());
                        setupPmSubtitle(thisChannelMembers.get(i).getActivityDate(), pmChannelPartnerLocalTime, isOnline);
                        break;
                    }
                }
            } else {
                tvChannelSubtitle.setVisibility(View.GONE);
            }
        } else {
            tvChannelSubtitle.setVisibility(View.VISIBLE);
            String membersText = getString(R.string.members) + ": " +  participantsIds.size();
            tvChannelSubtitle.setText(membersText);
            subtitleMainText = tvChannelSubtitle.getText().toString();
        }
        if(chatMembersRVAdapter != null) chatMembersRVAdapter.setMembers(thisChannelMembers);
    }

    private UserModel getPartner(){
        for(int i = 0; i < thisChannelMembers.size(); i++){
            if(thisChannelMembers.get(i).getId() == pmChannelPartnerId){
                return thisChannelMembers.get(i);
            }
        }
        return null;
    }

    private void setupPmSubtitle(Date pmChannelPartnerLastActiveDate, String pmChannelPartnerLocalTime, boolean isOnline) {
        String lValue = "";
        if (isOnline || MyDateTime.getDateTimeAgo(ActivityChatMessages.this, pmChannelPartnerLastActiveDate).startsWith("0")) {
            lValue = getString(R.string.online) + ".";
        } else if(pmChannelPartnerLastActiveDate != null) {
            String seen = getString(R.string.seen) + " " + MyDateTime.getDateTimeAgo(ActivityChatMessages.this,pmChannelPartnerLastActiveDate)
                    + " "+ getString(R.string.ago) + ".";
            lValue = seen;
        }
        String rValue = pmChannelPartnerLocalTime != null && !pmChannelPartnerLocalTime.isEmpty() ? (" " + getString(R.string.time) + ": " + pmChannelPartnerLocalTime) : "";
        String subtitle = (lValue + rValue).isEmpty() ? "" : (lValue + rValue);
        tvChannelSubtitle.setText(subtitle);
        subtitleMainText = tvChannelSubtitle.getText().toString();
    }

    private void getLocalStarredMessages(){
        AppDatabase.getAppDatabase().messageDao().getChannelStarredMessages(channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<MessageModel>>() {
            @Override
            public void onSuccess(List<MessageModel> cachedStarredMessages) {
                starredMessages.clear();
                starredMessages.addAll(cachedStarredMessages);
                setupStarredMessages();
                getLocalMessages(); //get all then
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getLocalMessages(); //get all then
            }
        });
    }

    private void getLocalMessages(){
        AppDatabase.getAppDatabase().messageDao().getChannelAllMessages(channelId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<MessageModel>>() {
            @Override
            public void onSuccess(List<MessageModel> cachedMessages) {
//              save shared messages to db and show them along with cached ones
                if(sharingMessages.size() > 0) {
                    ArrayList<MessageModel> readMessages = new ArrayList<>(sharingMessages);
                    GetSaveMessage.addMessagesToDb(readMessages);
                    cachedMessages.addAll(sharingMessages);
                    sharingMessages.clear();
                }
                serverMessagesList.clear();
                if(cachedMessages.size() > 0) {
                    serverMessagesList.addAll(cachedMessages);
//                  mark all messages in processing to unable resending it
                    for(int i = 0; i < serverMessagesList.size(); i++) {
                        if(serverMessagesList.get(i).getLocalId() > 0){
                            serverMessagesList.get(i).setSendingState(4);
                        }
                        if(replyMessageId > 0 && serverMessagesList.get(i).getId() == replyMessageId){
                            showReplySection(serverMessagesList.get(i));
                        }
                    }
                    chatMessagesRVAdapter.setLocalDataSetTimeMillis(System.currentTimeMillis());
                    setMessagesToRecyclerView(serverMessagesList);

//                  find position of the new messages item
                    int position = -1;
                    if(lastReadDate != null){
                        for(int i = 0; i < chatMessagesRVAdapter.getMessages().size(); i++){
                            if(((MessageModel) chatMessagesRVAdapter.getMessages().get(i)).getItemType() == 8){
                                position = i;
                                break;
                            }
                        }
                    }
                    allowFabStateChange = false;
                    rvChatMessages.scrollBy(0,1);
                    if(position > -1) rvChatMessages.scrollToPosition(position);
                    else rvChatMessages.scrollToPosition(chatMessagesRVAdapter.getItemCount() - 1);
                    allowFabStateChange = true;
                } else {
                    flMessagesPlaceholder.setVisibility(View.VISIBLE);
                }
                getStarredMessages();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                serverMessagesList.clear();
//              db read failed, keep only shared messages
                if(sharingMessages.size() > 0) {
                    ArrayList<MessageModel> readMessages = new ArrayList<>(sharingMessages);
                    GetSaveMessage.addMessagesToDb(readMessages);
                    serverMessagesList.addAll(sharingMessages);
                    sharingMessages.clear();
                } else {
                    flMessagesPlaceholder.setVisibility(View.VISIBLE);
                }
                getStarredMessages();
            }
        });
    }

    private void getStarredMessages(){
        if(!MyUtils.isNetworkAvailable()) { //no server msgs to get, get messages
            getMessages();
            return;
        }
        ApiInterfaceMessages request = ApiClient.getClientWithHeaders(ActivityChatMessages.this, this).create(ApiInterfaceMessages.class);
        Call<ResponseMessages> response = request.getStarredMessages(channelId, 1);
        response.enqueue(new Callback<ResponseMessages>() {
            @Override
            public void onResponse(@NonNull Call <ResponseMessages> call, @NonNull Response <ResponseMessages> response) {
                if(response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                    starredMessages.clear();
                    starredMessages.addAll(response.body().getMessages());
                    Collections.sort(starredMessages, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate())); //newest will be last
                    setupStarredMessages();
                }
                //get regular messages only after starred messages
                getMessages();
            }

            @Override
            public void onFailure(@NonNull Call <ResponseMessages> call, @NonNull Throwable t) {
                t.printStackTrace();
                getMessages();
            }
        });
    }
}
