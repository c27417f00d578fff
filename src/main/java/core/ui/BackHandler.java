package core.ui;

/**
 * What a screen does on the back key and on the action bar's up arrow.
 */
public class BackHandler
{
    public interface Listener
    {
        void onBack(Object sender);
    }
}
