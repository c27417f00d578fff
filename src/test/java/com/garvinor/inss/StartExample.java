package com.garvinor.inss;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app under Robolectric and prints what its main screen shows:
 * mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends AppTestBase
{
    @Test
    public void printMainScreen()
    {
        ViewGroup grid = view(R.id.gridView1);
        System.out.println(activity.getString(R.string.app_name) + ", main screen:");
        for (int i = 0; i != grid.getChildCount(); i++)
            System.out.println("  [" + (i + 1) + "] " + ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText());
    }
}
