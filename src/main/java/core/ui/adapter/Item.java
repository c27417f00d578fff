package core.ui.adapter;

import core.ui.data.DataObject;

/**
 * The values of one row or cell of an adapter.
 */
public class Item extends DataObject
{
    @Override
    public Item put(String name, Object value)
    {
        super.put(name, value);
        return this;
    }
}
