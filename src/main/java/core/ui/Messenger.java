package core.ui;

import android.widget.Toast;

import core.AppGlobals;

/**
 * Shows short messages to the user as toasts.
 */
public class Messenger
{
    public void show(int resid)
    {
        Toast.makeText(AppGlobals.context, resid, Toast.LENGTH_SHORT).show();
    }

    public void show(String message)
    {
        Toast.makeText(AppGlobals.context, message, Toast.LENGTH_SHORT).show();
    }
}
