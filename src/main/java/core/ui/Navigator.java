package core.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import core.AppException;

/**
 * Moves between screens by name: navigate("helpView", type) calls Content.buildHelpView(type).
 * Every navigation that shows a new layout is remembered, so back can show the one before again.
 */
public class Navigator
{
    private static Navigator instance;

    private final Content content;
    private final List<Object[]> history = new ArrayList<>();

    Navigator(Content content)
    {
        this.content = content;
        instance = this;
    }

    public static Navigator getInstance()
    {
        return instance;
    }

    public void navigate(String name, Object... args)
    {
        // A name that only starts something else, such as the browser, leaves the screen and the
        // history as they were.
        int layouts = content.getFragment().layoutCount;
        build(name, args);
        if (content.getFragment().layoutCount != layouts)
            history.add(new Object[]{name, args});
    }

    /**
     * Shows the screen shown before the current one again, with the same arguments.
     */
    public void back()
    {
        if (history.size() < 2)
            return;
        history.remove(history.size() - 1);
        Object[] previous = history.get(history.size() - 1);
        build((String) previous[0], (Object[]) previous[1]);
    }

    private void build(String name, Object[] args)
    {
        String methodName = "build" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : content.getClass().getMethods())
        {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length)
            {
                try
                {
                    method.invoke(content, args);
                    return;
                }
                catch (InvocationTargetException ex)
                {
                    if (ex.getCause() instanceof RuntimeException)
                        throw (RuntimeException) ex.getCause();
                    throw new AppException(ex.getCause().toString(), ex.getCause().getStackTrace());
                }
                catch (IllegalAccessException ex)
                {
                    throw new AppException(ex.getMessage(), ex.getStackTrace());
                }
            }
        }
        throw new AppException("No screen named " + name);
    }
}
