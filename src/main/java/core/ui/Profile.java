package core.ui;

import core.AppException;
import core.AppGlobals;
import core.preferences.PreferenceSet;
import core.ui.config.Config;

/**
 * The application's single profile. The subclass registers preferences and configuration in
 * configure, and its call methods open screens by name through navigate.
 */
public abstract class Profile
{
    private static Profile instance;

    private Content content;
    private Config config;

    public static Profile getInstance()
    {
        return instance;
    }

    /**
     * Creates packageName.AppProfile and runs configure, then initialize.
     */
    static void create(String packageName)
    {
        instance = newInstance(packageName + ".AppProfile");
        instance.configure();
        instance.initialize();
    }

    /**
     * Creates packageName.AppContent with its packageName.AppFragment, binds the shared menu and
     * shows the main screen.
     */
    void start(String packageName)
    {
        content = newInstance(packageName + ".AppContent");
        content.setFragment((BaseFragment) newInstance(packageName + ".AppFragment"));
        content.buildMenu();
        navigate("main");
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String className)
    {
        try
        {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
            throw new AppException(ex.getMessage(), ex.getStackTrace());
        }
    }

    public Content getContent()
    {
        return content;
    }

    protected abstract void configure();

    protected abstract void initialize();

    protected void setPreferences(PreferenceSet preferences)
    {
        AppGlobals.settings = preferences;
    }

    Config getConfig()
    {
        return config;
    }

    protected void setConfig(Config config)
    {
        this.config = config;
    }

    public void navigate(String name, Object... args)
    {
        Navigator.getInstance().navigate(name, args);
    }
}
