/*
 * Empty Serializable type with no fields; an instance carries no data of its own.
 */
package com.quaratia.android.app.model;

import java.io.Serializable;

public class CompanyProject implements Serializable {
}
