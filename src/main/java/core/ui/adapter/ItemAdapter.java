package core.ui.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import core.ui.ViewFinder;

/**
 * Shows a list of items inside the view group with the given id, one view for each item, made from
 * a layout by a ViewFactory.
 */
abstract class ItemAdapter<T extends ItemAdapter<T>>
{
    final int id;
    List<Item> items = new ArrayList<>();
    int layout;
    ViewFactory factory;

    ItemAdapter(int id)
    {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private T self()
    {
        return (T) this;
    }

    public T setItems(List<Item> items)
    {
        this.items = items;
        return self();
    }

    T view(int layout, ViewFactory factory)
    {
        this.layout = layout;
        this.factory = factory;
        return self();
    }

    public T build()
    {
        ViewGroup group = new ViewFinder().viewGroup(id);
        group.removeAllViews();
        for (int i = 0; i != items.size(); i++)
            group.addView(ViewHolder.create(this, items.get(i), i, group, layout, factory));
        return self();
    }
}
