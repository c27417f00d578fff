package core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import core.AppGlobals;

/**
 * Finds views by id inside a root view, or in the current activity when there is none. Views
 * found are kept, unless refresh is on, for content that changes after the first look-up.
 */
public class ViewFinder
{
    private final View root;
    private final Map<Integer, View> found = new HashMap<>();
    private boolean refresh;

    public ViewFinder()
    {
        this(null);
    }

    public ViewFinder(View root)
    {
        this.root = root;
    }

    /**
     * A new finder that looks only inside the view with this id.
     */
    public ViewFinder scope(int id)
    {
        return new ViewFinder(view(id));
    }

    public ViewFinder setRefresh(boolean refresh)
    {
        this.refresh = refresh;
        return this;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id)
    {
        View view = refresh ? null : found.get(id);
        if (view == null)
        {
            view = root != null ? root.findViewById(id) : ((Activity) AppGlobals.context).findViewById(id);
            found.put(id, view);
        }
        return (T) view;
    }

    public View view(int id)
    {
        return find(id);
    }

    public ViewGroup viewGroup(int id)
    {
        return find(id);
    }

    public TextView textView(int id)
    {
        return find(id);
    }

    public Button button(int id)
    {
        return find(id);
    }

    public EditText editText(int id)
    {
        return find(id);
    }

    public Spinner spinner(int id)
    {
        return find(id);
    }

    public ScrollView scrollView(int id)
    {
        return find(id);
    }

    public ImageView imageView(int id)
    {
        return find(id);
    }
}
