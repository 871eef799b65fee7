/*
 * Declares an empty type that extends nothing and holds no views.
 */
package com.quaratia.android.app.adapters.chat;

public class ViewHolderUnreadDivider {}
