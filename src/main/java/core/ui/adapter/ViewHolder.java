package core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.ui.ViewFinder;

/**
 * One item with its position and view while a ViewFactory fills it. views finds inside the view.
 */
public class ViewHolder
{
    public ViewFinder views;

    private final Item item;
    private final int position;
    private final ViewGroup parent;
    private View view;

    ViewHolder(Item item, int position, ViewGroup parent)
    {
        this.item = item;
        this.position = position;
        this.parent = parent;
    }

    /**
     * Inflates the layout for the item and lets the factory fill it.
     */
    static View create(Object sender, Item item, int position, ViewGroup parent, int layout, ViewFactory factory)
    {
        ViewHolder holder = new ViewHolder(item, position, parent);
        holder.setView(holder.inflate(layout));
        return factory.createView(sender, holder);
    }

    public Item getItem()
    {
        return item;
    }

    public int getPosition()
    {
        return position;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
        this.views = new ViewFinder(view);
    }

    public View inflate(int layout)
    {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
