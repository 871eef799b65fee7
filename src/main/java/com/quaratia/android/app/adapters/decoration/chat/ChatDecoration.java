/*
 * Draws a sticky date header over a chat list. On each frame it finds the first visible item that
 * implements DateDecorationHolder and picks the date that applies at the top of the screen, using
 * that item's position and a sorted set of dates filled through addDate. It then renders the date
 * layout into a bitmap and draws it at the top, pushing it up when the next date item reaches it.
 * show and hide toggle the header, and the Y of the top date item from the last draw is reused by
 * hide and by the enabled check.
 */
package com.quaratia.android.app.adapters.decoration.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class ChatDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Known dates kept in ascending order, so the last element is the newest and iteration runs
     * oldest first.
     */
    private final TreeSet<Date> dates = new TreeSet<>();
    private final Context context;
    /**
     * Date resolved on the last draw, reused when no date item is visible.
     */
    private Date holderLastDate = null;
    /**
     * Y of the top date item from the last draw; a negative value means it has scrolled above the
     * top edge.
     */
    private float holderPositionY = 0f;
    private boolean isShow = false;
    private boolean isEnabled = true;
    private static final float HOLDER_OPAQUE = 1.0f;
    private static final float HOLDER_TRANSPARENT = 0.0f;

    public ChatDecoration(Context context) {
        this.context = context;
    }


    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.ViewHolder holder = getDateHolder(getDateDecorationHolder(parent));
        holderPositionY = getHolderPositionY(holder);

        isEnabled = isEnabled(parent);

        Date date = getCurrentDate(holder, holderPositionY);
        // Nothing is drawn without a resolvable date, while hidden, or at the very start of the
        // list.
        if (date == null || !isShow || !isEnabled) return;

        Bitmap dateBitmap = createDateBitmap(parent, date);
        float offsetY = getBitmapTopOffset(dateBitmap, holder, holderPositionY);
        if (holder != null) {
            // A date item scrolled above the top is hidden, so only the header shows that date.
            holder.itemView.setAlpha(getHolderAlpha(holderPositionY));
        }
        c.drawBitmap(dateBitmap, 0, offsetY, paint);
    }

    public void addDate(Date date) {
        dates.add(date);
    }

    public void show() {
        isShow = true;
    }

    public void hide() {
        isShow = false;
        // While the top date item is above the edge its own row is hidden, so the header stays
        // shown to keep a date on screen.
        if (holderPositionY < 0) {
            isShow = true;
        }
    }

    /**
     * Also writes the isEnabled field. The header is disabled only when the first visible position
     * is 0 or unknown and the date item sits below the top (Y > 0), that is, when the list is at
     * its start.
     */
    private boolean isEnabled(RecyclerView recyclerView) {
        isEnabled = true;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                if (holderPositionY > 0) {
                    isEnabled = false;
                }
            }
        }
        return isEnabled;
    }


    /**
     * Получение всех холдеров-держателей отображаемой даты
     *
     * @param parent RecyclerView
     * @return список всех держателей отображаемой даты
     */
    private List<RecyclerView.ViewHolder> getDateDecorationHolder(RecyclerView parent) {
        List<RecyclerView.ViewHolder> list = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(child);
            if (holder instanceof DateDecorationHolder) {
                list.add(holder);
                // Every visible date item is reset to opaque first, so an item hidden in an
                // earlier frame reappears once it is no longer behind the header.
                holder.itemView.setAlpha(HOLDER_OPAQUE);
            }
        }
        return list;
    }

    /**
     * Получение верхнего видимого в области просмотра холдера-держателя отображаемой даты
     *
     * @param holders список всех видимых в области просмотра холдеров-держателей отображаемой даты
     * @return наличие хоть какого-нибудь видимого холдера-держателя отображаемой даты, иначе ничего не возвращает
     */
    private RecyclerView.ViewHolder getDateHolder(List<RecyclerView.ViewHolder> holders) {
        // Takes the first date item in the parent's child order, or null when none is visible.
        return (!holders.isEmpty()) ? holders.get(0) : null;
    }

    private float getHolderPositionY(RecyclerView.ViewHolder holder) {
        return (holder != null) ? holder.itemView.getY() : 0f;
    }

    private Date getCurrentDate(RecyclerView.ViewHolder holder, float holderY) {
        DateDecorationHolder dateHolder = (DateDecorationHolder) holder;
        return (dateHolder != null) ? getDateOfHolder(dateHolder, holderY) : getLastDate();
    }

    /**
     * @param holderY позиция Y до начала списка (верхняя граница, где неотрицательные числа это нахождение в поле видимости, левая нижняя точка экрана)
     */
    private Date getDateOfHolder(DateDecorationHolder dateHolder, float holderY) {
        Date date;
        // At or above the top edge the item's own date is current; below it, the section above
        // still fills the top, so the previous known date applies.
        if (holderY <= 0) {
            date = dateHolder.getDate();
        } else {
            date = getLastDate(dateHolder);
        }

        if (date != null && holderLastDate != date) {
            holderLastDate = date;
        }

        return date;
    }


    private Date getLastDate() {
        if (dates.isEmpty()) return null;
        // Without a remembered date, falls back to the newest date in the set.
        return (holderLastDate == null) ? new ArrayList<>(dates).get(dates.size() - 1) : holderLastDate;
    }

    /**
     * Returns the latest known date strictly before the holder's date, or null if there is none;
     * with dates 1, 2 and 3 and a holder at 3, the loop ends on 2.
     */
    private Date getLastDate(DateDecorationHolder dHolder) {
        Date resultDate = null;
        for (Date date : dates) {
            if (date.before(dHolder.getDate())) {
                resultDate = date;
            }
        }
        return resultDate;
    }

    /**
     * Создание Bitmap на основе layout и её отображение
     */
    private Bitmap createDateBitmap(RecyclerView parent, Date date) {
        // Inflated anew on every draw and sized by ViewUtil against the list's width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_date_divider, null);
        ((TextView) view.findViewById(R.id.tvMessagesCommonDate)).setText(formatDate(date));
        return ViewUtil.createBitmapForDateDecoration(view, parent.getWidth(), parent.getHeight());
    }

    /**
     * Нахождение смешение вида для отображения по его Bitmap
     */
    private float getBitmapTopOffset(Bitmap dateBitmap, RecyclerView.ViewHolder dateHolder, float dateHolderY) {
        int dateSize = dateBitmap.getHeight();
        float offsetY = 0;

        // The header is pushed up only while the next date item's top lies within the bitmap
        // height; a height of 40 with the item at Y 10 gives an offset of -30, so the header's
        // bottom touches the item.
        if (dateHolder != null && 0 <= dateHolderY && dateHolderY <= dateSize) {
            offsetY = dateHolderY - dateSize;
        }
        return offsetY;
    }

    private String formatDate(Date date) {
        return MyDateTime.get_d_MMMM(date);
    }

    private float getHolderAlpha(float holderPositionY) {
        return (holderPositionY < 0) ? HOLDER_TRANSPARENT : HOLDER_OPAQUE;
    }

}
