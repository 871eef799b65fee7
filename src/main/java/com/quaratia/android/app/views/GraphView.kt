/*
 * Renders a month of timed periods as a horizontal timeline chart. Each day gets one row holding
 * its day number and colored bars placed by minute of day, under a header of hour labels and over
 * vertical hour lines. update() filters periods and splits them into per-day blocks; updateGraph()
 * merges them, derives an hour-aligned minute range and stores a GraphInfo. createDayLl() rebuilds
 * the child views from that GraphInfo on a later pass of the UI queue. Every position depends on
 * the view width, so rows are built in updateGraph when the width is known, or later in
 * onSizeChanged. draw() paints the hour lines from the same GraphInfo before the children are
 * drawn.
 */
package com.quaratia.android.app.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.quaratia.android.app.R
import com.quaratia.android.app.utils.MyUtils
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Vertical LinearLayout whose children are a time header followed by one row per day; all layout
 * comes from graphInfo and the current width.
 */
class GraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Width of the day-number column at the left of each row and of the header, in dp; all
         * time positions start to its right.
         */
        private const val DAY_VIEW_WIDTH_DP = 24

        private const val TIME_VIEW_HEIGHT_DP = 16

        /**
         * Row height is given in raw pixels, unlike the other sizes here, which go through
         * MyUtils.dpToPx.
         */
        private const val DAY_LINE_HEIGHT_PX = 100
        private const val LINE_MARGIN_TOP_DP = 8

        /**
         * Minutes in a day (24 * 60); used as the end of the first piece of a period that crosses
         * midnight.
         */
        private const val DAY_IN_MINUTES = 1440
    }

    /**
     * Input interval; start and end carry both the day of month and the time of day used for
     * placement.
     */
    data class Period(
        val start: Calendar,
        val end: Calendar,
        val isBug: Boolean,
        val isManual: Boolean,
        val isClosedIssue: Boolean
    )

    /**
     * Snapshot of what is shown: the month, the hour-aligned minute range that maps onto the row
     * width, and the days ordered newest first.
     */
    private data class GraphInfo(
        val year: Int,
        val month: Int,
        val minMinutes: Int,
        val maxMinutes: Int,
        val days: List<DayItem>
    ) {
        // Instances are considered equal when their hash codes match
        override fun equals(other: Any?): Boolean = other is GraphInfo && hashCode() == other.hashCode()
    }

    /**
     * setWillNotDraw(false) is needed so draw() runs for this ViewGroup and the hour lines get
     * painted.
     */
    init {
        orientation = VERTICAL
        setWillNotDraw(false)
    }

    /**
     * Paint for the vertical hour lines, built on first use; its strokeWidth insets the rightmost
     * line.
     */
    private val paintLine: Paint by lazy { PaintLine(context) }

    /**
     * Starts at the current month with a 9:00 to 18:00 range and no days, so draw and
     * onSizeChanged do nothing until update supplies data.
     */
    private var graphInfo = run {
        val calendar = Calendar.getInstance()
        GraphInfo(
            year = calendar[YEAR],
            month = calendar[MONTH],
            minMinutes = 9 * 60,
            maxMinutes = 18 * 60,
            days = emptyList()
        )
    }

    /**
     * Only periods whose start lies in the given year and month, and whose start is not after
     * their end, are used. Each becomes a Block of minutes since midnight, keyed by day of month
     * in insertion order. A period ending on another day is split into start..1440 on the start
     * day and 0..end on the following day. For example, 22:30 on the 3rd to 01:15 on the 4th gives
     * 1350..1440 on day 3 and 0..75 on day 4.
     */
    fun update(items: List<Period>, year: Int, month: Int) {
        val tmpDays = LinkedHashMap<Int, MutableList<Block>>()
        items.forEach { period ->
            if (period.start.timeInMillis <= period.end.timeInMillis &&
                month == period.start[MONTH] &&
                year == period.start[YEAR]
            ) {
                var startDay: Int = period.start[DAY_OF_MONTH]
                val endDay: Int = period.end[DAY_OF_MONTH]
                val startTime = getCurrentDayTimeInMinute(period.start)
                val endTime = getCurrentDayTimeInMinute(period.end)
                // When several flags are set, manual wins over closed issue, which wins over bug.
                val type = when {
                    period.isManual -> Type.IS_MANUAL
                    period.isClosedIssue -> Type.IS_CLOSED_ISSUE
                    period.isBug -> Type.IS_BUG
                    else -> Type.NORMAL
                }
                block(
                    startTime = startTime,
                    endTime = if (startDay == endDay) endTime else DAY_IN_MINUTES.toLong(),
                    type = type
                )?.let {
                    tmpDays.getOrPut(startDay) { mutableListOf() }.add(it)
                }
                if (startDay != endDay) {
                    block(
                        startTime = 0,
                        endTime = endTime,
                        type = type
                    )?.let {
                        // The pre-increment keys the after-midnight piece to the day after the
                        // start day.
                        tmpDays.getOrPut(++startDay) { mutableListOf() }.add(it)
                    }
                }
            }
        }
        updateGraph(
            dayItems(tmpDays, year, month),
            year,
            month
        )
    }

    /**
     * Rebuilds the rows for the new width, since block sizes and positions are proportional to it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (graphInfo.days.isEmpty()) return
        createDayLl(w, graphInfo)
    }

    /**
     * Paints one vertical line per hour boundary, from below the header to the bottom, then calls
     * super.draw so the background and children land over the lines. With no days it returns
     * before super.draw.
     */
    override fun draw(canvas: Canvas) {
        if (canvas == null) {
            return super.draw(canvas)
        }
        if (graphInfo.days.isEmpty()) return
        val min = TimeUnit.MINUTES.toHours(graphInfo.minMinutes.toLong())
        // Here max is the last loop index: for a 540..1080 range, min is 9 and max is 18 - 9 + 1 =
        // 10, so 11 lines are drawn.
        val max = TimeUnit.MINUTES.toHours(graphInfo.maxMinutes.toLong()) - min + 1
        val dayViewWidth = MyUtils.dpToPx(DAY_VIEW_WIDTH_DP)
        val startY = MyUtils.dpToPx(TIME_VIEW_HEIGHT_DP + LINE_MARGIN_TOP_DP).toFloat()
        // Inside the call, width is still the view's width. From here on the local width is the
        // pixel width of one hour, and this.width is the view's width.
        val width = timeViewWidth(width, dayViewWidth, graphInfo)
        for (i in 0..max) {
            val x = when (i) {
                0L -> dayViewWidth.toFloat()
                // The final line sits at the view's right edge, pulled in by the stroke width.
                max -> this.width - paintLine.strokeWidth
                else -> dayViewWidth + (width * i)
            }

            canvas.drawLine(
                x,
                startY,
                x,
                this.bottom.toFloat(),
                paintLine
            )
        }
        super.draw(canvas)
    }

    /**
     * Minutes since midnight, e.g. 14:35 gives 14 * 60 + 35 = 875.
     */
    private fun getCurrentDayTimeInMinute(calendar: Calendar): Long =
        TimeUnit.HOURS.toMinutes(calendar[HOUR_OF_DAY].toLong()) + calendar[MINUTE]

    /**
     * Returns null and logs a warning if building the Block throws, so update skips that piece.
     */
    private fun block(startTime: Long, endTime: Long, type: Type): Block? = try {
        Block(
            startMinutes = startTime.toInt(),
            endMinutes = endTime.toInt(),
            type = type
        )
    } catch (e: Throwable) {
        Log.w(this::class.simpleName ?: "", e.message ?: "")
        null
    }

    /**
     * Builds one DayItem per day. Days run from 1 up to today's date when the target is the
     * current month, otherwise up to the month's last day. Days without blocks get an empty list.
     */
    private fun dayItems(
        days: Map<Int, List<Block>>,
        year: Int,
        month: Int
    ): List<DayItem> {
        val ds = mutableListOf<DayItem>()
        val calendar = Calendar.getInstance()
        val needAdjustDay =
            calendar.get(Calendar.YEAR) == year &&
                    calendar[Calendar.MONTH] == month
        var maxDay = calendar[Calendar.DATE]
        // Avoid rolling into the next month when today's day doesn't exist in the target month
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        // needAdjustDay and maxDay were read before the calendar was moved, so they reflect the
        // real current date.
        if (!needAdjustDay) {
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        for (day in 1..maxDay) {
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            ds.add(
                DayItem(
                    day = day,
                    isWeekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY,
                    blocks = mergeBlocksIfNeeded(days[day] ?: emptyList())
                )
            )
        }
        return ds
    }

    /**
     * Sorts blocks by start and folds each one into the previous one when both have the same type
     * and it starts at most 5 minutes after the previous end, overlaps included. The merged block
     * keeps the earlier start and the later end. For example, NORMAL 600..660 and NORMAL 663..700
     * become 600..700, while a BUG block between them would keep all three apart. Empty input
     * gives an empty list.
     */
    private fun mergeBlocksIfNeeded(items: List<Block>): List<Block> {
        val maxMinutesBetweenBlocks = 5
        val merged = mutableListOf<Block>()
        var prevItem: Block? = null
        items.sortedBy { it.startMinutes }.forEach { block ->
            var currentItem = block
            prevItem?.let { prev ->
                if (currentItem.startMinutes - prev.endMinutes <= maxMinutesBetweenBlocks &&
                    currentItem.type == prev.type
                ) {
                    currentItem = Block(
                        startMinutes = prev.startMinutes,
                        endMinutes = maxOf(prev.endMinutes, currentItem.endMinutes),
                        type = currentItem.type
                    )
                } else {
                    merged.add(prev.copy())
                    currentItem = block
                }
            }
            prevItem = currentItem
        }
        // The last running block is never added inside the loop, so it is flushed here.
        prevItem?.let { p -> merged.add(p) }
        return merged
    }

    /**
     * Despite their names, minHour and maxHour hold minutes: the earliest block start and the
     * latest block end across all days. They fall back to 540..1080 when there are no blocks.
     */
    private fun updateGraph(items: List<DayItem>, year: Int, month: Int) {
        var hasTimeRange = false
        var minHour = Int.MAX_VALUE
        var maxHour = Int.MIN_VALUE
        items.forEach { dayItem ->
            dayItem.blocks.forEach { block ->
                hasTimeRange = true
                if (block.startMinutes < minHour) {
                    minHour = block.startMinutes
                }
                if (block.endMinutes > maxHour) {
                    maxHour = block.endMinutes
                }
            }
        }
        if (!hasTimeRange) {
            minHour = 9 * 60
            maxHour = 18 * 60
        }
        // Rounds the range out to whole hours: 555..1085 becomes 540..1140.
        minHour = (minHour / 60) * 60
        val additionalBlockPart = maxHour % 60
        if (additionalBlockPart != 0) {
            maxHour += 60 - additionalBlockPart
        }
        // Days are sorted newest first, so the latest day becomes the top row.
        val info = GraphInfo(
            year = year,
            month = month,
            minMinutes = minHour,
            maxMinutes = maxHour,
            days = items.sortedByDescending { it.day }
        )
        // GraphInfo equality compares hash codes, so unchanged data skips the rebuild.
        if (graphInfo == info) return
        // With no width yet, only graphInfo is stored, and onSizeChanged builds the rows once the
        // view is sized.
        if (width > 0) {
            createDayLl(width, info)
        }
        graphInfo = info
    }

    /**
     * Runs on a later pass of the UI message queue and replaces all children. The time header
     * comes first, then one FrameLayout per day holding the day label and its blocks. Each row is
     * DAY_LINE_HEIGHT_PX tall with an 8 dp top margin. The width used is the one passed in when
     * the call was made.
     */
    private fun createDayLl(width: Int, info: GraphInfo) {
        post {
            removeAllViews()
            val dayViewWidth = MyUtils.dpToPx(DAY_VIEW_WIDTH_DP)
            addView(timeLine(
                rootWidth = width,
                dayViewWidth = dayViewWidth,
                info = info
            ))
            info.days.forEach { dayItem ->
                val dayView = FrameLayout(context).apply {
                    addView(dayView(dayItem.day, dayItem.isWeekend, dayViewWidth))
                    // The addView reference is passed so createBlocks adds each bar to this day's
                    // FrameLayout.
                    createBlocks(
                        blocks = dayItem.blocks,
                        info = info,
                        width = width,
                        dayViewWidth = dayViewWidth,
                        addView = ::addView
                    )
                }
                addView(
                    dayView,
                    LayoutParams(
                        MATCH_PARENT,
                        DAY_LINE_HEIGHT_PX
                    ).apply {
                        val topMargin = MyUtils.dpToPx(LINE_MARGIN_TOP_DP)
                        setMargins(0, topMargin, 0, 0)
                    }
                )
            }
        }
    }

    /**
     * Builds the header row: a blank spacer as wide as the day column, then one label per hour,
     * each one hour wide. Labels run from the first hour of the range up to the hour before its
     * end. For example, 540..1080 gives "..9", "10" through "16", then "17..". A one-hour range
     * yields a single label that takes the min branch.
     */
    private fun timeLine(rootWidth: Int, dayViewWidth: Int, info: GraphInfo): LinearLayout {
        val min = TimeUnit.MINUTES.toHours(info.minMinutes.toLong())
        val max = TimeUnit.MINUTES.toHours(info.maxMinutes.toLong()) - 1
        val timeWidth = timeViewWidth(rootWidth, dayViewWidth, info).roundToInt()
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                MATCH_PARENT,
                MyUtils.dpToPx(TIME_VIEW_HEIGHT_DP)
            )
            orientation = HORIZONTAL
            addView(View(context), LayoutParams(dayViewWidth, MATCH_PARENT))
            (min..max).forEach { time ->
                addView(
                    timeView(
                        width = timeWidth,
                        time = when (time) {
                            min -> "..$time"
                            max -> "$time.."
                            else -> time.toString()
                        }
                    )
                )
            }
        }
    }

    /**
     * Pixel width of one hour column: 60 times the width of a minute.
     */
    private fun timeViewWidth(rootWidth: Int, dayViewWidth: Int, info: GraphInfo): Float {
        return 60f * minuteWidth(rootWidth, dayViewWidth, info)
    }

    private fun timeView(width: Int, time: String): View {
        return TextView(context).apply {
            textSize = 10f
            typeface = Typeface.DEFAULT_BOLD
            text = time
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 0, 0, 0)
            layoutParams = LayoutParams(width, MATCH_PARENT)
        }
    }

    /**
     * A blank label is shown for days below 1; weekend days use the orange color and other days
     * grey.
     */
    private fun dayView(
        day: Int,
        isWeekend: Boolean,
        width: Int
    ): View {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 10f
            typeface = Typeface.DEFAULT_BOLD
            textAlignment = TEXT_ALIGNMENT_CENTER
            text = if (day < 1) {
                ""
            } else {
                "$day"
            }
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isWeekend) {
                        R.color.orange_C44512
                    } else {
                        R.color.grey_484848
                    }
                )
            )
            setPadding(0, 0, 0, 0)
            layoutParams = FrameLayout.LayoutParams(width, MATCH_PARENT)
        }
    }

    /**
     * Adds one bar per block, tinted by type, with a width proportional to its duration. Its left
     * margin is the day column plus its offset from the start of the range.
     */
    private fun createBlocks(
        blocks: List<Block>,
        info: GraphInfo,
        width: Int,
        dayViewWidth: Int,
        addView: (view: View) -> Unit
    ) {
        blocks.forEach { block ->
            addView(
                View(context).apply {
                    setBackgroundResource(R.drawable.bg_graph)
                    backgroundTintList = colorStateList(
                        context = context,
                        resId = when (block.type) {
                            Type.NORMAL -> R.color.blue_8EADD7
                            Type.IS_BUG -> R.color.orange_C44512
                            Type.IS_MANUAL -> R.color.orange_eea022
                            Type.IS_CLOSED_ISSUE -> R.color.grey_757575_600
                        }
                    )
                    val blockWidth = minuteWidth(
                        rootWidth = width,
                        dayViewWidth = dayViewWidth,
                        info = info
                    )
                    val blockWidthInPx = blockWidth * (block.endMinutes - block.startMinutes)
                    layoutParams = LayoutParams(
                        blockWidthInPx.roundToInt(),
                        MATCH_PARENT
                    ).apply {
                        // The offset counts minutes from one before the range start. For example,
                        // with a 1000 px root, a 64 px day column and a 540..1080 range, a minute
                        // is 936 / 540 ≈ 1.733 px. Block 600..660 is then about 104 px wide and
                        // starts at 64 + 105 = 169 px. Blocks starting at or before the range
                        // start get offset 0.
                        val startX = if (block.startMinutes > info.minMinutes) {
                            val startMinute = block.startMinutes - (info.minMinutes - 1)
                            (blockWidth * startMinute).toInt()
                        } else {
                            0
                        }
                        setMargins(dayViewWidth + startX, 0, 0, 0)
                    }
                }
            )
        }
    }

    /**
     * Pixels per minute: the width right of the day column, spread over the displayed minute
     * range.
     */
    private fun minuteWidth(rootWidth: Int, dayViewWidth: Int, info: GraphInfo): Float =
        (rootWidth - dayViewWidth) / (info.maxMinutes - info.minMinutes).toFloat()

    /**
     * Resolved against the context's theme, so themed color resources work.
     */
    private fun colorStateList(context: Context, @ColorRes resId: Int): ColorStateList? =
        ResourcesCompat.getColorStateList(context.resources, resId, context.theme)

    /**
     * Equality compares the hashCode below, which combines the day, the weekend flag and the block
     * list.
     */
    private data class DayItem(
        val day: Int = 1,
        val isWeekend: Boolean,
        val blocks: List<Block>
    ) {
        override fun equals(other: Any?): Boolean = other is DayItem && hashCode() == other.hashCode()

        override fun hashCode(): Int = (day * 31 + isWeekend.hashCode()) * 31 + blocks.hashCode()
    }

    /**
     * startMinutes and endMinutes are minutes since midnight; equality compares the generated hash
     * codes.
     */
    private data class Block(
        val startMinutes: Int,
        val endMinutes: Int,
        val type: Type
    ) {
        override fun equals(other: Any?): Boolean = other is Block && hashCode() == other.hashCode()
    }

    /**
     * Drives the bar color in createBlocks; update picks the value from the Period flags.
     */
    private enum class Type {
        NORMAL, IS_BUG, IS_MANUAL, IS_CLOSED_ISSUE
    }
}
