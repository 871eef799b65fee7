/*
 * A Serializable type with no fields or methods of its own.
 */
package com.quaratia.android.app.model;

import java.io.Serializable;

public class AlreadyJoined implements Serializable {
}
