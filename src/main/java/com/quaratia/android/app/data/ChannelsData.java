/*
 * Fills the display fields of channel models in place from a list of cached users, and collects
 * the partner ids of "pm" channels that the user list does not cover. generate walks each channel
 * in two steps. First it attaches the author's name to the channel's last message. Then, depending
 * on the channel type, it sets the channel name and image, plus an online state for "pm" channels.
 * getForeignUsersIds only reads the lists, so it gives the same answer before or after generate.
 */
package com.quaratia.android.app.data;

import android.content.Context;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.ChannelCustomInfoModel;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.UserNameAvatarModel;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("JavaDoc")
public class ChannelsData {


    /**
     * The ChannelModel objects in channelsList are changed directly and nothing is returned. With
     * an empty user list, only "main" channels get a name, taken from string resources.
     */
    public static void generate(Context ctx, List<UserModel> usersList, List<ChannelModel> channelsList) {

        for (int i = 0; i < channelsList.size(); i++) {

            for (int j = 0; j < usersList.size(); j ++) {

                UserModel user = usersList.get(j);

                MessageModel lastMessage = channelsList.get(i).getLastMessage();
                // The break keeps the first user whose id equals the message's user id. Only the
                // name is set on the new UserNameAvatarModel.
                if (lastMessage != null && lastMessage.getUserId() == user.getId()) {
                    UserNameAvatarModel userNameAvatarModel = new UserNameAvatarModel();
                    userNameAvatarModel.setName(user.getName());
                    lastMessage.setUserNameAvatarModel(userNameAvatarModel);
                    break;
                }

            }


            // The type is matched case-sensitively against exactly "custom", "pm" and "main". Any
            // other value leaves the channel's name and image untouched. A null type makes the
            // String switch throw NullPointerException.
            switch (channelsList.get(i).getType()) {

                case "custom":
                    ChannelCustomInfoModel channelInfo = channelsList.get(i).getChannelCustomInfo();
                    // Without custom info, the channel keeps whatever name and image it already
                    // had.
                    if (channelInfo != null) {
                        channelsList.get(i).setChannelName(channelInfo.getChannelName());
                        channelsList.get(i).setChannelImage(channelInfo.getChannelLogo());
                    }
                    break;

                case "pm":

                    for (int j = 0; j < usersList.size(); j++) {

                        UserModel user = usersList.get(j);

                        if (user.getId() != channelsList.get(i).getPartnerId())
                            continue;

                        channelsList.get(i).setChannelName(user.getName());
                        channelsList.get(i).setChannelImage(user.getAvatarUrl());

                        // Only the int value 1 counts as true for either flag. The timer flag is
                        // checked first, so a user with isOnline 1 and isTimerOnline 1 gets state
                        // 2, not 1.
                        boolean mIsOnline = 1 == user.getIsOnline();
                        boolean mIsTimerOnline = 1 == user.getIsTimerOnline();

                        // 2 - timer running, 1 - online, 0 - offline
                        if (mIsTimerOnline) {
                            channelsList.get(i).setOnlineState(2);
                        } else if (mIsOnline) {
                            channelsList.get(i).setOnlineState(1);
                        } else {
                            channelsList.get(i).setOnlineState(0);
                        }


                        break;
                    }

                    // This runs after the user loop whether or not a partner matched. So a channel
                    // whose partner is the logged-in user shows the saved-messages string instead
                    // of that user's name. With no stored id, the -1 default only matches a
                    // partner id of -1.
                    if (channelsList.get(i).getPartnerId() == MyPrefs.getInt("pref_user_id", -1))
                        channelsList.get(i).setChannelName(ctx.getString(R.string.saved_messages));
                    break;

                case "main":
                    channelsList.get(i).setChannelName(ctx.getString(R.string.main));

                    // The image comes from the first user whose role equals "owner", ignoring
                    // case. Every user before that one must have a non-null role.
                    for (int j = 0; j < usersList.size(); j++) {

                        if (!usersList.get(j).getRole().equalsIgnoreCase("owner"))
                            continue;

                        channelsList.get(i).setChannelImage(usersList.get(j).getAvatarUrl());
                        break;
                    }
                    break;


            }
        }
    }


    /**
     * Returns the partner ids of "pm" channels (type compared ignoring case) that no user has,
     * joined by commas with no spaces. For example, partners 5, 7 and 9 with one user of id 7 give
     * "5,9". Duplicate partners are kept, so two channels with partner 5 give "5,5". The result is
     * an empty string when every partner is known.
     */
    public static String getForeignUsersIds(List<UserModel> usersList, List<ChannelModel> channelsList) {

        List<Integer> newIds = new ArrayList<>();

        for (int i = 0; i < channelsList.size(); i++) {
            if ("pm".equalsIgnoreCase(channelsList.get(i).getType())) {
                // The id is added first and removed again once a user matches, so only unmatched
                // ids stay. remove(newIds.size() - 1) is the int index overload and drops the
                // element just added.
                newIds.add(channelsList.get(i).getPartnerId());

                for (int j = 0; j < usersList.size(); j++) {

                    if (usersList.get(j).getId() == channelsList.get(i).getPartnerId()) {
                        newIds.remove(newIds.size() - 1);
                        break;
                    }
                }

            }
        }


        StringBuilder str = new StringBuilder();

        for (int i = 0; i < newIds.size(); i++) {
            // Only the first id is written without a leading comma.
            if (i == 0) {
                str.append(newIds.get(i));
            } else {
                str.append(",").append(newIds.get(i));
            }
        }

        return str.toString();
    }


}
