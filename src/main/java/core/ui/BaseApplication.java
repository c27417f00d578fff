package core.ui;

import android.app.Application;

import core.AppGlobals;

/**
 * Creates the application's Profile (the class AppProfile in the package of the subclass) and
 * runs its configure and initialize once per process.
 */
public class BaseApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AppGlobals.context = this;
        Profile.create(getClass().getPackage().getName());
    }
}
