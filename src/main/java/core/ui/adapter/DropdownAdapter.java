/*
 * Fills a Spinner from the item list. build gives the Spinner a BaseAdapter whose getView inflates
 * the chosen-item layout and whose getDropDownView inflates the drop-down layout, each through
 * ViewHolder.create and the matching factory.
 */
package core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import core.ui.ViewFinder;

/**
 * Shows items in a Spinner, with one layout for the chosen item and another for the drop-down
 * list. The Spinner's selected item is the Item.
 */
public class DropdownAdapter extends ItemAdapter<DropdownAdapter>
{
    private int dropDownLayout;
    private ViewFactory dropDownFactory;

    public DropdownAdapter(int spinnerId)
    {
        super(spinnerId);
    }

    public DropdownAdapter setView(int layout, ViewFactory factory)
    {
        return view(layout, factory);
    }

    public DropdownAdapter setDropDownView(int layout, ViewFactory factory)
    {
        this.dropDownLayout = layout;
        // setDropDownView must run before the list opens, since getDropDownView reads these two
        // fields.
        this.dropDownFactory = factory;
        return this;
    }

    @Override
    public DropdownAdapter build()
    {
        // Unlike ItemAdapter.build, no views are added here; the Spinner asks the adapter for
        // them.
        Spinner spinner = new ViewFinder().spinner(id);
        spinner.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return items.size();
            }

            @Override
            public Item getItem(int position)
            {
                return items.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                // The position serves as the id, so the third item has id 2.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // convertView is not reused, so each call inflates a fresh view.
                return ViewHolder.create(DropdownAdapter.this, getItem(position), position, parent, layout, factory);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                return ViewHolder.create(DropdownAdapter.this, getItem(position), position, parent, dropDownLayout, dropDownFactory);
            }
        });
        return this;
    }
}
