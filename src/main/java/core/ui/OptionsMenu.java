/*
 * Keeps each item's visibility over a default, and a click listener for each item id. Screens
 * change these, then apply invalidates the menu, so the activity calls prepare to set each item's
 * visibility and select to route clicks.
 */
package core.ui;

import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

import core.AppGlobals;

/**
 * The options menu shared by every screen: which items show, and what each item does. Changes
 * reach the action bar on apply.
 */
public class OptionsMenu
{
    private boolean visibleByDefault = true;
    /**
     * An id missing from this map takes visibleByDefault, so hideAll().show(a) shows only item a.
     */
    private final Map<Integer, Boolean> visible = new HashMap<>();
    private final Map<Integer, OnItemClickListener> listeners = new HashMap<>();

    public OptionsMenu hideAll()
    {
        visibleByDefault = false;
        // Clearing drops earlier overrides, so hideAll or showAll must come before show or hide in
        // a chain.
        visible.clear();
        return this;
    }

    public OptionsMenu showAll()
    {
        visibleByDefault = true;
        visible.clear();
        return this;
    }

    public OptionsMenu show(int... ids)
    {
        for (int id : ids)
            visible.put(id, true);
        return this;
    }

    public OptionsMenu hide(int[] ids)
    {
        for (int id : ids)
            visible.put(id, false);
        return this;
    }

    public OptionsMenu bind(int id, OnItemClickListener listener)
    {
        listeners.put(id, listener);
        return this;
    }

    public OptionsMenu apply()
    {
        ((Activity) AppGlobals.context).invalidateOptionsMenu();
        return this;
    }

    void prepare(Menu menu)
    {
        for (int i = 0; i != menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            Boolean shown = visible.get(item.getItemId());
            item.setVisible(shown != null ? shown : visibleByDefault);
        }
    }

    boolean select(MenuItem item)
    {
        OnItemClickListener listener = listeners.get(item.getItemId());
        // Returning false lets the activity fall back to its default handling of the item.
        if (listener == null)
            return false;
        listener.onItemClick(this, item);
        return true;
    }

    public interface OnItemClickListener
    {
        void onItemClick(Object sender, MenuItem item);
    }
}
