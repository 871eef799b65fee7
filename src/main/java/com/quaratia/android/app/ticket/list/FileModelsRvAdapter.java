/*
 * Shows a ticket's attached files in a RecyclerView, with one row layout for audio and another for
 * every other file type. Each bind of an audio row works out a playable path and a duration,
 * starts its waveform loading on a background thread, and hands play clicks to MyAudioPlayer using
 * the file's id. Deleting a row stops any player for that id, removes the item from the shared
 * list, refreshes the whole list, and reports the removed item to the listener 300 ms later.
 */
package com.quaratia.android.app.ticket.list;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.AdapterOnFileModelClickListener;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.WaveUtil;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class FileModelsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder to pick the
	 * row layout.
	 */
	private static final int TYPE_AUDIO = 0;
	private static final int TYPE_NOT_AUDIO = 1;

	/**
	 * The list behind every row; getFileModels returns this same list, not a copy.
	 */
	private final ArrayList<FileModel> fileModels = new ArrayList<>();
	private AdapterOnFileModelClickListener adapterOnFileModelClickListener;
	/**
	 * Taken from the parent in onCreateViewHolder so that later play clicks have a Context to pass
	 * to MyAudioPlayer.
	 */
	private Context ctx;

	/**
	 * Set again on each audio bind, then copied into a final local so that click lambdas keep
	 * their own row's id.
	 */
	int fileId = -1;

	/**
	 * Every change to the list calls notifyDataSetChanged, so all visible rows are bound again.
	 */
	public void addFileModel(FileModel fileModel) {
		fileModels.add(fileModel);
		notifyDataSetChanged();
	}

	public ArrayList<FileModel> getFileModels() {
		return fileModels;
	}

	public void clearFileModels() {
		fileModels.clear();
		notifyDataSetChanged();
	}

	public void setAdapterOnFileModelClickListener(AdapterOnFileModelClickListener adapterOnFileModelClickListener) {
		this.adapterOnFileModelClickListener = adapterOnFileModelClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		// A null MIME type gives a non-audio row; "audio/mpeg" and "application/ogg" both give
		// audio rows.
		FileModel fileModel = fileModels.get(position);
		String mimeType = fileModel.getMimeType();
		if (mimeType != null && (mimeType.startsWith("audio") || mimeType.contains("ogg"))) {
			return TYPE_AUDIO;
		}
		return TYPE_NOT_AUDIO;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ctx = parent.getContext();

		if (viewType == TYPE_AUDIO) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.item_attachment_audio, parent, false);
			return new ViewHolderAudio(view);
		}

		View view = LayoutInflater.from(ctx).inflate(R.layout.item_attachment, parent, false);
		return new ViewHolderNotAudio(view);
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ViewHolderAudio) {
			final ViewHolderAudio holder = (ViewHolderAudio) viewHolder;
			holder.mItem = fileModels.get(position);

			String fileUrlDb = null;
			final String audioPath;

			try {
				// If any link in this chain is missing, the exception is caught and the URL stays
				// null.
				fileUrlDb = holder.mItem.getFileInfoModel().getFile().getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Uri uri = null;
			try {
				uri = Uri.parse(fileUrlDb);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// записи без http — это локальный file:/

			if (fileUrlDb != null && fileUrlDb.startsWith("http")) {
				audioPath = fileUrlDb;
			} else if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
				audioPath = uri.getPath();
			} else {
				audioPath = null;
			}


			// Remote files use the duration stored on the model, while local files read it in
			// milliseconds from the file's metadata; if that read fails, the duration stays 0.
			int duration = 0;
			if (fileUrlDb != null && fileUrlDb.startsWith("http")) {
				duration = holder.mItem.getDuration();
			} else if (audioPath != null) {
				try {
					MediaMetadataRetriever mMRetriever = new MediaMetadataRetriever();
					mMRetriever.setDataSource(audioPath);
					String durationMetadataStr = mMRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					if (durationMetadataStr != null) {
						duration = Integer.parseInt(durationMetadataStr);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// For example, 125000 ms gives 125 s, shown as "02:05"; a duration of 0 shows "00:00".
			int durationSec = duration / 1000;
			String timeStr = String.format(Locale.ENGLISH, "%02d:%02d", durationSec / 60, durationSec % 60);
			holder.tvAudioAttachPlayingTime.setText(timeStr);

			holder.ivPlayAudioAttach.setEnabled(true);

			// каждый раз при notifyDataSetChanged() опять рандомный, если id файла не получен
			fileId = new Random().nextInt(2047483647) + 100000000;
			// A random id between 100000000 and 2147483646 is used when getFileId throws;
			// otherwise it is replaced by the model's id.
			try {
				fileId = (holder.mItem.getFileId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			final int itemFileId = fileId;

			holder.waveformSeekBarAudioAttach.setEnabled(true);

			final String fileUrlDb0 = fileUrlDb;
			final String audioPath0 = audioPath;

			// Waveform samples are loaded off the UI thread: stored samples for remote files,
			// samples read from the file for local paths, and EMPTY_WAVES when there is no path or
			// any step throws.
			AsyncTask.execute(() -> {
				try {
					if (fileUrlDb0 != null && fileUrlDb0.startsWith("http")) {
						int[] intArray = null;
						try {
							intArray = holder.mItem.getAudioWaveForm();
						} catch (Exception e) {
							e.printStackTrace();
						}
						holder.waveformSeekBarAudioAttach.setSample(WaveUtil.recalculateWaves(intArray));
					} else if (audioPath0 != null) {
						holder.waveformSeekBarAudioAttach.setSampleFrom(audioPath0, false);
					} else {
						holder.waveformSeekBarAudioAttach.setSample(MyConstants.EMPTY_WAVES);
					}
				} catch (Exception e) {
					e.printStackTrace();
					holder.waveformSeekBarAudioAttach.setSample(MyConstants.EMPTY_WAVES);
				}
			});

			holder.ivPlayAudioAttach.setImageResource(R.drawable.ic_play_arrow_white_24dp);

			final int durationFinal = duration;
			// Plays or pauses this row through MyAudioPlayer, which is given this row's views,
			// path, file id and duration.
			holder.ivPlayAudioAttach.setOnClickListener(v -> MyAudioPlayer.playPauseAudio(ctx,
				holder.ivPlayAudioAttach,
				null,
				holder.tvAudioAttachPlayingTime,
				holder.waveformSeekBarAudioAttach,
				audioPath,
				itemFileId,
				durationFinal
			));
			// Восстановить вид, если сейчас играет этот файл
			if ((MyAudioPlayer.getCurrentPlayingFileId() != 0) && (MyAudioPlayer.getCurrentPlayingFileId() == fileId)) {
				// Player state is restored only when a file is playing (id not 0) and its id
				// matches this row, because a refresh rebinds the row with the play icon.
				MyAudioPlayer.restoreViewsAfterNotifyDataSetChanged(
					holder.ivPlayAudioAttach,
					null,
					holder.tvAudioAttachPlayingTime,
					holder.waveformSeekBarAudioAttach,
					duration);
			}

			// region Удалить аудио:
			holder.ivDeleteAudioAttach.setOnClickListener(v -> {
				// Stops any audio or video player still tied to this id before the row is removed.
				MyAudioPlayer.destroyMediaPlayerByFileId(itemFileId);
				MyVideoPlayer.releasePlayerByFileId(itemFileId);

				final FileModel removedItem = holder.mItem;
				fileModels.remove(removedItem);
				notifyDataSetChanged();
				// The Handler is created on the thread running the click, and it delivers the
				// removed item to the listener after 300 ms.
				new Handler().postDelayed(() ->
					adapterOnFileModelClickListener.onFileModelClick(removedItem)
					, 300);
			});
			// endregion

		} else {
			final ViewHolderNotAudio holder = (ViewHolderNotAudio) viewHolder;

			holder.mItem = fileModels.get(position);

			holder.tvAttachName.setText(holder.mItem.getFileNameWithExtension());

			// Non-audio rows have no player, so deleting one only removes the item, refreshes the
			// list and notifies the listener later.
			holder.ivDeleteAttach.setOnClickListener(v -> {
				final FileModel removedItem = holder.mItem;
				fileModels.remove(removedItem);
				notifyDataSetChanged();
				new Handler().postDelayed(() ->
					adapterOnFileModelClickListener.onFileModelClick(removedItem)
					, 300);
			});

		}

	}

	@Override
	public int getItemCount() {
		return fileModels.size();
	}

	@SuppressWarnings("WeakerAccess")
	static class ViewHolderAudio extends RecyclerView.ViewHolder {
		FileModel mItem;
		final ImageView ivPlayAudioAttach;
		final WaveformSeekBar waveformSeekBarAudioAttach;
		final TextView tvAudioAttachPlayingTime;
		final ImageView ivDeleteAudioAttach;
		final ProgressBar progressBarUploadAudioAttach;

		ViewHolderAudio(View view) {
			super(view);
			ivPlayAudioAttach = view.findViewById(R.id.ivPlayAudioAttach);
			waveformSeekBarAudioAttach = view.findViewById(R.id.waveformSeekBarAudioAttach);
			tvAudioAttachPlayingTime = view.findViewById(R.id.tvAudioAttachPlayingTime);
			ivDeleteAudioAttach = view.findViewById(R.id.ivDeleteAudioAttach);
			progressBarUploadAudioAttach = view.findViewById(R.id.progressBarUploadAudioAttach);
			// The upload progress bar is hidden when the holder is created and is never shown by
			// this adapter.
			progressBarUploadAudioAttach.setVisibility(View.GONE);
		}
	}

	static class ViewHolderNotAudio extends RecyclerView.ViewHolder {
		FileModel mItem;
		final TextView tvAttachName;
		final ImageView ivDeleteAttach;
		final ProgressBar progressBarUploadAttach;

		ViewHolderNotAudio(View view) {
			super(view);
			tvAttachName = view.findViewById(R.id.tvAttachName);
			ivDeleteAttach = view.findViewById(R.id.ivDeleteAttach);
			progressBarUploadAttach = view.findViewById(R.id.progressBarUploadAttach);
			// Same as the audio holder: the upload progress bar starts and stays hidden here.
			progressBarUploadAttach.setVisibility(View.GONE);
		}

	}
}
