package com.garvinor.inss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts AppActivity as the program does, on the pt-BR locale, and acts on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public abstract class AppTestBase
{
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle()
    {
        ShadowLooper.idleMainLooper();
    }

    protected void wait(int millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks that the progress indicator shows, then waits for the background work that hides it.
     */
    protected void awaitProgress()
    {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        try
        {
            for (int i = 0; i != 250 && progress.isShowing(); i++)
            {
                Thread.sleep(20);
                idle();
            }
        }
        catch (InterruptedException ex)
        {
            throw new AssertionError(ex);
        }
        assertFalse(progress.isShowing());
    }

    protected <T extends View> T view(int id)
    {
        return activity.findViewById(id);
    }

    protected String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    protected String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The text of the child at this index of a view group.
     */
    protected String childText(View group, int index)
    {
        return ((TextView) ((ViewGroup) group).getChildAt(index)).getText().toString();
    }

    /**
     * The text without spaces of any kind, so that amounts compare whatever space the currency
     * format puts after R$.
     */
    protected static String compact(String text)
    {
        return text.replaceAll("[\\s\u00a0]", "");
    }

    protected String string(int id, Object... args)
    {
        return activity.getString(id, args);
    }

    protected void click(View view)
    {
        view.performClick();
        idle();
    }

    protected void click(int id)
    {
        click(view(id));
    }

    /**
     * Taps entry i of the main screen's grid.
     */
    protected void mainEntry(int i)
    {
        click(((ViewGroup) view(R.id.gridView1)).getChildAt(i));
    }

    protected void menu(int id)
    {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected boolean menuShows(int id)
    {
        return shadowOf(activity).getOptionsMenu().findItem(id).isVisible();
    }

    protected void back()
    {
        activity.onBackPressed();
        idle();
    }

    protected void select(int spinnerId, int position)
    {
        ((Spinner) view(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Types the digits one at a time at the end of editText1.
     */
    protected void type(String digits)
    {
        EditText editText = view(R.id.editText1);
        for (char c : digits.toCharArray())
            editText.append(String.valueOf(c));
        idle();
    }

    protected String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The intent inside the next chooser started, after checking the chooser's title.
     */
    protected Intent chooser(String title)
    {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Runs the screen's share action and picks text (0) or image (1).
     */
    protected void share(int choice)
    {
        menu(R.id.coreActionShare);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
        idle();
    }

    protected String sharedText(String title)
    {
        share(0);
        Intent send = chooser(title);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    protected int rows(int tableId)
    {
        return ((ViewGroup) view(tableId)).getChildCount();
    }

    protected View row(int tableId, int index)
    {
        return ((ViewGroup) view(tableId)).getChildAt(index);
    }

    protected AppProfile profile()
    {
        return (AppProfile) core.ui.Profile.getInstance();
    }
}
