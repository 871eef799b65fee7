/*
 * Sets list-item margins by position: a full margin on the list's outer edges and a half margin
 * between items, so two neighbouring items add up to one full gap. The same rules are repeated for
 * RecyclerView, LinearLayout and FrameLayout params. The two helpers set margins in pixels or dp
 * on any MarginLayoutParams.
 */
package com.quaratia.android.app.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.utils.MyUtils;

public class MyViewMargins {

    /**
     * Example with marginDp 16: the first item gets 16/16/16/8 dp (left/top/right/bottom), middle
     * items 16/8/16/8, and the last 16/8/16/16. Between items that is 8+8=16. An odd value such as
     * 5 halves to 2 by integer division, so inner gaps become 4. With a single item, position 0
     * takes the first branch, so its bottom is halved. Other param types are left unchanged.
     */
    public static void setMarginsByPosition(View v, int position, int listItemsCounter, int marginDp){

        ViewGroup.LayoutParams lp = v.getLayoutParams();

        if (lp instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
            // The instanceof checks run in order, and the first matching param type wins.
            if(position == 0) {//Toto je prva pozicia, ze dostane top margin
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2));
            }
            else if(position == listItemsCounter-1) {//Toto je posledna pozicia, ze dostane bottom margin
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp));
            }
            else {//toto su polozky v strede listu
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2));
            }

            // Setting the params back makes the view lay out again with the new margins.
            v.setLayoutParams(params);
        }
        else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            if(position == 0) {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2));
            }
            else if(position == listItemsCounter-1) {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp));
            }
            else {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2));
            }

            v.setLayoutParams(params);
        }
        else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            if(position == 0) {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2));
            }
            else if(position == listItemsCounter-1) {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp / 2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp));
            }
            else {
                params.setMargins(MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2), MyUtils.dpToPx(marginDp), MyUtils.dpToPx(marginDp/2));
            }

            v.setLayoutParams(params);
        }
    }

    //margins v pixeloch
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose params do not support margins are silently left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            // The params are changed in place, which does not by itself trigger a layout pass, so
            // one is requested.
            v.requestLayout();
        }
    }

    //margins v dp, prepocitane na pixely
    public static void setMarginsDP(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Each side is converted from dp on its own, so rounding happens per side.
            p.setMargins(MyUtils.dpToPx(l), MyUtils.dpToPx(t), MyUtils.dpToPx(r), MyUtils.dpToPx(b));
            v.requestLayout();
        }
    }
}
