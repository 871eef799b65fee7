package com.quaratia.android.app.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveChannels;
import com.quaratia.android.app.data.GetSaveMessage;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.services.UploadMessageService;
import com.quaratia.android.app.support.MessageFileUploadingModel;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyDiskSpaceWarning;
import com.quaratia.android.app.support.MyFileUploaderChat;
import com.quaratia.android.app.support.MyVibrator;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyNotificationsUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatMessages extends BaseActivity implements RetrofitErrorHandler, NetworkReceiver.ConnectionReceiverListener {

  private static int channelId;
  private static boolean isActivityVisible;

  private EditText etMessage;
  private ImageView ivRecordAudioSend;
  private FrameLayout flSlideText;
  private TextView tvSlideText;
  private FrameLayout flRecordTimeContainer;
  private FrameLayout flRecordingCircle;
  private ImageView ivRecordingCircle;
  private TextView tvFixRecording;
  private WaveformSeekBar waveformSeekBarAudioPreview;

  private String channelName;
  private String channelImage;
  private String channelType;
  private int pmChannelPartnerId;
  private long lastReadDateLong;

  private ChatMessagesRVAdapter chatMessagesRVAdapter;
  private MessageModel editingMessage;

  private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();

  private int page = 1;

  private int bottomLoadedPage = 1;
  private Date lastReadDate;
  private String lastMessageTimeInCompanyTimezone = "";
  private int messagesPaginationPageCount = 0;
  private int totalMessagesCount = 0;

  private boolean isSendButtonVisible = false;
  private float initialRawX;
  private float initialRawY;
  private MediaRecorder myAudioRecorder;
  private String outputFile;

  private long startHTime = 0L;
  /* Handler required for recording audio */
  private final Handler customHandler = new Handler();

  private boolean isRecordingFixed = false;
  boolean vibrateOnSlide = true;

  private NetworkReceiver receiver;
  private boolean isReceiverRegistered;

  private boolean isPageFirstLaunch = true;

  private boolean isFromShare;

  private void startOrRefreshService(int messageLocalId, int bytesUploaded, int size, String mime) {
    Intent serviceIntent = new Intent(this, UploadMessageService.class);
    serviceIntent.putExtra("key_chat_uploading_notification_id", messageLocalId);
    serviceIntent.putExtra("key_uploaded_bytes", bytesUploaded);
    serviceIntent.putExtra("key_total_bytes", size);
    serviceIntent.putExtra("key_channel_name", channelName);
    serviceIntent.putExtra("key_mime", mime);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(serviceIntent);
    } else {
      startService(serviceIntent);
    }
  }

  private void changeMessageState(int messageLocalId) {
    if (messageLocalId > 0) {
      if (editingMessage != null) {
        chatMessagesRVAdapter.setState(messageLocalId, 0);
      } else {
        chatMessagesRVAdapter.setState(messageLocalId, 4);
      }
    }
  }


    public boolean isAlreadyUploading(int messageLocalId){
        ArrayList<MessageFileUploadingModel> messageFileUploadingModels  = MyGlobals.getMessageFileUploadingModels();
        for (int j = 0; j < messageFileUploadingModels.size(); j++) {
            if (messageLocalId == messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId()) {
                return true;
            }
        }
        ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
        for (int j = 0; j < fileUploadersChat.size(); j++) {
            if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
                return true;
            }
        }
        return false;
    }

  private void stopLoadingOrDeleteMessageFile(MessageModel message) {
    int messageLocalId = message.getLocalId();
    if (messageLocalId > 0) {
      boolean isRemovedFromUploaders = false;
      ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
      for (int j = 0; j < fileUploadersChat.size(); j++) {
        if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
          isRemovedFromUploaders = true;
          MyFileUploaderChat myFileUploaderClass = fileUploadersChat.get(j);
          myFileUploaderClass.cancel();
          break;
        }
      }
      if (!isRemovedFromUploaders) {
        changeMessageState(messageLocalId);
        if (editingMessage == null) {
          chatMessagesRVAdapter.removeMessageByLocalId(messageLocalId);
          deleteMessageFromListByLocalId(messageLocalId);

          GetSaveMessage.deleteMessageFromDbByLocalId(messageLocalId);
        }
      }
    }
  }

  private void stopActionsAfterUploadCallback(int messageLocalId) {
    waveformSeekBarAudioPreview.setSample(new int[] {0});

    removeMessageFileUploadingModelFromList(messageLocalId);
    removeFileUploaderFromList(messageLocalId);
    MyNotificationsUtils.cancelNotification(this, messageLocalId);

    int anotherMessageLocalId = getAnotherUploadingMessageIdIfExists();
    if (anotherMessageLocalId > 0) {
      int bytesUploaded = 0;
      int totalBytes = Integer.MAX_VALUE;
      String mime = "";

      ArrayList<MessageModel> messagesModels = chatMessagesRVAdapter.getMessages();
      for (int j = 0; j < messagesModels.size(); j++) {
        if (messagesModels.get(j).getLocalId() == anotherMessageLocalId) {
          FileModel fileModel = messagesModels.get(j).getMessageFile();
          bytesUploaded = fileModel.getUploadedBytes();
          totalBytes = fileModel.getSize();
          mime = fileModel.getMimeType();
          break;
        }
      }
      startOrRefreshService(anotherMessageLocalId, bytesUploaded, totalBytes, mime);
    } else {
      stopService(new Intent(this, UploadMessageService.class));
    }
  }

  private int getAnotherUploadingMessageIdIfExists() {
    ArrayList<MessageFileUploadingModel> messageFileUploadingModels = MyGlobals.getMessageFileUploadingModels();
    for (int j = 0; j < messageFileUploadingModels.size(); j++) {
      if (messageFileUploadingModels.get(j).getChannelId() == channelId) {
        return messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId();
      }
    }
    return -1;
  }

  private void removeMessageFileUploadingModelFromList(int messageLocalId) {
    ArrayList<MessageFileUploadingModel> messageFileUploadingModels = MyGlobals.getMessageFileUploadingModels();
    for (int j = 0; j < messageFileUploadingModels.size(); j++) {
      if (messageLocalId == messageFileUploadingModels.get(j).getMessageLocalIdAsNotificationId()) {
        messageFileUploadingModels.remove(j);
        break;
      }
    }
  }

  private void removeFileUploaderFromList(int messageLocalId) {
    ArrayList<MyFileUploaderChat> fileUploadersChat = MyGlobals.getFileUploadersChat();
    for (int j = 0; j < fileUploadersChat.size(); j++) {
      if (messageLocalId == fileUploadersChat.get(j).getMessageLocalIdAsNotificationId()) {
        fileUploadersChat.remove(j);
        break;
      }
    }
  }


  private void updateMessageAtServerMessages(MessageModel newUpdatedMessage, int messageLocalId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getLocalId() == messageLocalId) {
        serverMessagesList.set(i, newUpdatedMessage);
        Collections.sort(serverMessagesList, (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));
        setMessagesToRecyclerView(serverMessagesList);
        break;
      }
    }
  }

  public void deleteMessageFromListByLocalId(int messageLocalId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getLocalId() == messageLocalId) {
        serverMessagesList.remove(i);
        break;
      }
    }
  }

  public void deleteMessageFromListByRemoteId(int messageId) {
    for (int i = 0; i < serverMessagesList.size(); i++) {
      if (serverMessagesList.get(i).getId() == messageId) {
        serverMessagesList.remove(i);
        break;
      }
    }
  }
  private int replyMessageId = 0;
  public boolean showSaveDraftToast = true;

  private void saveDraft(boolean reset){
    MessageDraftModel draft = new MessageDraftModel();
    if(reset){
      draft.setText(null);
      draft.setReplyId(0);
    }else{
      String text = etMessage.getText().toString();
      draft.setText(text);
      draft.setReplyId(replyMessageId);
      if(channelId > 0){
        MyPrefs.putStringWithUserAndCompany("pref_last_channel_draft_text", text);
        MyPrefs.putIntWithUserAndCompany("pref_last_channel_draft_reply_id", replyMessageId);
      }
    }
    GetSaveChannels.updateDraft(channelId, draft);
    if(MyUtils.isNetworkAvailable()) {
      ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceChannels.class).saveDraft(channelId, draft).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
          if(response.isSuccessful() && showSaveDraftToast && !etMessage.getText().toString().isEmpty()) {
            Toast.makeText(ActivityChatMessages.this, R.string.draft_saved, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
          t.printStackTrace();
        }
      });
    }
  }

  private MessageModel generateMessageModel(FileModel fileModel) {
    MessageModel newMessage = new MessageModel();

    newMessage.setMessageFile(fileModel);
    newMessage.setLocalId(MyUtils.getRandomIntId());
    newMessage.setReplyMessageId(isFromShare ? 0 : replyMessageId);
    newMessage.setChannelId(channelId);
    newMessage.setUserId(MyPrefs.getInt("pref_user_id", -1));
    Date currentDate = new Date();
    newMessage.setMessageDate(currentDate);
    newMessage.setSendingState(4);
    if (!isFromShare && replyMessageId > 0) {
      for (int i = 0; i < serverMessagesList.size(); i++) {
        if (serverMessagesList.get(i).getId() == replyMessageId) {
          newMessage.setReplyMessage(serverMessagesList.get(i));
          break;
        }
      }
    }
    return newMessage;
  }

  private void setDefaults() {
    lastReadDate = null;

    page = 1;

    bottomLoadedPage = 1;
    lastMessageTimeInCompanyTimezone = "";

    messagesPaginationPageCount = 0;
    totalMessagesCount = 0;
  }

  private void saveLastChannel() {
    MyPrefs.putIntWithUserAndCompany("pref_last_channel_id", channelId);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_name", channelName);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_image", channelImage);
    MyPrefs.putIntWithUserAndCompany("pref_last_channel_partner_id", pmChannelPartnerId);
    MyPrefs.putStringWithUserAndCompany("pref_last_channel_type", channelType);
    MyPrefs.putLongWithUserAndCompany("pref_last_channel_read_date", lastReadDateLong);
  }


  public static boolean isChatActivityVisible() {
    return isActivityVisible;
  }

  public static int getChannelId() {
    return channelId;
  }

  private void setupNetworkChange() {
    if (receiver == null) {
      receiver = new NetworkReceiver();
      receiver.setConnectionListener(this);
    }
    if (!isReceiverRegistered) {
      isReceiverRegistered = true;
      registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {
    if(isPageFirstLaunch){
      isPageFirstLaunch = false;
    }else{
       if(isConnected){
        sendUnsentMessages();
      }
    }
  }

  private void stopReceiverAndSending() {
    if (receiver != null) {
      isReceiverRegistered = false;
      try {
        unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
  }



  private void initRecorder() {
    flRecordingCircle.setVisibility(View.GONE);
    flRecordTimeContainer.setVisibility(View.GONE);
    ivRecordAudioSend.setOnTouchListener((v, event) -> {
      if(!isSendButtonVisible) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if(MyPrefs.getBoolean("pref_auth_item_disc_space", true)) {
            MyVibrator.vibrateOneShot(v);
            vibrateOnSlide = true;
            isRecordingFixed = false;
            countDownTimer.cancel();
            countDownTimer.start();

            initialRawX = event.getRawX();
            initialRawY = event.getRawY();

            flSlideText.setPaddingRelative(0, 0, 0, 0);
            tvSlideText.setPaddingRelative(0, 0, 0, 0);
            tvSlideText.setText(R.string.slide_to_cancel);
            tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.grey_8E959B_t));
            tvSlideText.setTypeface(null, Typeface.NORMAL);
            tvSlideText.setAlpha(1);
            tvSlideText.setAllCaps(false);
            tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chevron_left_blue_24dp, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
            layoutParams.bottomMargin = MyUtils.dpToPx(24);
            tvFixRecording.setLayoutParams(layoutParams);
            tvFixRecording.setPadding(MyUtils.dpToPx(6), MyUtils.dpToPx(12), MyUtils.dpToPx(6), MyUtils.dpToPx(8));
            tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_lock_open_grey, 0, R.drawable.ic_chevron_up_grey);

            tvFixRecording.setVisibility(View.VISIBLE);

            ivRecordingCircle.setImageResource(R.drawable.ic_mic_white_24dp);

            checkAndRequestRecordPermissions();
          }else {
            new MyDiskSpaceWarning().show(this);
          }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
          countDownTimer.cancel();
          if (isRecordingFixed) {
            tvFixRecording.setOnClickListener(v1 -> {
              MyVibrator.vibrateOneShot(v);
              stopRecording(true, true);
            });
            ivRecordingCircle.setOnClickListener(v1 -> {
              MyVibrator.vibrateOneShot(v);
              stopRecording(true, true);
            });
          }else {
            if (vibrateOnSlide) {
              MyVibrator.vibrateOneShot(v);
              vibrateOnSlide = false;
            }
            stopRecording(true, false);

          }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          float upMove = event.getY();
          int deltaX = (int) (event.getRawX() - initialRawX);
          int deltaY = (int) (event.getRawY() - initialRawY);

          if (-upMove > MyUtils.dpToPx(50)) {
            if(!isRecordingFixed) {
              MyVibrator.vibrateOneShot(v);
              getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

              RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
              layoutParams.bottomMargin = MyUtils.dpToPx(24);
              tvFixRecording.setLayoutParams(layoutParams);
              tvFixRecording.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(10), MyUtils.dpToPx(8));
              tvFixRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_square_rounded_grey_16dp, 0, 0);

              ivRecordingCircle.setImageResource(R.drawable.ic_send_3d_white_24dp);

              countDownTimer.cancel();
              flSlideText.setPaddingRelative(0, 0, 0, 0);
              tvSlideText.setPaddingRelative(MyUtils.dpToPx(30), 0, MyUtils.dpToPx(30), 0);
              tvSlideText.setText(getString(R.string.cancel));
              tvSlideText.setTextColor(ContextCompat.getColor(this, R.color.blue_3A95D4_t));
              tvSlideText.setTypeface(null, Typeface.BOLD);
              tvSlideText.setAlpha(1);
              tvSlideText.setAllCaps(true);
              tvSlideText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
              isRecordingFixed = true;
            }
          } else {
            if (!isRecordingFixed) {
              if (-deltaY > MyUtils.dpToPx(24)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFixRecording.getLayoutParams();
                layoutParams.bottomMargin = -deltaY;
                tvFixRecording.setLayoutParams(layoutParams);
              }
            }
          }

          if (!isRecordingFixed) {
            if (vibrateOnSlide && deltaX < -MyUtils.dpToPx(50)) {
              MyVibrator.vibrateOneShot(v);
              vibrateOnSlide = false;
              stopRecording(false, false);
            }
            if (deltaX < 0) {
              tvSlideText.setPaddingRelative(0, 0, -deltaX, 0);
              float alpha = (float) deltaX / MyUtils.dpToPx(70) + 1;
              if (alpha > 1) {
                alpha = 1;
              }
              if (alpha < 0) {
                alpha = 0;
              }
              tvSlideText.setAlpha(alpha);
            }
          }
        }
      }
      return false;
    });
  }

  private void startRecord() {
    MyAudioPlayer.pausePlaying(this);

    flRecordingCircle.setVisibility(View.VISIBLE);
    flRecordTimeContainer.setVisibility(View.VISIBLE);
    File dir = new File(MyApplication.getInstance().getCacheDir(), "tickets_cache_dir");
    MyFileUtils.checkMakeDir(dir);
    File outFile = new File(dir, MyFileUtils.generateUniqueFileNameWithExtension("ogg"));
    outputFile = outFile.getAbsolutePath();
    myAudioRecorder = new MediaRecorder();
    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    myAudioRecorder.setAudioSamplingRate(16000);
    myAudioRecorder.setOutputFile(outputFile);

    try {
      myAudioRecorder.prepare();
      myAudioRecorder.start();

      startHTime = SystemClock.uptimeMillis();
      customHandler.postDelayed(updateTimerThread, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
