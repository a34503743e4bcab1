package com.zentevel.lxm.atr1600;

import static org.junit.Assert.assertNotNull;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean;
import com.zentevel.lxm.atr1600.dao.ActionSaveBeanDao;
import com.zentevel.lxm.atr1600.view.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A user's steps on the app's screens, shared by the screen tests. */
public class Steps {

    /** Starts the app, waits out the welcome screen and closes the device picker it opens. */
    public static MainActivity mainScreen(AppHost host) {
        host.launch();
        host.idleFor(Duration.ofSeconds(2));
        click(host, host.top().findViewById(R.id.include_title_back_ll));
        MainActivity main = host.find(MainActivity.class);
        assertNotNull(main);
        return main;
    }

    /** Taps the drawer item with that id. */
    public static void drawer(AppHost host, MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        host.settle();
    }

    public static void click(AppHost host, View view) {
        view.performClick();
        host.settle();
    }

    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether an action whose message contains that text is in the action log. */
    public static boolean logged(String text) {
        for (ActionSaveBean action : ActionSaveBeanDao.getAllActionSaveBean()) {
            if (action.getActionMessag().contains(text)) return true;
        }
        return false;
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The row shown for that adapter position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
