/*
 * Returns the Profile's current Content; the single instance holds no state of its own.
 */
package core.ui;

/**
 * Gives the screen content currently shown.
 */
public class UiManager
{
    private static final UiManager instance = new UiManager();

    public static UiManager getInstance()
    {
        return instance;
    }

    public Content getCurrentScreen()
    {
        return Profile.getInstance().getContent();
    }
}
