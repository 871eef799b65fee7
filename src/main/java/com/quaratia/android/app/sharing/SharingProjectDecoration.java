/*
 * Draws the sharing screen's project list as two rounded background blocks, one behind the run of
 * selected projects and one behind the unselected ones, with inset dividers between rows and a gap
 * after the last selected project. onDraw treats a row as selected when its view has a non-null
 * tag, while getItemOffsets decides the gap from the adapter's Project.isSelected values, so tags
 * and selection flags need to agree. onDraw collects each block's bounds in a Group, draws both
 * backgrounds, then calls drawDividers, which skips the rows that close each block. Drawing
 * happens in onDraw, so the blocks and dividers sit beneath the item views.
 */
package com.quaratia.android.app.sharing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.SharingProjectsRvAdapter;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

public class SharingProjectDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme's list divider; if the theme provides none, the divider is null and drawDividers
     * draws nothing.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable divider;
    private final Drawable background;

    public SharingProjectDecoration(@NonNull Context context) {
        background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_white_e7e7e7);

        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        canvas.save();

        // Setting the draw area
        final int left;
        final int right;

        // With clipToPadding the blocks span only the padded area and drawing is clipped to it;
        // otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(
                    left,
                    parent.getPaddingTop(),
                    right,
                    parent.getHeight() - parent.getPaddingBottom()
            );
        } else {
            left = 0;
            right = parent.getWidth();
        }

        // Both groups share one drawable; Group.draw sets its bounds just before each draw, so one
        // instance serves both.
        Group selectedGroup = new Group(background);
        Group unselectedGroup = new Group(background);

        int childCount = parent.getChildCount();
        int lastChildIndex = childCount - 1;
        int lastSelectedIndex = -1;

        for (int i = 0; i < childCount; i++) {
            View currentChild = parent.getChildAt(i);
            // Past the last child getChildAt returns null, which makes the last row's next tag
            // null.
            View nextChild = parent.getChildAt(i + 1);

            if (currentChild == null) continue;

            int currentBottom = currentChild.getBottom();
            int nextTop = currentChild.getTop();

            Object currentTag = currentChild.getTag();
            Object nextTag = nextChild == null ? null : nextChild.getTag();

            // The first tagged row fixes the top, since Group.setTop only takes its first value,
            // and the bottom is set at a tagged row followed by an untagged or absent row.
            // Example: rows 0 and 1 tagged, 2 and 3 not, gives a selected block from the top of
            // row 0 to the bottom of row 1, with lastSelectedIndex 1.
            if (currentTag != null) {
                selectedGroup.setTop(nextTop);
                if (nextTag == null) {
                    selectedGroup.setBottom(currentBottom);
                    lastSelectedIndex = i;
                }
                selectedGroup.setLeft(left);
                selectedGroup.setRight(right);

            } else {
                // Add the current view to unselectedGroup
                unselectedGroup.setTop(nextTop);
                // The unselected block's bottom is set only at the last visible child, so it
                // stretches to the final row.
                if (i == lastChildIndex) {
                    unselectedGroup.setBottom(currentBottom);
                }
                unselectedGroup.setLeft(left);
                unselectedGroup.setRight(right);
            }
        }

        selectedGroup.draw(canvas);
        unselectedGroup.draw(canvas);

        // The last child index stands in for the last unselected row, so no divider is drawn under
        // the final row.
        drawDividers(canvas, parent, left, right, lastSelectedIndex, lastChildIndex);

        canvas.restore();
    }

    private void drawDividers(@NonNull Canvas canvas,
                              @NonNull RecyclerView parent,
                              final int left,
                              final int right,
                              final int lastSelectedIndex,
                              final int lastUnselectedIndex) {

        if (divider == null) return;

        // Dividers are inset 18dp from each side of the block.
        int inset = MyUtils.dpToPx(18);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentChild = parent.getChildAt(i);

            if (currentChild == null) {
                continue;
            }

            if (i == lastSelectedIndex || i == lastUnselectedIndex) {
                continue;
            }

            int currentBottom = currentChild.getBottom();
            // Each divider sits inside the row's bottom edge, using the drawable's own height.
            int currentTop = currentBottom - divider.getIntrinsicHeight();

            divider.setBounds(left + inset, currentTop, right - inset, currentBottom);
            divider.draw(canvas);
        }
    }

    private View findLastSelectedView(@NonNull RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentChild = parent.getChildAt(i);
            View nextChild = parent.getChildAt(i + 1);

            if (currentChild == null) continue;

            Object currentTag = currentChild.getTag();
            Object nextTag = nextChild == null ? null : nextChild.getTag();

            if (currentTag != null && nextTag == null) {
                return currentChild;
            }
        }

        return null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        // Set the space between the selected and unselected projects
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A 32dp gap follows the last selected project, separating the two blocks.
        int bottomOffset = isLastSelectedProject(parent, childAdapterPosition)
                ? MyUtils.dpToPx(32)
                : 0;

        outRect.set(0, 0, 0, bottomOffset);
    }

    /**
     * Scans the adapter's items: a null item or an unselected first item gives false; at the first
     * item followed by an unselected one, returns whether that item is this position. Example:
     * selected, selected, unselected gives the gap only to position 1; if no such item is found
     * the result is false.
     */
    private boolean isLastSelectedProject(@NonNull RecyclerView parent, int childAdapterPosition) {
        SharingProjectsRvAdapter adapter = (SharingProjectsRvAdapter) parent.getAdapter();
        if (adapter == null) {
            return false;
        }

        ArrayList<Project> projects = adapter.getItems();
        for (int i = 0; i < projects.size(); i++) {
            Project project = ListUtils.get(projects, i);
            if (project == null || i == 0 && !project.isSelected()) {
                return false;
            }

            Project nextProject = ListUtils.get(projects, i + 1);
            if (nextProject != null && !nextProject.isSelected()) {
                return i == childAdapterPosition;
            }
        }

        return false;
    }

    /**
     * Collects one block's bounds across rows; isActive lets the first setTop win and ignores
     * later ones.
     */
    private static class Group {
        private final Rect rect = new Rect();
        private final Drawable background;
        private boolean isActive;

        public Group(Drawable background) {
            this.background = background;
        }

        public void setTop(int top) {
            if (!isActive) {
                isActive = true;
                rect.top = top;
            }
        }

        public void setBottom(int bottom) {
            rect.bottom = bottom;
        }

        public void setLeft(int left) {
            rect.left = left;
        }

        public void setRight(int right) {
            rect.right = right;
        }

        public void draw(Canvas canvas) {
            // Nothing is drawn when no row joined the group or its rect has no area.
            if (rect.isEmpty() || background == null) {
                return;
            }

            // Bounds start at the origin and the canvas is moved to the rect's corner, placing the
            // background at the block's position.
            background.setBounds(0, 0, rect.width(), rect.height());
            canvas.save();
            canvas.translate(rect.left, rect.top);
            background.draw(canvas);
            canvas.restore();
        }
    }

}
