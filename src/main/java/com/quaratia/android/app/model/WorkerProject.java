/*
 * Project reference identified only by its numeric id, with equality and hashing both based on
 * that id so collections treat equal ids as one project.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkerProject implements Serializable {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the id directly, which matches equals: two instances with id 7 give the same hash
     * and land in the same bucket.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Checks identity first, then compares ids for any WorkerProject, including subclasses. A null
     * argument fails instanceof and returns false. For example, new instances with id 3 and id 3
     * are equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof WorkerProject) {
            return id == ((WorkerProject) obj).id;
        }
        return false;
    }
}
