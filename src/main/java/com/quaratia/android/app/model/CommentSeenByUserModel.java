/*
 * Declares no members of its own and takes every field from UserIdNameAvatarModel; it also states
 * Serializable directly.
 */
package com.quaratia.android.app.model;

import java.io.Serializable;

public class CommentSeenByUserModel extends UserIdNameAvatarModel implements Serializable {
}
