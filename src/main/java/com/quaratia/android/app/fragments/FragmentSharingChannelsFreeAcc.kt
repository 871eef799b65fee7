/*
 * Shows the user's chat channels so that files or text handed to this screen can be sent into one
 * of them, then opens the chat screen with that content. Loading runs as a chain: cached users,
 * then cached channels (shown at once), then users from the network, then channels from the
 * network, and, if those channels name users not yet known, a fetch of those foreign users. Every
 * branch of the chain, failures included, moves to the next step and ends in manageUisSuccessCase
 * or manageUisErrorCase, which turn the refresh gesture and retry button back on. The shared
 * `users` list is filled along the way and read when channel data is generated. Sorting puts the
 * Saved Messages channel first, then pinned channels, then channels with drafts, then the newest.
 */
package com.quaratia.android.app.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.quaratia.android.app.R
import com.quaratia.android.app.activities.ActivityChatMessages
import com.quaratia.android.app.adapters.SharingChannelsRvAdapter
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.data.ChannelsData
import com.quaratia.android.app.data.GetSaveChannels
import com.quaratia.android.app.data.GetSaveUsers
import com.quaratia.android.app.database.AppDatabase
import com.quaratia.android.app.database.DataTypeConverter
import com.quaratia.android.app.databinding.FragmentSharingChannelsBinding
import com.quaratia.android.app.model.ChannelModel
import com.quaratia.android.app.model.FileModel
import com.quaratia.android.app.model.MessageModel
import com.quaratia.android.app.model.UserModel
import com.quaratia.android.app.network.ApiClient
import com.quaratia.android.app.network.ApiInterfaceChannels
import com.quaratia.android.app.network.ApiInterfaceUsers
import com.quaratia.android.app.network.RetrofitErrorHandler
import com.quaratia.android.app.network.response.ResponseChannels
import com.quaratia.android.app.network.response.ResponseUsers
import com.quaratia.android.app.support.MyLogOut
import com.quaratia.android.app.utils.MyDateTime
import com.quaratia.android.app.utils.MyPrefs
import com.quaratia.android.app.utils.MyUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to ApiClient as the error handler, so that onRequestError receives the HTTP error
 * codes of this screen's requests.
 */
class FragmentSharingChannelsFreeAcc : Fragment(), RetrofitErrorHandler {

    /**
     * Set in onCreateView; the network callbacks write to it, so they must not run before the view
     * exists.
     */
    private lateinit var viewBinding: FragmentSharingChannelsBinding
    /**
     * Created with the fragment rather than the view; its itemCount decides which empty state the
     * UI-finishing methods show.
     */
    private val sharingChannelsRvAdapter = SharingChannelsRvAdapter()
    /**
     * Users known to this screen: replaced by cached or downloaded company users, and foreign
     * users are appended to it. Read by ChannelsData when channel data is generated and when
     * foreign user ids are collected.
     */
    private val users = mutableListOf<UserModel>()
    /**
     * Read from the arguments in onCreate; a null text together with a null or empty file list
     * means there is nothing to share.
     */
    private var sharedText: String? = null
    private var fileModels: List<FileModel>? = null

    companion object {
        const val BUNDLE_FILE_MODELS = "FileModels"
        const val BUNDLE_TEXT = "Text"

        /**
         * Puts both values into the arguments Bundle so they are restored with the fragment;
         * sharedText may be null.
         */
        fun newInstance(fileModels: ArrayList<FileModel>, sharedText: String?): FragmentSharingChannelsFreeAcc {
            val fragment = FragmentSharingChannelsFreeAcc()
            val args = Bundle()
            args.putSerializable(BUNDLE_FILE_MODELS, fileModels)
            args.putString(BUNDLE_TEXT, sharedText)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            sharedText = args.getString(BUNDLE_TEXT)
            val fileModelsSerializable = args.getSerializable(BUNDLE_FILE_MODELS)
            // Any List in the arguments is taken as a list of FileModel without checking its
            // elements; a missing or non-list value leaves fileModels null.
            fileModels = if (fileModelsSerializable is List<*>) fileModelsSerializable as List<FileModel>
            else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment manager attaches the returned
        // root.
        viewBinding = FragmentSharingChannelsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set before getCachedUsers starts the load chain; the retry button restarts
        // the chain at downloadUsers, skipping the cache.
        setupSwipeRefreshLayout()
        setupChannelsRvAdapter()
        viewBinding.btnTryAgain.setOnClickListener { downloadUsers() }
        getCachedUsers()
    }

    private fun setupSwipeRefreshLayout() {
        viewBinding.swipeSharingChannels.setOnRefreshListener {
            // When offline the chain is never started, so the spinner the gesture switched on is
            // turned off here and a toast is shown instead.
            if (MyUtils.isNetworkAvailable()) {
                downloadUsers()
            } else {
                viewBinding.swipeSharingChannels.isRefreshing = false
                Toast.makeText(
                    MyApplication.getInstance(),
                    R.string.error_no_internet_connection,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    private fun setupChannelsRvAdapter() {
        sharingChannelsRvAdapter.setAdapterOnChannelClickListener { channel, _ ->
            MyPrefs.putInt("pref_int_share_last_channel_id", channel.id)
            // A blank but non-null text counts as content, so the dialog still opens for it.
            if ((fileModels.isNullOrEmpty() && sharedText == null)) {
                // no file is selected for sharing
                Toast.makeText(context, R.string.no_file_is_selected_for_sharing, Toast.LENGTH_LONG).show()
            } else {
                showSendMessageDialog(channel)
            }
        }
        // A long click only triggers a vibration with the value 150.
        sharingChannelsRvAdapter.setAdapterOnLongClickListener { MyUtils.vibrator(150) }
        viewBinding.rvSharingChannels.adapter = sharingChannelsRvAdapter
    }

    private fun getCachedUsers() {
        // Uses -1 as the company id when none is stored.
        AppDatabase.getAppDatabase().userDao().getAllUsers(MyPrefs.getInt("pref_id_company", -1))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<List<UserModel>>() {
                override fun onSuccess(usersList: List<UserModel>) {
                    // An empty cache leaves the current list untouched instead of clearing it.
                    if (usersList.isNotEmpty()) {
                        users.clear()
                        users.addAll(usersList)
                    }
                    // The chain continues after both success and a database error, so a cache
                    // failure doesn't stop the load.
                    getCachedChannels()
                }

                override fun onError(e: Throwable) {
                    getCachedChannels()
                }
            })
    }

    private fun getCachedChannels() {
        AppDatabase.getAppDatabase().channelDao().allChannels
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<List<ChannelModel>>() {
                override fun onSuccess(channelsList: List<ChannelModel>) {
                    // Cached channels are shown before any network call; an empty cache leaves the
                    // adapter as it is.
                    if (channelsList.isNotEmpty()) {
                        val channels = channelsList.toMutableList()
                        val pinnedChannelsIds = pinnedChannelsIds
                        prepareChannels(channels, pinnedChannelsIds)
                        sortChannels(channels)
                        sharingChannelsRvAdapter.setChannels(channels)
                    }
                    // The network refresh follows the cache on both paths.
                    downloadUsers()
                }

                override fun onError(e: Throwable) {
                    downloadUsers()
                }
            })
    }

    private fun downloadUsers() {
        // Refresh and retry stay disabled while the chain runs; only manageUisSuccessCase and
        // manageUisErrorCase turn them back on.
        viewBinding.swipeSharingChannels.isEnabled = false
        viewBinding.btnTryAgain.isEnabled = false
        if (MyUtils.isNetworkAvailable()) {
            // Passing this fragment routes request errors to onRequestError.
            val headers = ApiClient.getClientWithHeaders(context, this)
            val service = headers.create(ApiInterfaceUsers::class.java)
            service.users.enqueue(object : Callback<ResponseUsers?> {
                override fun onResponse(call: Call<ResponseUsers?>, response: Response<ResponseUsers?>) {
                    // An unsuccessful response or a missing user list keeps the cached users, and
                    // the chain still goes on to channels.
                    if (response.isSuccessful) {
                        val responseUsers = response.body()
                        if (responseUsers != null) {
                            val usersList = responseUsers.users
                            if (usersList != null) {
                                users.clear()
                                users.addAll(usersList)
                                GetSaveUsers.refreshCompanyNativeUsersAtDb(usersList)
                            }
                        }
                    }
                    downloadChannels()
                }

                override fun onFailure(call: Call<ResponseUsers?>, t: Throwable) {
                    downloadChannels()
                }
            })
        } else {
            // When offline, downloadChannels finds no network either and ends in the error state.
            downloadChannels()
        }
    }

    private fun downloadChannels() {
        if (MyUtils.isNetworkAvailable()) {
            val headers = ApiClient.getClientWithHeaders(context, this)
            val service = headers.create(ApiInterfaceChannels::class.java)
            service.channels.enqueue(object : Callback<ResponseChannels?> {
                override fun onResponse(
                    call: Call<ResponseChannels?>,
                    response: Response<ResponseChannels?>
                ) {
                    // Any failure ends in the error state, while channels already shown from the
                    // cache stay on screen.
                    if (response.isSuccessful && response.body() != null && response.body()!!.channels != null) {
                        response.body()!!.channels?.let {
                            // Copied into a mutable list because the channels are prepared and
                            // sorted in place.
                            val channels = ArrayList(it)
                            val foreignUsersIds =
                                ChannelsData.getForeignUsersIds(
                                    users, channels
                                )
                            // A null or blank id string means no channel needs users that are
                            // missing from `users`, so the list is finished at once; otherwise
                            // those users are fetched first.
                            if (foreignUsersIds == null || foreignUsersIds.isBlank()) {
                                prepareChannels(channels, pinnedChannelsIds)
                                // Saved before sortChannels, so the Saved Messages placeholder
                                // that sorting may add is not in the list passed to the database.
                                GetSaveChannels.refreshChannelsDb(channels)
                                sortChannels(channels)
                                sharingChannelsRvAdapter.setChannels(channels)
                                manageUisSuccessCase()
                            } else {
                                downloadForeignUsers(foreignUsersIds, channels)
                            }
                        }
                    } else {
                        manageUisErrorCase()
                    }
                }

                override fun onFailure(call: Call<ResponseChannels?>, t: Throwable) {
                    manageUisErrorCase()
                }
            })
        } else {
            manageUisErrorCase()
        }
    }

    private fun manageUisErrorCase() {
        viewBinding.swipeSharingChannels.isRefreshing = false
        viewBinding.swipeSharingChannels.isEnabled = true
        viewBinding.btnTryAgain.isEnabled = true
        // The retry panel appears only when there is nothing to show; otherwise the earlier list
        // stays visible and the panel keeps its previous state.
        if (sharingChannelsRvAdapter.itemCount == 0) {
            viewBinding.llTryAgain.visibility = View.VISIBLE
            viewBinding.tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again)
            viewBinding.btnTryAgain.visibility = View.VISIBLE
        }
    }

    private fun manageUisSuccessCase() {
        viewBinding.swipeSharingChannels.isRefreshing = false
        viewBinding.swipeSharingChannels.isEnabled = true
        viewBinding.btnTryAgain.isEnabled = true
        // An empty list after a successful load shows the no-channels message without a retry
        // button, since retrying would not help.
        if (sharingChannelsRvAdapter.itemCount > 0) {
            viewBinding.llTryAgain.visibility = View.GONE
        } else {
            viewBinding.llTryAgain.visibility = View.VISIBLE
            viewBinding.tvTryAgain.setText(R.string.no_channels)
            viewBinding.btnTryAgain.visibility = View.GONE
        }
    }

    /**
     * Finishes the channel list after trying to fetch the users named in foreignUsersIds; every
     * branch prepares, sorts and shows the channels and ends in the success state.
     */
    private fun downloadForeignUsers(foreignUsersIds: String, channels: MutableList<ChannelModel>) {
        if (MyUtils.isNetworkAvailable()) {
            val headers = ApiClient.getClientWithHeaders(context, this)
            val service = headers.create(ApiInterfaceUsers::class.java)
            service.getForeignUsers(foreignUsersIds).enqueue(object : Callback<ResponseUsers?> {
                override fun onResponse(
                    call: Call<ResponseUsers?>, response: Response<ResponseUsers?>
                ) {
                    // response.isSuccessful is not checked here; when there is no body, the
                    // channels are still shown, just without foreign users.
                    val responseUsers = response.body()
                    if (responseUsers != null) {
                        val usersList = responseUsers.users
                        if (usersList != null) {
                            val foreignUsers = ArrayList(usersList)
                            for (user in foreignUsers) {
                                // Flagged before being appended to `users` and saved, so foreign
                                // users can be told apart from the company's own.
                                user.isForeign = true
                            }
                            users.addAll(foreignUsers)
                            GetSaveUsers.addForeignUsersToDb(foreignUsers)
                        }
                    }
                    val pinnedChannelsIds = pinnedChannelsIds
                    prepareChannels(channels, pinnedChannelsIds)
                    // A copy is passed, so the later sort and placeholder insertion change only
                    // the list that is shown.
                    GetSaveChannels.refreshChannelsDb(ArrayList(channels))
                    sortChannels(channels)
                    sharingChannelsRvAdapter.setChannels(channels)
                    manageUisSuccessCase()
                }

                // On failure the channels are shown but not saved to the database.
                override fun onFailure(call: Call<ResponseUsers?>, t: Throwable) {
                    val pinnedChannelsIds = pinnedChannelsIds
                    prepareChannels(channels, pinnedChannelsIds)
                    sortChannels(channels)
                    sharingChannelsRvAdapter.setChannels(channels)
                    manageUisSuccessCase()
                }
            })
        } else {
            prepareChannels(channels, pinnedChannelsIds)
            sortChannels(channels)
            sharingChannelsRvAdapter.setChannels(channels)
            manageUisSuccessCase()
        }
    }

    /**
     * Re-reads the preference on each access; the default "[]" gives an empty list, so nothing is
     * pinned.
     */
    private val pinnedChannelsIds: List<Int>
        get() {
            val pinnedChannelsIdsString = MyPrefs.getString(
                "pref_string_share_pinned_channels_ids", "[]"
            )
            return DataTypeConverter.getIntegersListFromString(pinnedChannelsIdsString)
        }

    /**
     * Generates each channel's display data from `users`, then marks pinned ids. For pinned [7, 3]
     * and channel ids 3, 5, 7, the channels with ids 3 and 7 get isPinnedForShare; the inner loop
     * stops at the first match, so only the first channel with a repeated id is marked.
     */
    private fun prepareChannels(channels: List<ChannelModel>, pinnedChannelsIds: List<Int>) {
        ChannelsData.generate(activity, users, channels)
        val pinnedChannelsIdsListSize = pinnedChannelsIds.size
        for (i in 0 until pinnedChannelsIdsListSize) {
            val channelsListSize = channels.size
            for (j in 0 until channelsListSize) {
                if (pinnedChannelsIds[i] == channels[j].id) {
                    channels[j].isPinnedForShare = true
                    break
                }
            }
        }
    }

    /**
     * Sorts the list several times in a row with stable sorts, so each later pass becomes the main
     * order and keeps the earlier order within its ties. The result is Saved Messages first, then
     * pinned channels, then channels with drafts, each group newest first.
     */
    private fun sortChannels(channels: MutableList<ChannelModel>) {
        channels.sortWith { channel1: ChannelModel, channel2: ChannelModel ->
            run {
                return@sortWith sortByDate(channel1, channel2)
            }
        }
        // Puts channels with a draft first; within each group the date order from the previous
        // pass is kept.
        channels.sortWith { channel1: ChannelModel, channel2: ChannelModel ->
            val channel1Level = getChannelPriorityLevelByDraft(channel1)
            val channel2Level = getChannelPriorityLevelByDraft(channel2)
            channel2Level - channel1Level
        }
        // bring to top channel 'Saved Messages'
        val loggedUserId = MyPrefs.getInt(
            "pref_user_id", -2
        )
        var isMovedSavedChannel = false
        val channelsSize = channels.size
        for (i in 0 until channelsSize) {
            // A channel whose partner is the logged-in user is the Saved Messages chat; the first
            // one found is pinned and moved to the front.
            if (channels[i].partnerId == loggedUserId) {
                isMovedSavedChannel = true
                val tempChannel = channels[i]
                tempChannel.isPinnedForShare = true
                channels.removeAt(i)
                channels.add(0, tempChannel)
                break
            }
        }
        if (!isMovedSavedChannel) {
            // When no such channel exists, a placeholder with id -1 and the logged-in user as
            // partner is added, so Saved Messages can always be chosen.
            val tempChannel = ChannelModel()
            tempChannel.id = -1
            tempChannel.type = "pm"
            tempChannel.partnerId = loggedUserId
            tempChannel.channelName = getString(R.string.saved_messages)
            val message = MessageModel()
            message.messageSnippet = getString(R.string.your_saved_messages)
            tempChannel.lastMessage = message
            tempChannel.isPinnedForShare = true
            channels.add(0, tempChannel)
        }
        // Pinned channels move ahead of the others, keeping the draft and date order inside both
        // groups.
        channels.sortWith { channel1: ChannelModel, channel2: ChannelModel ->
            java.lang.Boolean.compare(
                channel2.isPinnedForShare,
                channel1.isPinnedForShare
            )
        }
        // The last pass puts every channel whose partner is the logged-in user at the top, ahead
        // of other pinned channels.
        channels.sortWith { channel1: ChannelModel, channel2: ChannelModel ->
            java.lang.Boolean.compare(
                channel2.partnerId == loggedUserId,
                channel1.partnerId == loggedUserId
            )
        }
    }

    /**
     * Each channel's date is its last read date if it was marked unread by hand, else its last
     * message date, else its creation date. The compareTo result is negated so that later dates
     * sort first.
     */
    private fun sortByDate(channel1: ChannelModel, channel2: ChannelModel): Int {
        val channel1Date =
            if (channel1.isUnreadManual) MyDateTime.get_yyyy_MM_dd_HH_mm_ss(channel1.lastMessageReadDate)
            else if (channel1.lastMessage != null && channel1.lastMessage?.messageDate != null) MyDateTime.get_yyyy_MM_dd_HH_mm_ss(
                channel1.lastMessage?.messageDate
            )
            else MyDateTime.get_yyyy_MM_dd_HH_mm_ss(channel1.channelCreationDate)
        val channel2Date =
            if (channel2.isUnreadManual) MyDateTime.get_yyyy_MM_dd_HH_mm_ss(channel2.lastMessageReadDate)
            else if (channel2.lastMessage != null && channel2.lastMessage?.messageDate != null) MyDateTime.get_yyyy_MM_dd_HH_mm_ss(
                channel2.lastMessage?.messageDate
            )
            else MyDateTime.get_yyyy_MM_dd_HH_mm_ss(channel2.channelCreationDate)
        return -channel1Date.compareTo(channel2Date)
    }

    /**
     * Returns 1 when the draft has non-empty text or a reply id above 0. For example, text "" with
     * replyId 0 gives 0, and null text with replyId 5 gives 1.
     */
    private fun getChannelPriorityLevelByDraft(channel: ChannelModel): Int {
        val draft = channel.messageDraft
        val channelDraftPriority: Int =
            if (draft != null && (draft.text?.isNotEmpty() ?: false || draft.replyId > 0)) 1
            else 0
        return channelDraftPriority
    }

    private fun showSendMessageDialog(channel: ChannelModel) {
        // The channel name is wrapped in bold tags and rendered as HTML in the dialog.
        val htmlTypedString = getString(R.string.do_you_want_to_send) + " <b>" + channel.channelName + "</b>?"
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.send_message)
            .setMessage(HtmlCompat.fromHtml(htmlTypedString, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(
                R.string.send
            ) { _, _ ->
                val channelDraft = channel.messageDraft
                // Stays -1 when reading the last read date throws, for example when there is no
                // date.
                var channelLastReadDateMillis: Long = -1
                try {
                    channelLastReadDateMillis = channel.lastMessageReadDate.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val draftText: String?
                val draftReplyId: Int
                if (channelDraft != null) {
                    // An existing draft with null text is sent as "", while no draft at all is
                    // sent as null text with reply id 0.
                    draftText = channelDraft.text ?: ""
                    draftReplyId = channelDraft.replyId
                } else {
                    draftText = null
                    draftReplyId = 0
                }
                // Copied into an ArrayList so it can be put into the Intent as a Serializable
                // extra.
                val shareFiles = if (fileModels != null) ArrayList(fileModels!!) else null
                val activityChat = Intent(requireActivity(), ActivityChatMessages::class.java)
                // Opens the chat in a new task and clears any existing one, so the chat screen
                // doesn't sit on top of the share screens.
                activityChat.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activityChat.putExtra("key_is_from_share", true)
                activityChat.putExtra("key_channel_id", channel.id)
                activityChat.putExtra("key_channel_name", channel.channelName)
                activityChat.putExtra("key_channel_image", channel.channelImage)
                activityChat.putExtra("key_channel_last_read_date", channelLastReadDateMillis)
                activityChat.putExtra("key_pm_channel_partner_id", channel.partnerId)
                activityChat.putExtra("key_participants_ids", channel.participantsIds)
                activityChat.putExtra("key_channel_type", channel.type)
                activityChat.putExtra("key_sharing_files", shareFiles)
                activityChat.putExtra("key_message_draft_text", draftText)
                activityChat.putExtra("key_message_draft_reply_id", draftReplyId)
                // Sends true or false when there is text, and null when sharedText is null.
                activityChat.putExtra("key_is_shared_text", sharedText?.isNotBlank() as Serializable?)
                activityChat.putExtra("key_shared_text", sharedText)
                // The chat starts only while the fragment is attached, but finishAffinity runs
                // either way and closes the activities of this task.
                if (context != null) {
                    startActivity(activityChat)
                    activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay)
                }
                activity?.finishAffinity()
            }.show()
    }

    /**
     * A 401 code forces the expired-session logout; other codes are ignored here.
     */
    override fun onRequestError(code: Int) {
        if (code == 401) {
            MyLogOut().forceLogoutExpired(activity)
        }
    }
}
