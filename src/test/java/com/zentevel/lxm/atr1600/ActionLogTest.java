/*
 * Robolectric test of the action log screen opened from the drawer. It stores actions 5, 3 and 1
 * days old and checks that the list is ordered by insert time, newest first. It also checks that
 * the two date labels start at the oldest and newest entries' dates. It then narrows the range
 * with the date picker dialog and checks the filtered list, the row text and the toast shown for
 * an end day before the start day. Steps and AppHost drive the screens, and pick serves both
 * labels.
 */
package com.zentevel.lxm.atr1600;

import static com.zentevel.lxm.atr1600.Steps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.view.MainActivity;
import com.zentevel.lxm.atr1600.view.ShowActionDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Drawer "action log": the logged actions, newest first, narrowed to two picked days. */
@RunWith(RobolectricTestRunner.class)
public class ActionLogTest {
    /**
     * 86,400,000 ms. As a long it makes days * DAY and now - 4 * DAY long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final AppHost host = new AppHost(null);

    /** Taps the date label, picks the day that many days back in the dialog and confirms it. */
    private void pick(TextView label, long daysBack) {
        click(host, label);
        // getLatestDialog returns the dialog the click just opened, so no other dialog may appear
        // between the click and this read.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A negative amount moves the calendar back, e.g. daysBack 4 gives the date four days
        // before today.
        day.add(Calendar.DAY_OF_MONTH, (int) -daysBack);
        AppHost.views(picker.getWindow().getDecorView(), DatePicker.class).get(0)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The button is found by the platform's OK text, so the picker's confirm button must show
        // android.R.string.ok.
        click(host, findButton(picker.getWindow().getDecorView(), label.getContext().getString(android.R.string.ok)));
    }

    private static Button findButton(android.view.View root, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws IndexOutOfBoundsException when no view has that text.
        return (Button) found.get(0);
    }

    private static List<String> messages(ShowActionDataActivity screen) {
        List<String> messages = new ArrayList<>();
        for (ActionSaveBean action : screen.getActionSaveBeanList()) messages.add(action.getActionMessag());
        return messages;
    }

    @Test
    public void listsActionsNewestFirstBetweenTwoPickedDays() {
        MainActivity main = Steps.mainScreen(host);
        long now = System.currentTimeMillis();
        for (int days : new int[]{5, 3, 1}) {
            ActionSaveBeanDao.save(new ActionSaveBean(now - days * DAY, "tester", "action " + days + " days ago"));
        }
        Steps.drawer(host, main, R.id.mainactivity_nav_action_save);
        ShowActionDataActivity log = (ShowActionDataActivity) host.top();
        List<ActionSaveBean> all = log.getActionSaveBeanList();
        // Each adjacent pair must not increase in insert time, which means newest first.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getInsertTimeLong() >= all.get(i).getInsertTimeLong());
        }
        // containsAll lets other stored actions appear in the list as well.
        assertTrue(messages(log).containsAll(List.of("action 5 days ago", "action 3 days ago", "action 1 days ago")));
        TextView start = log.findViewById(R.id.activity_show_action_data_starttime_tv);
        TextView end = log.findViewById(R.id.activity_show_action_data_endtime_tv);
        // The start label shows the last (oldest) entry's date and the end label shows the first
        // (newest) entry's date.
        assertEquals(DateTimeUtil.getDate2(all.get(all.size() - 1).getInsertTimeLong()), start.getText().toString());
        assertEquals(DateTimeUtil.getDate2(all.get(0).getInsertTimeLong()), end.getText().toString());

        pick(start, 4);
        pick(end, 2);
        // With start 4 days back and end 2 days back, only the 3-day action falls between them;
        // the 5-day and 1-day actions are filtered out.
        assertEquals(List.of("action 3 days ago"), messages(log));
        assertEquals(DateTimeUtil.getDate2(now - 4 * DAY), start.getText().toString());
        assertEquals(DateTimeUtil.getDate2(now - 2 * DAY), end.getText().toString());
        RecyclerView rows = log.findViewById(R.id.activity_show_action_data_recycler);
        String row = ((TextView) Steps.row(rows, 0).findViewById(R.id.activity_show_action_data_item_message)).getText().toString();
        // The row text must end with the message and contain the stored user name "tester".
        assertTrue(row, row.endsWith("action 3 days ago") && row.contains("tester"));

        pick(end, 6);
        // An end 6 days back lies before the start 4 days back, so the screen shows the
        // settime_err2 toast and keeps the previous filtered list.
        assertEquals(log.getString(R.string.activity_show_action_data_settime_err2), Steps.toast());
        assertEquals(List.of("action 3 days ago"), messages(log));
    }
}
