/*
 * Maps priority codes 22 through 29 to the eight drawables ic_priority_1 to ic_priority_8, in
 * order. Three entry points share this mapping: an end compound drawable on a TextView keyed by a
 * String, an ImageView image keyed by an int, and the same image with the transparent drawables.
 * Any other code clears the image.
 */
package com.quaratia.android.app.support;

import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.android.app.R;

public class MyPrioritiesHelper {

    /**
     * Matches the string exactly, so " 22" or "022" fall to default, and a null priority throws
     * when switched on.
     */
    public void setPriorityDrawableEnd(TextView tvPriority, String priority) {

        switch (priority) {
            case "22":
                // The relative end slot shows the icon on the right in left-to-right layouts and
                // on the left in right-to-left ones; the other three slots are cleared.
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_1, 0);
                break;
            case "23":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_2, 0);
                break;
            case "24":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_3, 0);
                break;
            case "25":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_4, 0);
                break;
            case "26":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_5, 0);
                break;
            case "27":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_6, 0);
                break;
            case "28":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_7, 0);
                break;
            case "29":
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_priority_8, 0);
                break;
            default:
                // Zero for every slot removes all compound drawables, including any start, top or
                // bottom ones set elsewhere.
                tvPriority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }

    }

    /**
     * The int form of the same mapping; for example, 25 gives ic_priority_4, since each drawable's
     * number is the code minus 21.
     */
    public void setPriorityImage(ImageView ivPriority, int priority) {

        switch (priority) {
            case 22:
                ivPriority.setImageResource(R.drawable.ic_priority_1);
                break;
            case 23:
                ivPriority.setImageResource(R.drawable.ic_priority_2);
                break;
            case 24:
                ivPriority.setImageResource(R.drawable.ic_priority_3);
                break;
            case 25:
                ivPriority.setImageResource(R.drawable.ic_priority_4);
                break;
            case 26:
                ivPriority.setImageResource(R.drawable.ic_priority_5);
                break;
            case 27:
                ivPriority.setImageResource(R.drawable.ic_priority_6);
                break;
            case 28:
                ivPriority.setImageResource(R.drawable.ic_priority_7);
                break;
            case 29:
                ivPriority.setImageResource(R.drawable.ic_priority_8);
                break;
            default:
                // Clears the image so a recycled view does not keep the icon from an earlier item.
                ivPriority.setImageDrawable(null);
                break;
        }


    }

    /**
     * Same mapping as setPriorityImage, using the "_transparent" drawables.
     */
    public void setPriorityImageTransparent(ImageView ivPriority, int priority) {

        switch (priority) {
            case 22:
                ivPriority.setImageResource(R.drawable.ic_priority_1_transparent);
                break;
            case 23:
                ivPriority.setImageResource(R.drawable.ic_priority_2_transparent);
                break;
            case 24:
                ivPriority.setImageResource(R.drawable.ic_priority_3_transparent);
                break;
            case 25:
                ivPriority.setImageResource(R.drawable.ic_priority_4_transparent);
                break;
            case 26:
                ivPriority.setImageResource(R.drawable.ic_priority_5_transparent);
                break;
            case 27:
                ivPriority.setImageResource(R.drawable.ic_priority_6_transparent);
                break;
            case 28:
                ivPriority.setImageResource(R.drawable.ic_priority_7_transparent);
                break;
            case 29:
                ivPriority.setImageResource(R.drawable.ic_priority_8_transparent);
                break;
            default:
                // Any code outside 22 to 29 clears the image.
                ivPriority.setImageDrawable(null);
                break;
        }


    }

}
