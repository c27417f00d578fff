package core.ui.adapter;

/**
 * Shows items as the cells of a grid.
 */
public class GridAdapter extends ItemAdapter<GridAdapter>
{
    public GridAdapter(int id)
    {
        super(id);
    }

    public GridAdapter setView(int layout, ViewFactory factory)
    {
        return view(layout, factory);
    }
}
