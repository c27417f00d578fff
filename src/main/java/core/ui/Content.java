package core.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import core.AppException;
import core.AppGlobals;
import core.R;

/**
 * Builds the screens. Navigator reaches a screen named "x" through the public method buildX of the
 * subclass; the about screen is built here.
 */
public abstract class Content
{
    private BaseFragment fragment;
    private final Messenger messenger = new Messenger();

    protected Content()
    {
        new Navigator(this);
    }

    public BaseFragment getFragment()
    {
        return fragment;
    }

    void setFragment(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    public abstract void buildMain();

    protected abstract void buildMenu();

    public Context getContext()
    {
        return AppGlobals.context;
    }

    public Messenger getMessenger()
    {
        return messenger;
    }

    /**
     * Shows the application's name and version; back returns to the screen shown before.
     */
    public void buildAbout()
    {
        BaseFragment f = getFragment();
        f.setLayout(R.layout.core_screen_about);
        f.titleBar().setBackEnabled(true).setTitle(R.string.coreActionAbout);
        f.options().hideAll().apply();
        f.setOnBackListener(new BackHandler.Listener()
        {
            @Override
            public void onBack(Object sender)
            {
                Navigator.getInstance().back();
            }
        });
        String version;
        try
        {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            throw new AppException(ex.getMessage(), ex.getStackTrace());
        }
        f.views.textView(R.id.textView1).setText(R.string.app_name);
        f.views.textView(R.id.textView2).setText(getContext().getString(R.string.coreAboutVersion, version));
    }
}
