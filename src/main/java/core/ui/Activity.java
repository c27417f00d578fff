package core.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import core.AppGlobals;
import core.R;
import core.utils.FileUtils;

/**
 * The single activity of the application. It joins the Profile's Content and fragment to itself,
 * shows the main screen, and hands the options menu and the back key to the fragment.
 */
public class Activity extends android.app.Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppGlobals.context = this;
        Profile.getInstance().start(getClass().getPackage().getName());
    }

    private BaseFragment fragment()
    {
        return Profile.getInstance().getContent().getFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.core_options, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        fragment().options().prepare(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            fragment().back();
            return true;
        }
        return fragment().options().select(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        fragment().back();
    }

    @Override
    protected void onDestroy()
    {
        if (isFinishing())
            FileUtils.deleteCreatedFiles();
        super.onDestroy();
    }
}
