package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.time.LocalDate;

import org.junit.Test;

public class ActivityStatsTest extends AppTest {

    @Test
    public void theTicketMenuOpensItsStatsAndTheScreenshotsPageThrough() throws Exception {
        logIn("anna@quaratia.example", "anna1234", "qstudio1");
        for (int i = 0; i < 110; i++) { // newer than ticket 103's three seed screenshots (of this month): 113 in all
            JsonObject screen = new JsonObject();
            screen.addProperty("id_company", 1);
            screen.addProperty("id_project", 1);
            screen.addProperty("id_issue", 3);
            screen.addProperty("issue_number", 103);
            screen.addProperty("id_user", 4);
            screen.addProperty("filename", "shot-" + i + ".png");
            // Dated tomorrow with i / 60 as the hour and i % 60 as the minute; e.g. i = 108 gives
            // 01:48:00, so a higher i is always newer.
            screen.addProperty("dta", LocalDate.now().plusDays(1) + String.format(" %02d:%02d:00", i / 60, i % 60));
            screen.addProperty("_id_file", 1);
            backend.store().insert("timers_screens", screen);
        }

        ActivityTicket ticket = launch(ActivityTicket.class, new Intent().putExtra("key_ticket_number", 103));
        ticket.findViewById(R.id.statsMenuItem).performClick();
        Intent started = nextStartedActivity();
        assertEquals(103, ((TicketModel) started.getSerializableExtra("key_ticket")).getNumber());
        ActivityStats stats = launch(ActivityStats.class, started);
        assertEquals("01:00:00", ((TextView) stats.findViewById(R.id.tvWorkedOnTicketTotal)).getText().toString()); // Lena's 2 x 30 min
        RecyclerView shots = stats.findViewById(R.id.rvScreenshots);
        // Only 10 thumbnails are listed, newest first: position 0 is shot-109 and position 1 is
        // shot-108.
        assertEquals(10, shots.getAdapter().getItemCount());
        // Scrolling first makes sure a view holder exists for position 1.
        shots.scrollToPosition(1);
        settle(100);
        shots.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = nextStartedActivity();
        assertEquals("shot-108.png", viewer.getStringExtra("key_file_name"));

        ActivityImagesViewPager images = launch(ActivityImagesViewPager.class, viewer);
        ViewPager pager = images.findViewById(R.id.vpImages);
        // The viewer first loads 100 screenshots and opens on the tapped one.
        assertEquals(100, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Reaching the last loaded index (99) loads the rest, 113 in all, and keeps the current
        // page.
        pager.setCurrentItem(99, false);
        settle(300);
        assertEquals(113, pager.getAdapter().getCount());
        assertEquals(99, pager.getCurrentItem());

        // A file name that matches no screenshot still gets the full list.
        ActivityImagesViewPager gone = launch(ActivityImagesViewPager.class, new Intent(viewer).putExtra("key_file_name", "gone.png"));
        assertEquals(113, ((ViewPager) gone.findViewById(R.id.vpImages)).getAdapter().getCount());
    }
}
