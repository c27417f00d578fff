/*
 * Adds a setView that takes a row type and passes the layout and factory on to ItemAdapter, plus
 * array and iterator access to the items.
 */
package core.ui.adapter;

import java.util.Iterator;

/**
 * Shows items as the rows of a TableLayout.
 */
public class TableAdapter extends ItemAdapter<TableAdapter> implements Iterable<Item>
{
    public enum RowType
    {
        ROW
    }

    public TableAdapter(int tableId)
    {
        super(tableId);
    }

    public TableAdapter setView(RowType type, int layout, ViewFactory factory)
    {
        return view(layout, factory);
    }

    public Item[] getItems()
    {
        // Builds a new array on each call; changing the array does not change the list.
        return items.toArray(new Item[0]);
    }

    @Override
    public Iterator<Item> iterator()
    {
        return items.iterator();
    }
}
