/*
 * Drives a collapsing ticket menu above a comments RecyclerView by translating views instead of
 * resizing them. The first onLayoutChild finds the menu views by id, hooks a scroll listener and a
 * layout listener onto the comments list, and collapses the menu. After that, nested pre-scrolls
 * from the list move the hidden items, the project item and the subject item. layout() chains each
 * view's translation to the one above it: hidden items, then project, then subject, then shadow
 * and content. While the menu is locked, a downward pull at the top of the list moves the hidden
 * items at a damped rate until the pull reaches a 16dp threshold. If the list goes idle before
 * that, a 200ms animation snaps them back.
 */
package com.quaratia.android.app.ticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.ticket.TicketMenuItemType;
import com.quaratia.android.app.ticket.TicketViewModel;
import com.quaratia.android.app.utils.MyUtils;

@SuppressWarnings("unused")
public class TicketLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    private TicketMenuViewController ticketMenuViewController;
    private TicketViewModel ticketViewModel;

    /**
     * These views are looked up in the parent by id on the first layout. Any of them may be null,
     * and methods that need them return early in that case.
     */
    private View hiddenMenuItems;
    private View subjectMenuItem;
    private DividerLinearLayout projectMenuItem;
    private View statsMenuItem;
    private View dueMenuItem;
    private View assignedMenuItem;
    private View recurrenceMenuItem;
    private View menuShadow;

    /**
     * Defaults to false, so onNestedPreScroll moves nothing until setEnabled(true) is called.
     */
    private boolean isEnabled;
    /**
     * The view this behavior is attached to, captured once; layout() gives it the subject item's
     * translation.
     */
    private View child;
    /**
     * The last measured height of the child, used to collapse the menu when the content shrinks.
     */
    private int prevHeight;

    /**
     * 0 means idle. collapseMenuItems moves 0 to 1, and the comments layout listener moves 1 back
     * to 0. Once 2 is set, it stays, so collapsing no longer moves the subject item or shifts the
     * content.
     */
    private int initState; // 1 - waiting for the first comments layout, 2 - set by setInit()

    /**
     * The damped pull collected toward unlockThreshold; if it is nonzero when the list goes idle,
     * the hidden items are animated back.
     */
    private float unlockDistance;
    private boolean hiddenMenuUnlocked;
    /**
     * Set while the snap-back animation runs, so that nested pre-scroll falls through to super and
     * does not fight the animator.
     */
    private boolean animatingMenuLock;
    /**
     * Computed lazily on the first layout, because resources come from the parent; 0 means not yet
     * computed.
     */
    private float unlockThreshold;


    /**
     * The last state reported by the comments list, used to tell a finger drag apart from a fling.
     */
    private int scrollState;
    private RecyclerView scrollView;

    public TicketLayoutBehavior() {
        super();
    }

    public TicketLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("WeakerAccess")
    public void setTicketMenuViewController(TicketMenuViewController ticketMenuViewController) {
        this.ticketMenuViewController = ticketMenuViewController;
    }

    public void setTicketViewModel(TicketViewModel ticketViewModel) {
        this.ticketViewModel = ticketViewModel;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setInit() {
        initState = 2;
    }

    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, View child, int layoutDirection) {
        if (unlockThreshold == 0f) {
            unlockThreshold = MyUtils.dpToPx(parent.getResources(), 16);
        }

        // One-time setup; later layouts skip the view lookup and listener registration.
        if (this.child == null) {
            this.child = child;

            hiddenMenuItems = parent.findViewById(R.id.hiddenMenuItems);
            subjectMenuItem = parent.findViewById(R.id.subjectMenuItem);
            projectMenuItem = parent.findViewById(R.id.projectMenuItem);
            statsMenuItem = parent.findViewById(R.id.statsMenuItem);
            dueMenuItem = parent.findViewById(R.id.dueMenuItem);
            assignedMenuItem = parent.findViewById(R.id.assignedMenuItem);
            recurrenceMenuItem = parent.findViewById(R.id.recurrenceMenuItem);
            menuShadow = parent.findViewById(R.id.menuShadow);

            scrollView = parent.findViewById(R.id.rvComments);
            scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                    // When the list settles after a pull that never reached the threshold, the
                    // partly shown hidden items are retracted.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (unlockDistance != 0f && !hiddenMenuUnlocked) {
                            animateMenuLock();
                        }
                    }
                }
            });
            scrollView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // first layout after collapsing the menu
                if (initState == 1) {
                    // Waiting for the list's own layout matters, because canScrollVertically only
                    // reflects the new content after the list has been laid out; resetting to 0
                    // makes the shift happen once per collapse.
                    initState = 0;
                    // shift the content up by the subject item height when the comments are scrollable
                    if (canScrollVertically(scrollView) && subjectMenuItem != null) {
                        child.setTranslationY(child.getTranslationY() - subjectMenuItem.getMeasuredHeight());
                    }
                }
            });

            collapseMenuItems();
        }

        int height = child.getMeasuredHeight();
        // The first pass sees prevHeight 0 and only records the height. After that, only shrinking
        // collapses the menu: 800 to 600 collapses, 600 to 800 does not.
        if (prevHeight != height) {
            // collapse when the content got smaller
            if (prevHeight > height) {
                collapseMenuItems();
            }
            prevHeight = height;
        }
        // Translations are applied on top of the normal layout, so super still places the child at
        // its regular position.
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * The unlock flags are cleared before the null checks, so they reset even before the views
     * exist. The hidden items are moved up by their own height, which makes the project item land
     * at 0. With initState 2, layout(false) leaves the subject at 0, covering the project item;
     * otherwise the subject moves below it.
     */
    public void collapseMenuItems() {
        hiddenMenuUnlocked = false;
        unlockDistance = 0f;
        animatingMenuLock = false;
        if (initState == 0) {
            initState = 1;
        }

        if (projectMenuItem == null) return;
        if (subjectMenuItem == null) return;
        if (hiddenMenuItems == null) return;
        if (child == null) return;
        if (scrollView == null) return;

        projectMenuItem.setTranslationY(0f);
        subjectMenuItem.setTranslationY(0f);
        hiddenMenuItems.setTranslationY(-hiddenMenuItems.getMeasuredHeight());

        layout(initState != 2);
    }

    /**
     * Returns true when the list can scroll in either direction, which means its content is larger
     * than its viewport.
     */
    private boolean canScrollVertically(RecyclerView child) {
        if (child == null) {
            return false;
        } else {
            return child.canScrollVertically(1) || child.canScrollVertically(-1);
        }
    }

    /**
     * Clears unlockDistance first so that the idle listener and the scroll handling see no
     * leftover pull. Every frame calls layout(true), so the project item, the subject item, the
     * shadow and the content all follow the hidden items up.
     */
    private void animateMenuLock() {
        if (hiddenMenuItems == null) return;

        unlockDistance = 0f;
        animatingMenuLock = true;
        ValueAnimator animator = ValueAnimator.ofFloat(hiddenMenuItems.getTranslationY(), -hiddenMenuItems.getMeasuredHeight());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            hiddenMenuItems.setTranslationY(value);
            layout(true);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The lock flag is cleared only here, so nested pre-scroll stays passive until the
                // animation ends.
                animatingMenuLock = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * When moveSubjectIfNeed is false, the subject item stays where the caller just placed it, and
     * only the views below it follow.
     */
    private void layout(final boolean moveSubjectIfNeed) {
        if (hiddenMenuItems == null) return;
        if (projectMenuItem == null) return;
        if (subjectMenuItem == null) return;
        if (menuShadow == null) return;
        if (child == null) return;

        // project item follows the bottom of the hidden items
        float projectTranslationY = hiddenMenuItems.getTranslationY() + hiddenMenuItems.getMeasuredHeight();
        if (projectTranslationY != projectMenuItem.getTranslationY()) {
            projectMenuItem.setTranslationY(projectTranslationY);
        }

        // subject item follows the bottom of the project item
        if (moveSubjectIfNeed) {
            float subjectTranslationY = projectMenuItem.getTranslationY() + projectMenuItem.getMeasuredHeight();
            if (subjectTranslationY != subjectMenuItem.getTranslationY()) {
                subjectMenuItem.setTranslationY(subjectTranslationY);
            }
        }

        // check if hidden divider visible
        projectMenuItem.setDrawBottomDivider(subjectMenuItem.getTranslationY() != projectMenuItem.getTranslationY());

        // shadow and content follow the subject item
        float menuShadowTranslationY = subjectMenuItem.getTranslationY() + subjectMenuItem.getMeasuredHeight();
        // For example, a subject item at 48 with a height of 48 puts the shadow at 96.
        menuShadow.setTranslationY(menuShadowTranslationY);

        // The content takes the same translation as the subject item, so the two move together.
        float childTranslationY = subjectMenuItem.getTranslationY();
        child.setTranslationY(childTranslationY);
        // The view model is told after every reposition, but only once both setters have been
        // called.
        if (ticketViewModel != null && ticketMenuViewController != null) {
            ticketViewModel.setVisibleMenuItemsChanged(ticketMenuViewController);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // While the snap-back animation runs, nothing is consumed and the list scrolls normally.
        if (animatingMenuLock) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }

        if (subjectMenuItem == null) return;
        if (projectMenuItem == null) return;
        if (hiddenMenuItems == null) return;

        if (!isEnabled) return;

        // This branch runs when the content sits above the subject item, for example after the
        // one-time shift following a collapse. Here dy is positive when the finger moves up and
        // negative when it pulls down.
        if (child.getTranslationY() < subjectMenuItem.getTranslationY()) {
            // need to check if project menu item is visible
            boolean wasNotVisible = subjectMenuItem.getTranslationY() < projectMenuItem.getMeasuredHeight();
            // The subject item moves on upward scrolls, or on pulls while the project item is not
            // fully uncovered; it is clamped at 0 only from below.
            if (dy > 0 || wasNotVisible) {
                // move subject item, not above zero
                float translationY = subjectMenuItem.getTranslationY() - dy;
                if (translationY < 0) {
                    translationY = 0;
                }
                subjectMenuItem.setTranslationY(translationY);
                projectMenuItem.setDrawBottomDivider(subjectMenuItem.getTranslationY() != projectMenuItem.getTranslationY());
                if (menuShadow != null) {
                    menuShadow.setTranslationY(translationY + subjectMenuItem.getMeasuredHeight());
                }
            }

            // move content down, up to the subject item
            if (dy < 0) {
                float translationY = child.getTranslationY() - dy;
                translationY = MyUtils.constrainValue(translationY, 0f, subjectMenuItem.getTranslationY());
                child.setTranslationY(translationY);
            }

            // All of dy is consumed in this branch even when nothing moved, so the list never
            // scrolls while the content sits above the subject item.
            consumed[1] = dy;
        } else {
            if (dy < 0) {
                // whether the target can still scroll up
                boolean childScrollYAvailable = target.canScrollVertically(-1);
                // check if menu items visible
                if (subjectMenuItem.getTranslationY() < projectMenuItem.getMeasuredHeight()) {
                    // need to scroll it anyway
                    float translationY = subjectMenuItem.getTranslationY() + Math.abs(dy);
                    // Consuming only when something moved lets a later pull fall through to the
                    // reveal branch once the project item is fully shown.
                    translationY = MyUtils.constrainValue(translationY, 0f, projectMenuItem.getMeasuredHeight());
                    if (translationY != subjectMenuItem.getTranslationY()) {
                        subjectMenuItem.setTranslationY(translationY);
                        layout(false);
                        consumed[1] = dy;
                    }
                }// else if child not scrolls up
                else if (!childScrollYAvailable && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    float distance = Math.abs(dy);
                    if (!hiddenMenuUnlocked) {
                        // slow down the pull until the unlock threshold is reached
                        distance /= 8f;
                        // While locked, the pull is damped to one eighth, with at most 2px per
                        // event. For example, dy -40 gives 5, which is capped to 2, so a 32px
                        // threshold needs 16 such events. After unlocking, the hidden items follow
                        // the finger one to one.
                        if (distance > 2f) {
                            distance = 2f;
                        }
                        unlockDistance += distance;
                        // Reaching the threshold unlocks the menu and clears the counter.
                        if (unlockDistance >= unlockThreshold) {
                            unlockDistance = 0f;
                            hiddenMenuUnlocked = true;
                        }
                    }
                    float translationY = hiddenMenuItems.getTranslationY() + distance;
                    if (translationY > 0) {
                        translationY = 0f;
                    }
                    // The hidden items stop at 0, which means fully shown; dy is consumed only
                    // when they actually moved.
                    if (translationY <= 0 && translationY != hiddenMenuItems.getTranslationY()) {
                        hiddenMenuItems.setTranslationY(translationY);
                        layout(true);
                        consumed[1] = dy;
                    }
                }
            } else {
                // An upward scroll uses up the pending pull, with a floor of 0; for example, 10
                // with dy 4 leaves 6.
                if (unlockDistance != 0f) {
                    if ((unlockDistance -= dy) < 0.0f) {
                        unlockDistance = 0.0f;
                    }
                }

                // if need to scroll hidden
                boolean hiddenMenuItemsVisible = hiddenMenuItems.getTranslationY() > (-hiddenMenuItems.getMeasuredHeight());
                // if need to scroll visible
                boolean childMenuItemsVisible = subjectMenuItem.getTranslationY() > 0;
                // The hidden items retract first, and only after that the subject item; each event
                // moves just one layer.
                if (hiddenMenuItemsVisible) {
                    float translationY = hiddenMenuItems.getTranslationY() - dy;
                    if (translationY < -hiddenMenuItems.getMeasuredHeight()) {
                        translationY = -hiddenMenuItems.getMeasuredHeight();
                    }
                    if (translationY != hiddenMenuItems.getTranslationY()) {
                        hiddenMenuItems.setTranslationY(translationY);
                        layout(true);
                        consumed[1] = dy;
                    }
                } else if (childMenuItemsVisible) {
                    // Once the subject item moves up, the menu relocks, so the next reveal has to
                    // pass the threshold again.
                    hiddenMenuUnlocked = false;
                    float translationY = subjectMenuItem.getTranslationY() - dy;
                    if (translationY < 0) {
                        translationY = 0;
                    }
                    if (translationY != subjectMenuItem.getTranslationY()) {
                        subjectMenuItem.setTranslationY(translationY);
                        layout(false);
                        consumed[1] = dy;
                    }
                }
            }
        }
        // Runs after the custom handling, so consumed already holds whatever this behavior took.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Leftover downward scroll never reaches super. Leftover upward scroll reaches super only
        // during a drag or while the list can still scroll up, and not once the hidden items are
        // fully shown.
        if (dyUnconsumed > 0) {
            // scrolling to bottom
            return;
        } else if (dyUnconsumed < 0) {
            // scrolling to top
            if (!target.canScrollVertically(-1)
                    && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                return;
            }
            // hidden menu items fully shown
            if (hiddenMenuItems != null && hiddenMenuItems.getTranslationY() == 0) {
                return;
            }
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // Every nested scroll, from any descendant and on any axis, is accepted so that
        // onNestedPreScroll sees all of them.
        return true;
    }

    /**
     * Jumps the hidden items so the chosen item's top, measured in its parent, lands at the top;
     * for example, an item with top 120 gives a translation of -120. Other types leave the
     * translation at 0, which shows the hidden items fully. The menu is then marked unlocked, the
     * chain is laid out, and the list stops and returns to position 0.
     */
    public void scrollToMenuItem(TicketMenuItemType type) {
        if (type == null) return;
        if (hiddenMenuItems == null) return;
        if (assignedMenuItem == null) return;
        if (recurrenceMenuItem == null) return;
        if (dueMenuItem == null) return;
        if (statsMenuItem == null) return;

        int targetTranslationY = 0;
        switch (type) {
            case ASSIGNED:
                targetTranslationY = -assignedMenuItem.getTop();
                break;
            case RECURRENCE:
                targetTranslationY = -recurrenceMenuItem.getTop();
                break;
            case DUE:
                targetTranslationY = -dueMenuItem.getTop();
                break;
            case STATS:
                targetTranslationY = -statsMenuItem.getTop();
                break;
            default:
                break;
        }
        hiddenMenuItems.setTranslationY(targetTranslationY);
        hiddenMenuUnlocked = true;
        layout(true);
        if (scrollView != null) {
            scrollView.stopScroll();
            scrollView.scrollToPosition(0);
        }
    }
}
