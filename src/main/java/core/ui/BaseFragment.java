package core.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import core.AppGlobals;
import core.R;
import core.preferences.PreferenceSet;
import core.utils.Sharer;

/**
 * The base of the fragment that holds every screen of the application inside the one activity.
 * A screen sets its layout, title bar, options menu and back listener, then fills its views.
 */
public class BaseFragment
{
    /**
     * Finds the views of the layout shown now; setLayout starts a new one.
     */
    protected ViewFinder views = new ViewFinder();

    /**
     * How many layouts were shown, so Navigator can tell a screen from an action.
     */
    int layoutCount;

    private BackHandler.Listener onBackListener;
    private final OptionsMenu optionsMenu = new OptionsMenu();
    private final App app = new App();
    private final Sharing sharing = new Sharing();
    private final TitleBar titleBar = new TitleBar();
    private final Messenger toast = new Messenger();
    private final Progress progress = new Progress();
    private final Keyboard keyboard = new Keyboard();

    protected void setLayout(int layout)
    {
        activity().setContentView(layout);
        views = new ViewFinder();
        layoutCount++;
    }

    protected void setOnBackListener(BackHandler.Listener listener)
    {
        this.onBackListener = listener;
    }

    /**
     * The back key and the up arrow: the ads are told, then the screen's listener runs. Without a
     * listener the application is left.
     */
    void back()
    {
        app.ads().fire(AdShowControl.Trigger.BACK);
        if (onBackListener != null)
            onBackListener.onBack(this);
        else
            activity().finish();
    }

    protected Activity activity()
    {
        return (Activity) AppGlobals.context;
    }

    protected Resources res()
    {
        return activity().getResources();
    }

    protected PreferenceSet prefs()
    {
        return AppGlobals.settings;
    }

    protected App app()
    {
        return app;
    }

    protected Sharing sharing()
    {
        return sharing;
    }

    protected OptionsMenu options()
    {
        return optionsMenu;
    }

    protected TitleBar titleBar()
    {
        return titleBar;
    }

    protected Messenger toast()
    {
        return toast;
    }

    protected Progress progress()
    {
        return progress;
    }

    protected Keyboard keyboard()
    {
        return keyboard;
    }

    private String storeLink()
    {
        return "https://play.google.com/store/apps/details?id=" + activity().getPackageName();
    }

    public interface Action
    {
        void run();
    }

    public class App
    {
        private final AdShowControl ads = new AdShowControl();

        /**
         * The options menu that every screen shares.
         */
        public OptionsMenu menu()
        {
            return optionsMenu;
        }

        /**
         * Opens the application's page in the store.
         */
        public void rate()
        {
            activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
        }

        public AdShowControl ads()
        {
            return ads;
        }
    }

    public class Sharing
    {
        private Sharer imageSharer;

        /**
         * Lets the user choose between sharing as text and as an image, then runs that action.
         */
        public void share(final Action textAction, final Action imageAction)
        {
            new AlertDialog.Builder(activity())
                    .setTitle(R.string.coreActionShare)
                    .setItems(new CharSequence[]{res().getString(R.string.coreShareText), res().getString(R.string.coreShareImage)},
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    (which == 0 ? textAction : imageAction).run();
                                }
                            })
                    .show();
        }

        public void shareText(String text, int titleRes)
        {
            new Sharer().withTitleRes(titleRes).withText(text).shareText();
        }

        /**
         * Prepares an image of the content of the screen's coreScrollView; shareImage sends it.
         */
        public void capture(Sharer.PreShareListener preShare, Sharer.PostShareListener postShare)
        {
            imageSharer = new Sharer()
                    .withTitleRes(R.string.coreActionShare)
                    .setView(views.scrollView(R.id.coreScrollView).getChildAt(0))
                    .withListeners(preShare, postShare);
        }

        public void shareImage()
        {
            imageSharer.shareImage();
        }

        public void shareApp()
        {
            shareText(res().getString(R.string.coreShareAppText, res().getString(R.string.app_name), storeLink()),
                    R.string.coreActionShareToFriend);
        }
    }

    public class TitleBar
    {
        public TitleBar setBackEnabled(boolean enabled)
        {
            ActionBar actionBar = activity().getActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            return this;
        }

        public TitleBar setTitle(String title)
        {
            activity().setTitle(title);
            return this;
        }

        public TitleBar setTitle(int title)
        {
            activity().setTitle(title);
            return this;
        }
    }

    public class Progress
    {
        private ProgressDialog dialog;

        @SuppressWarnings("deprecation")
        public void show()
        {
            dialog = new ProgressDialog(activity());
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        public void hide()
        {
            if (dialog != null)
                dialog.dismiss();
            dialog = null;
        }
    }

    public class Keyboard
    {
        /**
         * Opens the soft keyboard for the view that has the focus.
         */
        public void show()
        {
            View focus = activity().getCurrentFocus();
            InputMethodManager manager = (InputMethodManager) activity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null)
                manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
