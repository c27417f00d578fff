package core.ui;

import android.view.View;

/**
 * Controls one view on behalf of a caller that does not own it.
 */
public class ViewController
{
    private View view;

    public ViewController setView(View view)
    {
        this.view = view;
        return this;
    }

    public ViewController setEnabled(boolean enabled)
    {
        view.setEnabled(enabled);
        return this;
    }
}
