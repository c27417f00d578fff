package core.ui.adapter;

import android.view.View;

/**
 * Fills the view of one item and returns the view to show.
 */
public interface ViewFactory
{
    View createView(Object sender, ViewHolder holder);
}
