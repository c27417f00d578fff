package com.garvinor.inss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts AppActivity as the program does, on the pt-BR locale, and acts on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public abstract class AppTestBase
{
    protected AppActivity activity;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    protected void idle()
    {
        ShadowLooper.idleMainLooper();
    }

    protected <T extends View> T view(int id)
    {
        return activity.findViewById(id);
    }

    protected String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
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

    protected Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected View row(int tableId, int index)
    {
        return ((ViewGroup) view(tableId)).getChildAt(index);
    }
}
