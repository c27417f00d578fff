/*
 * Hosts every screen of the app inside one fragment: each inner screen class has a show() that
 * installs its layout, sets the title bar, options menu and back handler, then fills its views
 * from a raw data file, saved preferences or a model object. Screens move between each other
 * through Navigator route names, passing form results such as a digit and a flag, a TaxCalculator
 * or a FamilyAllowance. Target screens take those inputs through setters that show() then reads,
 * so the setter must run first. All screens share the fragment's views, resources and sharing
 * helpers, and the lazy getters keep one instance of each screen, so fields set on a screen
 * persist between visits.
 */
package com.garvinor.inss;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garvinor.inss.model.ExtractSummary;
import com.garvinor.inss.model.FamilyAllowance;
import com.garvinor.inss.model.TaxCalculator;

import core.TaskRunner;
import core.data.DataFile;
import core.ui.AdShowControl;
import core.ui.BackHandler;
import core.ui.BaseFragment;
import core.ui.Navigator;
import core.ui.OptionsMenu;
import core.ui.ViewFinder;
import core.ui.adapter.DropdownAdapter;
import core.ui.adapter.GridAdapter;
import core.ui.adapter.Item;
import core.ui.adapter.TableAdapter;
import core.ui.adapter.ViewFactory;
import core.ui.adapter.ViewHolder;
import core.utils.FileUtils;
import core.utils.FormattedTextWatcher;
import core.utils.Sharer;
import core.utils.TextUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppFragment extends BaseFragment
{

    /**
     * Screen declarations
     */
    private HelpScreen helpScreen;
    /**
     * Every screen and helper field starts null and is filled once by its getter below; the same
     * object then serves every later visit, so values set through a screen's setters, or data it
     * loaded, stay until replaced.
     */
    private MainScreen mainScreen;
    private MenuController menuController;
    private CalendarFormScreen calendarFormScreen;
    private CalendarViewScreen calendarViewScreen;
    private TaxTableScreen taxTableScreen;
    private TaxFormScreen taxFormScreen;
    private TaxViewScreen taxViewScreen;
    private BrowserLauncher browserLauncher;
    private TaxListScreen taxListScreen;
    private FamilyListScreen familyListScreen;
    private FamilyFormScreen familyFormScreen;
    private FamilyViewScreen familyViewScreen;
    private ExtractViewScreen extractViewScreen;

    /**
     * Components
     */
    private ViewFormatter viewFormatter;


    /**
     * Screens getters
     */
    protected MainScreen getMainScreen()
    {
        // Creates the screen on first request and returns that same instance on every later call,
        // so repeated navigation to the main screen never builds a second MainScreen.
        if (this.mainScreen == null)
            this.mainScreen = new MainScreen();
        return this.mainScreen;
    }

    protected HelpScreen getHelpScreen()
    {
        if (this.helpScreen == null)
            this.helpScreen = new HelpScreen();
        return this.helpScreen;
    }

    protected CalendarFormScreen getCalendarFormScreen()
    {
        if (this.calendarFormScreen == null)
            this.calendarFormScreen = new CalendarFormScreen();
        return this.calendarFormScreen;
    }

    protected CalendarViewScreen getCalendarViewScreen()
    {
        if (this.calendarViewScreen == null)
            this.calendarViewScreen = new CalendarViewScreen();
        return this.calendarViewScreen;
    }

    protected TaxTableScreen getTaxTableScreen()
    {
        // Building a TaxTableScreen copies and parses the tax resource in its constructor, so the
        // first call to this getter does file work and later calls reuse the loaded data.
        if (this.taxTableScreen == null)
            this.taxTableScreen = new TaxTableScreen();
        return this.taxTableScreen;
    }

    protected TaxViewScreen getTaxViewScreen()
    {
        // TaxViewScreen holds the last TaxCalculator it was given; a reused instance still shows
        // that result until setTaxResult replaces it.
        if (this.taxViewScreen == null)
            this.taxViewScreen = new TaxViewScreen();
        return this.taxViewScreen;
    }

    protected TaxFormScreen getTaxFormScreen()
    {
        if (this.taxFormScreen == null)
            this.taxFormScreen = new TaxFormScreen();
        return this.taxFormScreen;
    }

    protected FamilyViewScreen getFamilyViewScreen()
    {
        if (this.familyViewScreen == null)
            this.familyViewScreen = new FamilyViewScreen();
        return this.familyViewScreen;
    }

    protected ExtractViewScreen getExtractViewScreen()
    {
        // The extract screen keeps the ExtractSummary handed to it, so the same instance must
        // receive a new summary through setExtract before each show.
        if (this.extractViewScreen == null)
            this.extractViewScreen = new ExtractViewScreen();
        return this.extractViewScreen;
    }

    protected BrowserLauncher getBrowserLauncher()
    {
        if (this.browserLauncher == null)
            this.browserLauncher = new BrowserLauncher();
        return this.browserLauncher;
    }

    protected TaxListScreen getTaxListScreen()
    {
        if (this.taxListScreen == null)
            this.taxListScreen = new TaxListScreen();
        return this.taxListScreen;
    }

    protected FamilyListScreen getFamilyListScreen()
    {
        if (this.familyListScreen == null)
            this.familyListScreen = new FamilyListScreen();
        return this.familyListScreen;
    }

    protected FamilyFormScreen getFamilyFormScreen()
    {
        if (this.familyFormScreen == null)
            this.familyFormScreen = new FamilyFormScreen();
        return this.familyFormScreen;
    }

    /**
     * Components getters
     */
    protected ViewFormatter getViewFormatter()
    {
        // One ViewFormatter serves all screens for currency text, HTML text and row striping; it
        // holds no per-screen state that its formatting methods read.
        if (this.viewFormatter == null)
            this.viewFormatter = new ViewFormatter();
        return this.viewFormatter;
    }

    protected MenuController getMenuController()
    {
        if (this.menuController == null)
            this.menuController = new MenuController();
        return this.menuController;
    }

    /**
     * Selects which raw help resource HelpScreen loads: INSS gives R.raw.help and any other value,
     * null included, gives R.raw.salario_familia_help. The main grid passes INSS and the family
     * list passes SALARIO_FAMILIA.
     */
    enum BenefitType
    {
        INSS,
        SALARIO_FAMILIA
    }

    protected class MenuController
    {
        /**
         * Binds three items on the menu returned by app(): rate, share the app, and about, each to
         * its own action, then sets the ad trigger to BACK. These bindings sit on app().menu(),
         * not on the per-screen options() menu that each show() rebuilds.
         */
        protected void bindMenu()
        {
            app()
                    .menu()
                    .bind(R.id.coreActionRate, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            app().rate();
                        }
                    })
                    .bind(R.id.coreActionShareToFriend, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            sharing().shareApp();
                        }
                    })
                    .bind(R.id.coreActionAbout, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            // Opens the about screen by route name; the route's target is resolved
                            // by Navigator, not by this fragment.
                            Navigator.getInstance().navigate("about");
                        }
                    });
            app()
                    .ads().setTrigger(AdShowControl.Trigger.BACK);
        }
    }

    protected class ViewFormatter
    {

        private Item params;

        protected ViewFormatter()
        {
            this.setParams(new Item());
        }

        /**
         * Formats with the pt-BR currency format, which groups thousands with dots and writes two
         * decimals after a comma, so 1234.5 yields "1.234,50" after the symbol. The replace then
         * inserts a plain space right after "R$", whatever separator the locale data already put
         * there.
         */
        public String formatCurrency(double v)
        {
            return NumberFormat.getCurrencyInstance(new Locale("pt", "BR"))
                    .format(v).replace("R$", "R$ ");
        }

        /**
         * On API 24 and later the flag form of Html.fromHtml is used with FROM_HTML_MODE_LEGACY;
         * older devices only have the one-argument overload, so the branch keeps the same call
         * working on both.
         */
        protected Spanned toHtml(String text)
        {
            Spanned result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            else
                result = Html.fromHtml(text);
            return result;
        }

        /**
         * Stripes table rows by position and returns this so calls can be chained on one
         * formatter.
         */
        public ViewFormatter alternateBackground(View view, int index)
        {
            int color;
            // Positions 1, 3, 5 and so on get R.color.lineEven, and positions 0, 2, 4 get
            // R.color.lineOdd. A negative index leaves a remainder of -1 in Java, so it also falls
            // to lineOdd.
            if (index % 2 == 1)
                color = R.color.lineEven;
            else
                color = R.color.lineOdd;
            // Resources.getColor(int, Theme) exists only from API 23, so older versions use the
            // one-argument getColor; passing a null theme resolves the color without theme
            // attributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                view.setBackgroundColor(
                        res().getColor(color, null)
                );
            else
                view.setBackgroundColor(
                        res().getColor(color)
                );
            return this;
        }

        private void setParams(Item params)
        {
            this.params = params;
        }

    }

    /**
     * Shows a list of collapsible help entries read from a raw resource picked by the benefit
     * type. Tapping an entry toggles its body, a long press copies the body, and sharing sends
     * either the titles with the expanded bodies as text or a picture of the screen.
     * setBenefitType must run before show, since loadHelpContent reads it.
     */
    protected class HelpScreen
    {

        private TableAdapter helpTable;
        private DataFile helpContent;
        private BenefitType benefitType;

        protected void show()
        {
            // The layout goes in first because populateHelpTable binds to R.id.tableLayout1 and
            // the share code reads R.id.coreScrollView from it.
            setLayout(R.layout.screen_help_view);

            titleBar()
                    .setBackEnabled(true).setTitle(R.string.helpTitle);

            // Every option is hidden first so items bound by the previous screen do not stay
            // visible; only share, share-to-friend and about are shown, and apply() commits the
            // visibility and the share binding.
            options()
                    .hideAll()
                    .show(
                            R.id.coreActionShare,
                            R.id.coreActionShareToFriend,
                            R.id.coreActionAbout)
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareHelp();
                        }
                    })
                    .apply();

            // Returns with Navigator.back() rather than a fixed route, because both the main grid
            // and the family list open this screen and back should lead to whichever one did.
            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().back();
                }
            });

            // Loading must finish before populateHelpTable runs, since that method reads the
            // DataFile stored here to count and fetch the entries.
            loadHelpContent();

            populateHelpTable();
        }

        private void loadHelpContent()
        {
            // Each call copies the chosen raw resource into a fresh temp file and wraps it in a
            // DataFile, so every show re-reads the help from the packaged resource.
            File file = FileUtils.createDefaultTempFile();
            int helpResource;
            if (getBenefitType() == BenefitType.INSS)
                helpResource = R.raw.help;
            else
                helpResource = R.raw.salario_familia_help;
            FileUtils.copyRawResource(
                    helpResource,
                    file
            );
            setHelpContent(
                    new DataFile(file)
            );
        }

        /**
         * Hands two actions to the sharer: the first builds and sends the help as text, the second
         * takes a picture of the screen. Which one runs is decided inside sharing(), not here.
         */
        private void shareHelp()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    buildHelpText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    // The scroll view's fill-viewport flag is read before capture and held in a
                    // final local so both listeners can see it; the pre-share listener turns the
                    // flag off for the picture and the post-share listener puts the saved value
                    // back, leaving the screen as it was.
                    final boolean helpScrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest shareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest shareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(helpScrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        private void buildHelpText()
        {
            // The text opens with the R.string.helpTotal line filled with the number of rows and a
            // blank line. For three rows with only the second expanded, it continues title one,
            // blank, title two, body two, blank, title three, blank; trim() then drops the
            // trailing newlines.
            StringBuilder text = new StringBuilder();

            text
                    .append(
                            res().getString(
                                    R.string.helpTotal,
                                    getHelpTable().getItems().length
                            )
                    )
                    .append("\n")
                    .append("\n");

            // Iterates the table's items, not the file, so the visible flag read below is the one
            // the row taps have changed.
            for (Item row : getHelpTable())
            {
                text
                        .append(row.get("title").toString())
                        .append("\n");
                // Only expanded entries contribute their body, so the shared text follows what the
                // user opened on screen.
                if (row.get("visible").asBoolean())
                    text
                            .append(row.get("content").toString())
                            .append("\n");
                text
                        .append("\n");
            }

            sharing().shareText(text.toString().trim(), R.string.helpTitle);
        }

        private void populateHelpTable()
        {
            List<Item> helpRows = new ArrayList<>();
            // The count of "item" nodes sets how many rows are built; with zero nodes the table is
            // empty and only the total line would be shared.
            int count = this.getHelpContent().count("item");

            final String helpTitlePathFormat = "item[%d]/title";
            final String helpContentPathFormat = "item[%d]/content";

            // DataFile paths here are numbered from 1, so the loop index is raised by one when it
            // is put into "item[%d]/title" and "item[%d]/content"; for i equal to 0 the paths name
            // item[1].
            for (int i = 0; i != count; i++)
            {
                // Every row starts collapsed with visible set to false, and because the rows are
                // rebuilt on each show, entries opened on an earlier visit are collapsed again.
                helpRows.add(
                        new Item()
                                .put("title",
                                        this.getHelpContent().get(
                                                String.format(
                                                        Locale.getDefault(),
                                                        helpTitlePathFormat,
                                                        i + 1)))
                                .put("content",
                                        this.getHelpContent().get(
                                                String.format(
                                                        Locale.getDefault(),
                                                        helpContentPathFormat,
                                                        i + 1)))
                                .put("visible", false)
                );
            }

            // The adapter is kept in helpTable because buildHelpText later iterates it to read
            // titles, bodies and the current visible flags.
            this
                    .setHelpTable(
                            new TableAdapter(R.id.tableLayout1)
                                    .setItems(helpRows)
                                    .setView(TableAdapter.RowType.ROW,
                                            R.layout.component_help_item,
                                            new ViewFactory()
                                            {
                                                @Override
                                                public View createView(Object sender, final ViewHolder holder)
                                                {
                                                    holder.views
                                                            .textView(R.id.textView1)
                                                            .setText(
                                                                    holder.getItem()
                                                                            .get("title")
                                                                            .toString());

                                                    holder.views
                                                            .textView(R.id.textView2)
                                                            .setText(
                                                                    holder.getItem()
                                                                            .get("content")
                                                                            .toString());

                                                    // A tap flips the visible flag stored on the row's
                                                    // Item and then sets the icon and the body view from
                                                    // the new value, so the Item is the source of truth
                                                    // for both the view and the shared text.
                                                    holder.getView()
                                                            .setOnClickListener(new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(View view)
                                                                {
                                                                    holder.getItem().put("visible",
                                                                            !holder.getItem().get("visible").asBoolean());
                                                                    // When expanded the body is VISIBLE and the icon is
                                                                    // ic_less; when collapsed the body is GONE, taking
                                                                    // no space in the row, and the icon is ic_more.
                                                                    if (holder.getItem().get("visible").asBoolean())
                                                                    {
                                                                        holder.views
                                                                                .imageView(R.id.imageView1)
                                                                                .setImageResource(
                                                                                        R.drawable.ic_less);
                                                                        holder.views
                                                                                .view(R.id.textView2)
                                                                                .setVisibility(View.VISIBLE);
                                                                    }
                                                                    else
                                                                    {
                                                                        holder.views
                                                                                .textView(R.id.textView2)
                                                                                .setVisibility(View.GONE);
                                                                        holder.views
                                                                                .imageView(R.id.imageView1)
                                                                                .setImageResource(
                                                                                        R.drawable.ic_more);
                                                                    }
                                                                }
                                                            });

                                                    // A long press copies the body text to the clipboard
                                                    // whether the entry is expanded or not, then shows a
                                                    // confirmation toast.
                                                    holder.getView()
                                                            .setOnLongClickListener(new View.OnLongClickListener()
                                                            {
                                                                @Override
                                                                public boolean onLongClick(View view)
                                                                {
                                                                    TextUtils.copyToClipboard(
                                                                            holder
                                                                                    .getItem()
                                                                                    .get("content")
                                                                                    .toString());
                                                                    toast().show(R.string.coreMessageContentCopied);
                                                                    // Returning true marks the long press as handled, so
                                                                    // Android does not also deliver a click that would
                                                                    // toggle the entry.
                                                                    return true;
                                                                }
                                                            });

                                                    // Rows are striped by their holder position through
                                                    // the shared formatter, which alternates the two
                                                    // line colors.
                                                    getViewFormatter()
                                                            .alternateBackground(
                                                                    holder.getView(),
                                                                    holder.getPosition());

                                                    return holder.getView();
                                                }
                                            }
                                    ).build()
                    );
        }

        private TableAdapter getHelpTable()
        {
            return helpTable;
        }

        private void setHelpTable(TableAdapter table)
        {
            this.helpTable = table;
        }

        private DataFile getHelpContent()
        {
            return helpContent;
        }

        private void setHelpContent(DataFile helpContent)
        {
            this.helpContent = helpContent;
        }

        private BenefitType getBenefitType()
        {
            return benefitType;
        }

        /**
         * Returns this so the caller can set the type and then call show on the same chain.
         */
        protected HelpScreen setBenefitType(BenefitType benefitType)
        {
            this.benefitType = benefitType;
            return this;
        }

    }

    /**
     * Shows the home grid whose tiles lead to the calendar, extract, tax and family flows, the
     * INSS help and the rating action.
     */
    protected class MainScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_main);
            // The home screen has no back arrow and an empty title, unlike the other screens,
            // which enable back.
            titleBar()
                    .setBackEnabled(false).setTitle("");
            options()
                    .hideAll()
                    .show(
                            R.id.coreActionShareToFriend,
                            R.id.coreActionRate,
                            R.id.coreActionAbout)
                    .apply();

            // Clears the back listener left by whichever screen was shown before, so no earlier
            // handler stays active on the home screen.
            setOnBackListener(null);

            buildMenuItems();
        }

        private void buildMenuItems()
        {
            // Each tile Item stores a string resource id under "title", a drawable id under
            // "image" and its click listener under "action"; the grid's view factory reads those
            // three keys back.
            List<Item> items = new ArrayList<>();

            items.add(new Item()
                    .put("title", R.string.mainCalendar)
                    .put("image", R.drawable.ic_main_calendar)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Navigator.getInstance().navigate("calendarForm");
                        }
                    }));

            items.add(new Item()
                    .put("title", R.string.mainExtract)
                    .put("image", R.drawable.ic_main_extract)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Navigator.getInstance().navigate("extractForm");
                        }
                    }));

            items.add(new Item()
                    .put("title", R.string.mainDiscount)
                    .put("image", R.drawable.ic_main_discount)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Navigator.getInstance().navigate("taxList");
                        }
                    }));

            items.add(new Item()
                    .put("title", R.string.mainFamily)
                    .put("image", R.drawable.ic_main_family)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Navigator.getInstance().navigate("familyList");
                        }
                    }));

            items.add(new Item()
                    .put("title", R.string.mainHelp)
                    .put("image", R.drawable.ic_main_help)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Passes BenefitType.INSS along with the route, which selects
                            // R.raw.help in HelpScreen.
                            Navigator.getInstance().navigate("helpView", BenefitType.INSS);
                        }
                    }));

            items.add(new Item()
                    .put("title", R.string.coreActionRate)
                    .put("image", R.drawable.ic_main_rate_us)
                    .put("action", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            app().rate();
                        }
                    }));

            // The grid adapter is built without keeping a reference, since nothing on this screen
            // reads the tiles back after they are drawn.
            new GridAdapter(R.id.gridView1)
                    .setItems(items)
                    .setView(R.layout.component_main_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            // The title and image were stored as resource ids, so asInt() returns
                            // ints that setImageResource and setText(int) resolve from resources.
                            holder.views
                                    .imageView(R.id.imageView1)
                                    .setImageResource(
                                            holder.getItem()
                                                    .get("image").asInt());

                            holder.views
                                    .textView(R.id.textView1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title").asInt());

                            // The listener was stored as a plain object in the Item, so it is cast
                            // back to View.OnClickListener before being attached to the tile view.
                            holder.getView()
                                    .setOnClickListener((View.OnClickListener)holder.getItem()
                                            .get("action").asObject());

                            return holder.getView();
                        }
                    }).build();
        }

    }

    /**
     * Collects a final digit and a salary choice from two spinners, saves the positions to
     * preferences and opens the calendar view with the digit and a one-salary flag.
     */
    protected class CalendarFormScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_calendar_form);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            options()
                    .hideAll()
                    .show(R.id.coreActionSubmit)
                    .bind(R.id.coreActionSubmit, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            submit();
                        }
                    })
                    .apply();

            // Back always goes to the main route here, whatever screen came before.
            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("main");
                }
            });

            // The on-screen submit button and the submit menu item both call submit(), so
            // validation and saving run the same way from either.
            views.button(R.id.coreButtonSubmit).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    submit();
                }
            });

            this.populateSpinners();
        }

        private void populateSpinners()
        {
            List<Item> items = new ArrayList<>();
            // Titles come straight from R.array.calendarLastDigit. The entry at position 0 is
            // treated as "not chosen" by validateSelection, and every other title must parse as an
            // integer, since submit passes it to Integer.parseInt.
            for (String title : res().getStringArray(R.array.calendarLastDigit))
                items.add(new Item().put("title", title));
            new DropdownAdapter(R.id.spinner1)
                    .setItems(items)
                    .setView(R.layout.component_calendar_spinner_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    })
                    .setDropDownView(android.R.layout.simple_spinner_dropdown_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    }).build();

            // Titles for the salary spinner come from R.array.calendarSalary; submit reads
            // position 0 as "one salary" and any other position as not, and
            // CalendarViewScreen.showTitle indexes the same array with that rule.
            List<Item> salaryItems = new ArrayList<>();
            for (String title : res().getStringArray(R.array.calendarSalary))
                salaryItems.add(new Item().put("title", title));
            new DropdownAdapter(R.id.spinner2)
                    .setItems(salaryItems)
                    .setView(R.layout.component_calendar_spinner_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    })
                    .setDropDownView(android.R.layout.simple_spinner_dropdown_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    }).build();

            // Selection is restored only after both adapters are built, so setSelection has items
            // to select from.
            this.restoreSelection();
        }

        private void restoreSelection()
        {
            // Positions saved by saveSelection are put back into both spinners, so the form
            // reopens with the last submitted choices.
            views.spinner(R.id.spinner1)
                    .setSelection(prefs().get("calendarSpinnerLastDigitIndex").intValue());
            views.spinner(R.id.spinner2)
                    .setSelection(prefs().get("calendarSpinnerSalaryIndex").intValue());
        }

        /**
         * Positions, not titles, are stored; if the resource arrays change order, a restored
         * position points at whatever entry now sits there.
         */
        private void saveSelection()
        {
            prefs()
                    .put("calendarSpinnerLastDigitIndex", views.spinner(R.id.spinner1).getSelectedItemPosition());
            prefs()
                    .put("calendarSpinnerSalaryIndex", views.spinner(R.id.spinner2).getSelectedItemPosition());
        }

        /**
         * Saving and navigation happen only when a digit is chosen, so an invalid submit leaves
         * the stored positions unchanged.
         */
        private void submit()
        {
            if (validateSelection())
            {
                saveSelection();

                // The digit is taken from the selected Item's title text, not from its position.
                // Position 0 is rejected before this point, so the title parsed here is one of the
                // numeric entries.
                Integer lastDigit = Integer.parseInt(
                        ((Item) views.spinner(R.id.spinner1)
                                .getSelectedItem())
                                .get("title")
                                .toString()
                );
                // True only when the first salary entry is chosen; any other salary position gives
                // false.
                Boolean oneSalary = views.spinner(R.id.spinner2).getSelectedItemPosition() == 0;

                // The digit and flag travel as route arguments; CalendarViewScreen receives them
                // through setLastDigit and setOneSalary.
                Navigator.getInstance().navigate("calendarView", lastDigit, oneSalary);
            }
        }

        /**
         * Fails only when the digit spinner is on position 0, showing the not-set toast; the
         * salary spinner is never checked, since any position there is a valid choice.
         */
        private boolean validateSelection()
        {
            boolean result = true;
            if (views.spinner(R.id.spinner1)
                    .getSelectedItemPosition() == 0)
            {
                result = false;
                toast().show(R.string.errorCalendarFormNotSetted);
            }
            return result;
        }

    }

    /**
     * Lists the dates from the calendar resource that match the chosen final digit and salary
     * flag, with dates before today drawn in the past-item layout. Loading runs through a
     * TaskRunner with a progress indicator, and the rows it builds are kept in calendarRows until
     * the result callback turns them into the table.
     */
    protected class CalendarViewScreen
    {

        private int lastDigit;
        private boolean oneSalary;
        private DataFile calendarData;
        private TableAdapter calendarTable;
        private List<Item> calendarRows;

        /**
         * setLastDigit and setOneSalary must be called before show, because the title and the row
         * filter both read those fields.
         */
        protected void show()
        {
            setLayout(R.layout.screen_calendar_view);
            titleBar()
                    .setBackEnabled(true).setTitle("");
            options()
                    .showAll()
                    .hide(new int[]{R.id.coreActionSubmit})
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareCalendar();
                        }
                    }).apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("calendarForm");
                }
            });

            // The title text depends only on the two inputs, so it is set before the load starts
            // and is visible while the progress indicator shows.
            showTitle();

            // The prepare callback shows progress, the start callback loads and filters the file,
            // and the result callback hides progress and builds the table. populateTable depends
            // on calendarRows, which loadCalendarData fills before the result step.
            new TaskRunner()
                    .setPrepareCallback(new TaskRunner.PrepareCallback()
                    {
                        @Override
                        public void onPrepare(Object sender, TaskRunner.PrepareEvent prepareEvent)
                        {
                            progress().show();
                        }
                    }).setStartCallback(new TaskRunner.StartCallback()
            {
                @Override
                public void onStart(Object sender, TaskRunner.HandlerRef handlerRef)
                {
                    loadCalendarData();
                }
            }).setResultCallback(new TaskRunner.ResultCallback()
            {
                @Override
                public void onResult(Object sender, TaskRunner.ResultHolder resultHolder)
                {
                    progress().hide();
                    populateTable();
                }
            }).execute();
        }

        private void loadCalendarData()
        {
            // The resource is copied into a fresh temp file on every load, so each visit reads the
            // packaged calendar again.
            this.prepareCalendarFile();

            List<Item> rows = new ArrayList<>();
            // The "reference" value fills the header text and decides below which dates get
            // shortened to day and month.
            String year = this.getCalendarData().get("reference");

            // The header row is the first item and carries only "header" and "text"; the table's
            // view factory checks the "header" key to pick its layout.
            rows.add(
                    new Item().put("header", true)
                            .put("text", res().getString(R.string.calendarTableHeader, year)));

            int count = this.getCalendarData().count("item");
            // The digit becomes text so it can be compared with the comma-separated entries in
            // each item's lastNumber value.
            String lastNumber = String.valueOf(this.getLastDigit());
            // The flag is turned into "true" or "false" to match the text stored in each item's
            // oneSalary value.
            String oneSalary = this.isOneSalary() ? "true" : "false";

            final Calendar today = Calendar.getInstance();
            // Hour, minute and second of today are set to zero, so the comparison below works on
            // calendar days; any date stored for an earlier day is marked as past.
            today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
            // One Calendar object is reused for every matching row and reset from that row's date
            // before each comparison.
            final Calendar target = Calendar.getInstance();
            final String[] months = res().getStringArray(R.array.months);

            final String lastNumberPathFormat = "item[%d]/lastNumber";
            final String oneSalaryPathFormat = "item[%d]/oneSalary";
            final String datePathFormat = "item[%d]/date";

            // Item paths are numbered from 1, so item[1] is read when i is 0; the loop visits
            // every item once and keeps those that pass both checks.
            for (int i = 0; i != count; i++)
            {
                boolean found = false;
                String lastNumbers = this.getCalendarData().get(
                        String.format(Locale.getDefault(),
                                lastNumberPathFormat,
                                i + 1)
                );
                // The list is split on commas and each piece is compared with the digit ignoring
                // case, with no trimming. For digit 3 and a list "1,2,3" the third piece matches;
                // a piece written " 3", with a space, would not.
                for (String s : lastNumbers.split(","))
                    if (s.equalsIgnoreCase(lastNumber))
                    {
                        found = true;
                        break;
                    }

                if (found)
                {
                    String rowOneSalary = this.getCalendarData().get(
                            String.format(Locale.getDefault(),
                                    oneSalaryPathFormat,
                                    i + 1)
                    );
                    // The row's flag text is compared ignoring case, so a stored "TRUE" matches a
                    // chosen one-salary flag as well as "true" does.
                    if (rowOneSalary.equalsIgnoreCase(oneSalary))
                    {
                        String date = this.getCalendarData().get(
                                String.format(Locale.getDefault(),
                                        datePathFormat,
                                        i + 1)
                        );
                        // Stored dates are read as day/month/year: part 0 is the day, part 1 the
                        // month as written from 1 to 12 and part 2 the year. A date without all
                        // three parts, or with non-numeric ones, stops the load with an exception.
                        String[] dateParts = date.split("/");
                        // Calendar months count from zero, so the written month is lowered by one;
                        // the time of day is zeroed to match today.
                        target
                                .set(Integer.parseInt(dateParts[2]),
                                        Integer.parseInt(dateParts[1]) - 1,
                                        Integer.parseInt(dateParts[0]),
                                        0, 0, 0);

                        // A date in the reference year is shortened to the day plus the first
                        // three lowercase letters of the month name. For example, 25/01 becomes
                        // "25/" plus the start of months[0]. Dates in any other year are shown as
                        // stored. The months array holds the twelve names from January, so the
                        // month number as written, from 1 to 12, is lowered by one, and each name
                        // needs at least three letters.
                        date =
                                dateParts[2].equalsIgnoreCase(year)
                                        ? String.format(Locale.getDefault(),
                                        "%s/%s",
                                        dateParts[0],
                                        months[Integer.parseInt(dateParts[1]) - 1]
                                                .toLowerCase(Locale.getDefault())
                                                .substring(0, 3))
                                        : date;

                        // isPast is true only when the row's date falls on a day before today;
                        // today's own date and later ones use the future layout.
                        rows.add(
                                new Item().put("text", date)
                                        .put("isPast",
                                                target.getTimeInMillis() < today.getTimeInMillis()));
                    }
                }
            }

            // Rows are handed to the field rather than drawn here, since drawing waits for the
            // result callback.
            this.setCalendarRows(rows);
        }

        private void showTitle()
        {
            // Index 0 of R.array.calendarSalary is used for the one-salary case and index 1
            // otherwise, the same positions the form's salary spinner uses.
            String salary = res()
                    .getStringArray(R.array.calendarSalary)
                    [isOneSalary() ? 0 : 1];
            // The string resource takes the digit and the lowercased salary label as its two
            // format arguments, and the result is rendered as HTML so markup in the resource
            // applies.
            String text = res().getString(
                    R.string.calendarViewText,
                    this.getLastDigit(),
                    salary.toLowerCase(Locale.getDefault())
            );
            views.textView(R.id.textView1).setText(getViewFormatter().toHtml(text));
        }

        /**
         * Offers the same two share paths as the other screens: text from sendCalendarText, or a
         * picture taken with the fill-viewport flag off and restored afterwards.
         */
        private void shareCalendar()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    sendCalendarText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    // Saved in a final local so the post-share listener can restore the flag after
                    // the picture is taken.
                    final boolean scrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest preShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest postShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(scrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        private void sendCalendarText()
        {
            StringBuilder text = new StringBuilder();

            // The shared text starts with the title as rendered, so HTML markup is dropped and
            // only its visible text is sent.
            text.append(views.textView(R.id.textView1).getText().toString()).append("\n").append("\n");
            // Every item, the header included, has a "text" value, so the header line is shared as
            // the first row after the title.
            for (Item row : this.getCalendarTable())
                text
                        .append(row.get("text").toString())
                        .append("\n");

            sharing().shareText(text.toString().trim(), R.string.mainCalendar);
        }

        /**
         * The adapter is stored so sendCalendarText can walk its items later.
         */
        private void populateTable()
        {
            this.setCalendarTable(
                    new TableAdapter(R.id.tableLayout1)
                            .setItems(getCalendarRows())
                            .setView(TableAdapter.RowType.ROW,
                                    R.layout.component_calendar_future_item,
                                    new ViewFactory()
                                    {
                                        @Override
                                        public View createView(Object sender, ViewHolder holder)
                                        {
                                            // Header rows swap in the header layout; the layout
                                            // passed to setView is only the starting one, and each
                                            // row replaces it.
                                            if (holder.getItem().has(new String[]{"header"}))
                                            {
                                                holder.setView(
                                                        holder.inflate(R.layout.component_calendar_header_item));
                                                holder.views
                                                        .textView(R.id.textView1)
                                                        .setText(
                                                                holder.getItem()
                                                                        .get("text")
                                                                        .toString());
                                                return holder.getView();
                                            }
                                            else
                                            {
                                                // Non-header rows pick the past or future layout
                                                // from the isPast flag set during loading, and both
                                                // layouts show the date in textView1.
                                                holder.setView(holder.inflate(holder.getItem().get("isPast").asBoolean() ?
                                                        R.layout.component_calendar_past_item :
                                                        R.layout.component_calendar_future_item)
                                                );
                                                holder.views
                                                        .textView(R.id.textView1)
                                                        .setText(
                                                                holder.getItem()
                                                                        .get("text")
                                                                        .toString());
                                                return holder.getView();
                                            }
                                        }
                                    }).build());
        }

        private void prepareCalendarFile()
        {
            File result = FileUtils.createDefaultTempFile();
            FileUtils.copyRawResource(R.raw.calendar, result);
            this.setCalendarData(new DataFile(result));
        }

        private int getLastDigit()
        {
            return lastDigit;
        }

        /**
         * Returns this so the caller can chain setOneSalary and show after it.
         */
        protected CalendarViewScreen setLastDigit(int lastDigit)
        {
            this.lastDigit = lastDigit;
            return this;
        }

        private DataFile getCalendarData()
        {
            return calendarData;
        }

        private void setCalendarData(DataFile calendarData)
        {
            this.calendarData = calendarData;
        }

        private TableAdapter getCalendarTable()
        {
            return calendarTable;
        }

        private void setCalendarTable(TableAdapter calendarTable)
        {
            this.calendarTable = calendarTable;
        }

        private boolean isOneSalary()
        {
            return oneSalary;
        }

        protected CalendarViewScreen setOneSalary(boolean oneSalary)
        {
            this.oneSalary = oneSalary;
            return this;
        }

        private List<Item> getCalendarRows()
        {
            return calendarRows;
        }

        private void setCalendarRows(List<Item> calendarRows)
        {
            this.calendarRows = calendarRows;
        }

    }

    /**
     * Shows an ExtractSummary: a fixed block of summary fields inflated into viewGroup1 and a
     * table of label and value entries. setExtract must run before show, because fillSummary and
     * buildRows both read the summary.
     */
    protected class ExtractViewScreen
    {

        private ExtractSummary extract;

        protected void show()
        {
            setLayout(R.layout.screen_extract_view);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            options()
                    .hideAll()
                    .show(R.id.coreActionShare)
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareExtract();
                        }
                    })
                    .apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    // Back leads to the extract form route, so the form opens again instead of the
                    // previous screen in history.
                    Navigator.getInstance().navigate("extractForm");
                }
            });

            // The summary block is inflated and filled before the rows, and buildShareText later
            // reads its text views back from viewGroup1.
            fillSummary();
            buildRows();
        }

        private void shareExtract()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    buildShareText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    final boolean scrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest preShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest postShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(scrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        private void buildShareText()
        {
            StringBuilder text = new StringBuilder();

            // The share opens with textView1, filled from summary index 1, then the benefit number
            // label with textView2, filled from summary index 0, followed by a blank line.
            text
                    .append(views.scope(R.id.viewGroup1).textView(R.id.textView1).getText().toString())
                    .append("\n")
                    .append(res().getString(R.string.benefitNumber))
                    .append(": ")
                    .append(views.scope(R.id.viewGroup1).textView(R.id.textView2).getText().toString())
                    .append("\n")
                    .append("\n");

            // each entry is stored as "label//value"
            for (String entry : this.getExtract().getEntries())
            {
                // Only the first two parts are used: a third part after another "//" is dropped,
                // and an entry with nothing after the separator yields a single part, since split
                // discards trailing empty strings, so reading parts[1] throws.
                String[] parts = entry.split("//");
                text
                        .append(parts[0])
                        .append(": ")
                        .append(parts[1])
                        .append("\n");
            }

            sharing().shareText(text.toString().trim(), R.string.mainExtract);
        }

        /**
         * Maps summary indexes 0 to 11 onto the eleven text views; index 1 goes to textView1 and
         * index 0 to textView2, and indexes 5 and 6 share textView6. The summary list therefore
         * needs at least twelve entries.
         */
        private void fillSummary()
        {
            // Passing viewGroup1 as the root attaches the inflated block to it, so the text views
            // below exist inside that group.
            activity().getLayoutInflater().inflate(R.layout.fragment_extract_resume,
                    views.viewGroup(R.id.viewGroup1));
            // A fresh finder scoped to viewGroup1 with refresh on is used, so lookups find the
            // views just inflated rather than any cached result.
            ViewFinder groupViews = new ViewFinder().scope(R.id.viewGroup1).setRefresh(true);
            groupViews.textView(R.id.textView1).setText(this.getExtract().getSummary().get(1));
            groupViews.textView(R.id.textView2).setText(this.getExtract().getSummary().get(0));
            groupViews.textView(R.id.textView3).setText(this.getExtract().getSummary().get(2));
            groupViews.textView(R.id.textView4).setText(this.getExtract().getSummary().get(3));
            groupViews.textView(R.id.textView5).setText(this.getExtract().getSummary().get(4));
            // Two summary values are joined with a spaced dash, so values "a" and "b" appear as "a
            // - b".
            groupViews.textView(R.id.textView6).setText(
                    String.format(Locale.getDefault(), "%s - %s",
                            this.getExtract().getSummary().get(5),
                            this.getExtract().getSummary().get(6)));
            groupViews.textView(R.id.textView7).setText(this.getExtract().getSummary().get(7));
            groupViews.textView(R.id.textView8).setText(this.getExtract().getSummary().get(8));
            groupViews.textView(R.id.textView9).setText(this.getExtract().getSummary().get(9));
            groupViews.textView(R.id.textView10).setText(this.getExtract().getSummary().get(10));
            groupViews.textView(R.id.textView11).setText(this.getExtract().getSummary().get(11));
        }

        private void buildRows()
        {
            List<Item> rows = new ArrayList<>();

            for (String entry : this.getExtract().getEntries())
            {
                // Entries are split the same way as in buildShareText, so both the table and the
                // shared text show the same label and value pairs.
                String[] parts = entry.split("//");
                rows.add(new Item()
                        .put("label", parts[0])
                        .put("value", parts[1]));
            }

            // The adapter is not stored; the share text reads the entries from the summary object,
            // not from this table.
            new TableAdapter(R.id.tableLayout1)
                    .setItems(rows)
                    .setView(TableAdapter.RowType.ROW,
                            R.layout.component_extract_table_row_item,
                            new ViewFactory()
                            {
                                @Override
                                public View createView(Object sender, ViewHolder holder)
                                {
                                    holder.views
                                            .textView(R.id.textView1)
                                            .setText(holder.getItem().get("label").toString());
                                    holder.views
                                            .textView(R.id.textView2)
                                            .setText(holder.getItem().get("value").toString());
                                    return holder.getView();
                                }
                            }
                    ).build();
        }

        private ExtractSummary getExtract()
        {
            return extract;
        }

        protected ExtractViewScreen setExtract(ExtractSummary extract)
        {
            this.extract = extract;
            return this;
        }

    }

    /**
     * Shows the contribution table: one header row with the table year, then one row per bracket
     * with its range text and percent. The data file is loaded once, when the screen object is
     * created, and the built adapter is kept for the text share.
     */
    protected class TaxTableScreen
    {

        private DataFile taxData;
        private TableAdapter taxTable;

        protected TaxTableScreen()
        {
            // Loading in the constructor means the data is read once per screen object, and each
            // later show reuses it.
            this.loadTaxData();
        }

        protected void show()
        {
            setLayout(R.layout.screen_tax_table_view);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            // All options are shown except submit, with share bound to this screen's table.
            options()
                    .showAll()
                    .hide(new int[]{R.id.coreActionSubmit})
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareTable();
                        }
                    }).apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    // Back goes to the tax list route, the screen that links here.
                    Navigator.getInstance().navigate("taxList");
                }
            });

            buildRows();
        }

        private void buildRows()
        {
            List<Item> rows = new ArrayList<>();

            // The header's text is R.string.taxTableViewHeader filled with the file's "year"
            // value.
            rows.add(new Item()
                    .put("header", true)
                    .put("text", res().getString(R.string.taxTableViewHeader, this.getTaxData().get("year")))
            );

            // Brackets are read from item[1] to item[count], the same 1-based numbering as the
            // other data files.
            int count = this.getTaxData().count("item");

            final String minPathFormat = "item[%d]/min";
            final String maxPathFormat = "item[%d]/max";
            final String percentPathFormat = "item[%d]/percent";

            for (int i = 0; i != count; i++)
            {
                Item row = new Item();

                String min = this.getTaxData().get(
                        String.format(Locale.getDefault(), minPathFormat, i + 1)
                );
                String max = this.getTaxData().get(
                        String.format(Locale.getDefault(), maxPathFormat, i + 1)
                );
                String text;
                // Both bounds must be numeric text; a value that does not parse stops the build
                // with a NumberFormatException.
                double minValue = Double.parseDouble(min);
                double maxValue = Double.parseDouble(max);
                // A bracket starting at zero uses the first contribution format with only the
                // upper bound. For min 0 and max 1000 the format gets the formatted 1000, with
                // "1.000,00" after the symbol, as its one argument.
                if (minValue == 0)
                {
                    text = res().getStringArray(R.array.taxTableContributionList)[0];
                    text = String.format(Locale.getDefault(), text, getViewFormatter().formatCurrency(maxValue));
                }
                else
                {
                    // Any other bracket uses the second format with both bounds, lower first, each
                    // formatted as currency.
                    text = res().getStringArray(R.array.taxTableContributionList)[1];
                    text = String.format(Locale.getDefault(), text,
                            getViewFormatter().formatCurrency(minValue),
                            getViewFormatter().formatCurrency(maxValue));
                }
                row.put("text", text);

                // The percent is shown as stored in the file with " %" added, so "7.5" becomes
                // "7.5 %" with no reformatting.
                String percent =
                        this.getTaxData()
                                .get(String.format(Locale.getDefault(), percentPathFormat, i + 1))
                                + " %";
                row.put("percent", percent);
                rows.add(row);
            }

            // Striping is turned on or off by a boolean resource and applies only to data rows;
            // the header keeps its own layout's background.
            final boolean alternateBackground =
                    res()
                            .getBoolean(R.bool.taxTableAlternateBackground);

            this.setTaxTable(
                    new TableAdapter(R.id.tableLayout1)
                            .setItems(rows)
                            .setView(TableAdapter.RowType.ROW,
                                    R.layout.component_tax_table_view_table_row_item,
                                    new ViewFactory()
                                    {
                                        @Override
                                        public View createView(Object sender, ViewHolder holder)
                                        {
                                            // The header row swaps in the header layout and sets
                                            // only its text; data rows keep the layout given to
                                            // setView and fill text and percent.
                                            if (holder.getItem().has(new String[]{"header"}))
                                            {
                                                holder.setView(holder.inflate(R.layout.component_tax_table_view_table_row_header_item));
                                                holder
                                                        .views
                                                        .textView(R.id.textView1)
                                                        .setText(holder.getItem().get("text").toString());
                                                return holder.getView();
                                            }
                                            else
                                            {
                                                holder
                                                        .views
                                                        .textView(R.id.textView1)
                                                        .setText(holder.getItem().get("text").toString());
                                                holder
                                                        .views
                                                        .textView(R.id.textView2)
                                                        .setText(holder.getItem().get("percent").toString());
                                                if (alternateBackground)
                                                    getViewFormatter()
                                                            .alternateBackground(holder.getView(), holder.getPosition());

                                                return holder.getView();
                                            }
                                        }
                                    }
                            ).build()
            );
        }

        /**
         * Copies the raw tax resource into a fresh temp file and wraps it in a DataFile that
         * buildRows reads.
         */
        private void loadTaxData()
        {
            File file = FileUtils.createDefaultTempFile();
            FileUtils.copyRawResource(R.raw.tax, file);
            this.setTaxData(new DataFile(file));
        }

        /**
         * Same share flow as the other screens: text from buildShareText, or a picture with
         * fill-viewport off during capture and restored after.
         */
        private void shareTable()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    buildShareText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    final boolean scrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest preShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest postShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(scrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        private void buildShareText()
        {
            StringBuilder text = new StringBuilder();

            // The first line labels the two columns, salary and percent, separated by ": ".
            text
                    .append(res().getString(R.string.taxSalary))
                    .append(": ")
                    .append(res().getString(R.string.percent))
                    .append("\n");

            // The header row is skipped, so each following line is one bracket as "range:
            // percent".
            for (Item row : this.getTaxTable())
                if (!row.has(new String[]{"header"}))
                    text
                            .append(row.get("text").toString())
                            .append(": ")
                            .append(row.get("percent").toString())
                            .append("\n");

            sharing().shareText(text.toString().trim(), R.string.taxListTable);
        }

        private DataFile getTaxData()
        {
            return taxData;
        }

        private void setTaxData(DataFile taxData)
        {
            this.taxData = taxData;
        }

        private TableAdapter getTaxTable()
        {
            return taxTable;
        }

        private void setTaxTable(TableAdapter taxTable)
        {
            this.taxTable = taxTable;
        }
    }

    /**
     * Offers two choices: the tax form and the contribution table, each reached by tapping its
     * view group.
     */
    protected class TaxListScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_tax_list);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            // All options are hidden and none shown, so this screen has no menu actions of its
            // own.
            options()
                    .hideAll()
                    .apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("main");
                }
            });

            views.view(R.id.viewGroup1)
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Navigator.getInstance().navigate("taxForm");
                        }
                    });

            views.view(R.id.viewGroup2)
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Navigator.getInstance().navigate("taxTableView");
                        }
                    });
        }

    }

    /**
     * Shows a TaxCalculator result: a small table with year, salary and percent, and the computed
     * tax in textView3. setTaxResult must run before show, since both the rows and the tax line
     * read it.
     */
    protected class TaxViewScreen
    {

        private TaxCalculator taxResult;
        private TableAdapter taxViewTable;

        protected void show()
        {
            setLayout(R.layout.screen_tax_view);
            titleBar()
                    .setBackEnabled(true).setTitle("");
            options()
                    .showAll()
                    .hide(new int[]{R.id.coreActionSubmit})
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareTax();
                        }
                    })
                    .apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    // Back goes to the tax form route, so the user can enter another salary.
                    Navigator.getInstance().navigate("taxForm");
                }
            });

            buildRows();
            // The tax amount is computed here from the stored calculator and formatted as
            // currency; buildShareText later reads it back from this view.
            views.textView(R.id.textView3).setText(getViewFormatter().formatCurrency(this.getTaxResult().computeTax()));
        }

        private void shareTax()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    buildShareText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    final boolean scrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest preShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest postShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(scrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        private void buildShareText()
        {
            StringBuilder text = new StringBuilder();

            // The header row holds no label or value, so it is left out, as in the table share.
            for (Item row : this.getTaxViewTable().getItems())
                if (!row.has(new String[]{"header"}))
                    text
                            .append(row.get("label").toString())
                            .append(": ")
                            .append(row.get("value").toString())
                            .append("\n");

            // The share ends with the tax value taken from textView3 as displayed, so it matches
            // the on-screen currency text.
            text
                    .append(res().getString(R.string.taxViewValue))
                    .append(": ")
                    .append(views.textView(R.id.textView3).getText().toString())
                    .append("\n");

            sharing().shareText(text.toString().trim(), R.string.taxListForm);
        }

        private void buildRows()
        {
            List<Item> resumeRows = new ArrayList<>();

            // The header item carries only the flag; the view factory inflates the header layout
            // for it without setting any text.
            resumeRows.add(new Item()
                    .put("header", true));

            resumeRows.add(
                    new Item()
                            .put("label", res().getString(R.string.yearReference))
                            .put("value", this.getTaxResult().getYear()));
            resumeRows.add(
                    new Item()
                            .put("label", res().getString(R.string.taxSalary))
                            .put("value", getViewFormatter().formatCurrency(this.getTaxResult().getSalary())));
            // The percent gets one decimal place and a percent sign, using the device locale's
            // decimal separator: 7.5 gives "7.5%" in an English locale and "7,5%" in pt-BR.
            resumeRows.add(
                    new Item()
                            .put("label", res().getString(R.string.percent))
                            .put("value", String.format(Locale.getDefault(),
                                    "%.1f%%", this.getTaxResult().getPercent())));

            // Striping of data rows is switched by its own boolean resource, separate from the tax
            // table's.
            final boolean alternateBackground =
                    res()
                            .getBoolean(R.bool.taxResumeAlternateBackground);

            this
                    .setTaxViewTable(
                            new TableAdapter(R.id.tableLayout1)
                                    .setItems(resumeRows)
                                    .setView(TableAdapter.RowType.ROW,
                                            R.layout.component_tax_view_resume_table_row_item,
                                            new ViewFactory()
                                            {
                                                @Override
                                                public View createView(Object sender, ViewHolder holder)
                                                {
                                                    if (holder.getItem().has(new String[]{"header"}))
                                                    {
                                                        holder
                                                                .setView(
                                                                        holder
                                                                                .inflate(R.layout.component_tax_view_resume_table_row_header_item));
                                                        return holder.getView();
                                                    }
                                                    else
                                                    {
                                                        holder
                                                                .views
                                                                .textView(R.id.textView1)
                                                                .setText(holder.getItem().get("label").toString());
                                                        holder
                                                                .views
                                                                .textView(R.id.textView2)
                                                                .setText(holder.getItem().get("value").toString());

                                                        if (alternateBackground)
                                                            getViewFormatter()
                                                                    .alternateBackground(holder.getView(), holder.getPosition());

                                                        return holder.getView();
                                                    }
                                                }
                                            }
                                    ).build()
                    );
        }

        /**
         * Returns this so the caller can chain show on the same screen.
         */
        protected TaxViewScreen setTaxResult(TaxCalculator taxResult)
        {
            this.taxResult = taxResult;
            return this;
        }

        private TaxCalculator getTaxResult()
        {
            return taxResult;
        }

        private TableAdapter getTaxViewTable()
        {
            return taxViewTable;
        }

        private void setTaxViewTable(TableAdapter taxViewTable)
        {
            this.taxViewTable = taxViewTable;
        }

    }

    /**
     * Reads a salary from one text field, formats it as it is typed, and opens the tax view when a
     * TaxCalculator built from it reports valid.
     */
    protected class TaxFormScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_tax_form);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            options()
                    .hideAll()
                    .show(R.id.coreActionSubmit)
                    .bind(R.id.coreActionSubmit, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            calculate();
                        }
                    }).apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("taxList");
                }
            });

            views.button(R.id.coreButtonSubmit).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    calculate();
                }
            });
            // Any editor action from the keyboard runs calculate, and returning true marks the
            // action handled, so the keyboard does not also apply its default for that action.
            views.editText(R.id.editText1).setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
                {
                    calculate();
                    return true;
                }
            });

            // The watcher reformats the field on every change to a decimal with two places, and
            // calculate relies on that format when it strips the dots and turns the comma into a
            // decimal point.
            new FormattedTextWatcher(R.id.editText1)
                    .setListener(new FormattedTextWatcher.TextChangeListener()
                    {
                        @Override
                        public String onTextChange(Object sender, FormattedTextWatcher.TextChange textChange)
                        {
                            return textChange
                                    .toFormatter()
                                    .formatDecimal(2, true);
                        }
                    })
                    .attach();

            // Focus goes to the salary field and the keyboard opens so the user can type at once.
            views.textView(R.id.editText1).requestFocus();
            keyboard().show();
        }

        private void calculate()
        {
            double salary = 0.0;
            try
            {
                // Dots are dropped as grouping marks and the comma becomes the decimal point:
                // "1.234,56" becomes "1234.56", parsed as 1234.56. Text that still fails to parse
                // leaves salary at 0.0.
                salary = Double.parseDouble(
                        views.textView(R.id.editText1)
                                .getText().toString()
                                .replace(".", "")
                                .replace(",", ".")
                );
            }
            catch (Exception ignored) {}
            TaxCalculator taxResult =
                    new TaxCalculator(salary);
            // An invalid result, such as one from an empty field, keeps the user on the form
            // without a message; only a valid one moves to the result screen.
            if (taxResult.isValid())
                Navigator.getInstance().navigate("taxView", taxResult);
        }

    }

    /**
     * Offers two choices: the family allowance form, and the help list for that benefit.
     */
    protected class FamilyListScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_family_list);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            options()
                    .hideAll()
                    .apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("main");
                }
            });

            views.view(R.id.viewGroup1)
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Navigator.getInstance().navigate("familyForm");
                        }
                    });

            views.view(R.id.viewGroup2)
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Passes SALARIO_FAMILIA so HelpScreen loads
                            // R.raw.salario_familia_help instead of the INSS help.
                            Navigator.getInstance().navigate("helpView", BenefitType.SALARIO_FAMILIA);
                        }
                    });
        }

    }

    /**
     * Reads a salary and a number of children, rejects a salary that is not positive, and opens
     * the family result screen with a FamilyAllowance built from both.
     */
    protected class FamilyFormScreen
    {

        protected void show()
        {
            setLayout(R.layout.screen_family_form);

            titleBar()
                    .setBackEnabled(true).setTitle("");

            options()
                    .hideAll()
                    .show(R.id.coreActionSubmit)
                    .bind(R.id.coreActionSubmit, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            submit();
                        }
                    }).apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("familyList");
                }
            });

            views.button(R.id.coreButtonSubmit).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    submit();
                }
            });

            // populateSpinner also attaches the salary text watcher, so the field is formatted
            // before focus moves to it and the keyboard opens.
            this.populateSpinner();
            views.textView(R.id.editText1).requestFocus();
            keyboard().show();
        }

        private void populateSpinner()
        {
            // The same two-decimal formatting as the tax form is applied, which submit relies on
            // when it parses the text.
            new FormattedTextWatcher(R.id.editText1)
                    .setListener(new FormattedTextWatcher.TextChangeListener()
                    {
                        @Override
                        public String onTextChange(Object sender, FormattedTextWatcher.TextChange textChange)
                        {
                            return textChange
                                    .toFormatter()
                                    .formatDecimal(2, true);
                        }
                    })
                    .attach();

            List<Item> items = new ArrayList<>();
            // Titles come from R.array.familyChildreenList; submit uses the selected position
            // itself as the child count, so the entry at position n must stand for n children,
            // starting from zero.
            for (String title : res().getStringArray(R.array.familyChildreenList))
                items.add(new Item().put("title", title));
            new DropdownAdapter(R.id.spinner1)
                    .setItems(items)
                    .setView(R.layout.component_calendar_spinner_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    })
                    .setDropDownView(android.R.layout.simple_spinner_dropdown_item, new ViewFactory()
                    {
                        @Override
                        public View createView(Object sender, ViewHolder holder)
                        {
                            holder.views
                                    .textView(android.R.id.text1)
                                    .setText(
                                            holder.getItem()
                                                    .get("title")
                                                    .toString());
                            return holder.getView();
                        }
                    }).build();
        }

        private void submit()
        {
            double salary = 0.0;
            try
            {
                // Parsed the same way as the tax form: dots removed, comma turned into a decimal
                // point, and 0.0 kept if parsing fails.
                salary = Double.parseDouble(
                        views.textView(R.id.editText1)
                                .getText().toString()
                                .replace(".", "")
                                .replace(",", ".")
                );
            }
            catch (Exception ignored) {}
            // Zero, a negative amount and unparseable text all end here with the error toast and
            // focus back on the field; no navigation happens.
            if (salary <= 0)
            {
                toast().show(R.string.familySalaryEmptyError);
                views.textView(R.id.editText1).requestFocus();
            }
            else
            {
                // The spinner position becomes the child count directly: position 0 means no
                // children and position 2 means two.
                int numberOfChildren = views.spinner(R.id.spinner1).getSelectedItemPosition();
                FamilyAllowance familyData = new FamilyAllowance(salary, numberOfChildren);
                Navigator.getInstance().navigate("familyView", familyData);
            }
        }

    }

    /**
     * Shows a FamilyAllowance: a summary table with year, salary, child count and, when set, the
     * range, followed by an allow or deny block inflated into viewGroup1. setFamilyData must run
     * before show.
     */
    protected class FamilyViewScreen
    {

        private FamilyAllowance familyData;
        private TableAdapter familyTable;

        protected void show()
        {
            setLayout(R.layout.screen_family_view);
            titleBar()
                    .setBackEnabled(true).setTitle("");
            options()
                    .hideAll()
                    .show(R.id.coreActionShare)
                    .bind(R.id.coreActionShare, new OptionsMenu.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(Object sender, MenuItem menuItem)
                        {
                            shareFamily();
                        }
                    })
                    .apply();

            setOnBackListener(new BackHandler.Listener()
            {
                @Override
                public void onBack(Object sender)
                {
                    Navigator.getInstance().navigate("familyForm");
                }
            });

            // Rows are built before the content block, and buildShareText later reads both the
            // table and the text views in viewGroup1.
            buildRows();
            fillContent();
        }

        private void shareFamily()
        {
            sharing().share(new Action()
            {
                @Override
                public void run()
                {
                    buildShareText();
                }
            }, new Action()
            {
                @Override
                public void run()
                {
                    final boolean scrollState =
                            views.scrollView(R.id.coreScrollView)
                                    .isFillViewport();
                    sharing().capture(new Sharer.PreShareListener()
                    {
                        @Override
                        public void onPreShare(Object sender, Sharer.PreShareRequest preShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(false);
                        }
                    }, new Sharer.PostShareListener()
                    {
                        @Override
                        public void onPostShare(Object sender, Sharer.PostShareRequest postShareRequest)
                        {
                            views.scrollView(R.id.coreScrollView)
                                    .setFillViewport(scrollState);
                        }
                    });
                    sharing().shareImage();
                }
            });
        }

        /**
         * Walks the stored table items and writes the header as the R.string.resume line and each
         * other row as "label: value", then appends the block's texts.
         */
        private void buildShareText()
        {
            StringBuilder text = new StringBuilder();

            for (Item row : this.getFamilyTable().getItems())
                if (row.has(new String[]{"header"}))
                    text.append(res().getString(R.string.resume)).append("\n");
                else
                    text
                            .append(row.get("label").toString())
                            .append(": ")
                            .append(row.get("value").toString())
                            .append("\n");

            text.append("\n");
            // textView1 and textView2 hold the allow or deny title and text, whichever fillContent
            // inflated.
            text.append(views.scope(R.id.viewGroup1).textView(R.id.textView1).getText().toString()).append("\n");
            text.append(views.scope(R.id.viewGroup1).textView(R.id.textView2).getText().toString());
            // The benefit value is added only for a valid result, because textView3 is filled only
            // by fillAllow.
            if (this.getFamilyData().isValid())
            {
                text
                        .append("\n")
                        .append("\n")
                        .append(res().getString(R.string.benefitValue))
                        .append(": ")
                        .append(views.scope(R.id.viewGroup1).textView(R.id.textView3).getText().toString());
            }

            sharing().shareText(text.toString().trim(), R.string.mainFamily);
        }

        private void buildRows()
        {
            List<Item> resumeRows = new ArrayList<>();

            resumeRows.add(new Item()
                    .put("header", true));

            resumeRows.add(new Item()
                    .put("label", res().getString(R.string.yearReference))
                    .put("value", this.getFamilyData().getYear()));
            resumeRows.add(new Item()
                    .put("label", res().getString(R.string.familySalary))
                    .put("value", getViewFormatter().formatCurrency(this.getFamilyData().getSalary())));
            // The child count is padded to two digits, so 3 shows as "03" and 12 as "12".
            resumeRows.add(new Item()
                    .put("label", res().getString(R.string.familyNumberChildreen))
                    .put("value", String.format(Locale.getDefault(), "%02d", this.getFamilyData().getChildren())));
            // The range row appears only for a range above zero, so zero and negative ranges leave
            // the table with four items.
            if (this.getFamilyData().getRange() > 0)
                resumeRows.add(new Item()
                        .put("label", res().getString(R.string.range))
                        .put("value", res().getString(R.string.rangeFormat, this.getFamilyData().getRange())));

            final boolean alternateBackground =
                    res()
                            .getBoolean(R.bool.familyResumeAlternateBackground);

            // The tax view's row and header layouts are reused here, with striping switched by the
            // family resource flag.
            this.setFamilyTable(
                    new TableAdapter(R.id.tableLayout1)
                            .setItems(resumeRows)
                            .setView(TableAdapter.RowType.ROW,
                                    R.layout.component_tax_view_resume_table_row_item,
                                    new ViewFactory()
                                    {
                                        @Override
                                        public View createView(Object sender, ViewHolder holder)
                                        {
                                            if (holder.getItem().has(new String[]{"header"}))
                                            {
                                                holder
                                                        .setView(
                                                                holder
                                                                        .inflate(R.layout.component_tax_view_resume_table_row_header_item));
                                                return holder.getView();
                                            }
                                            else
                                            {
                                                holder
                                                        .views
                                                        .textView(R.id.textView1)
                                                        .setText(holder.getItem().get("label").toString());
                                                holder
                                                        .views
                                                        .textView(R.id.textView2)
                                                        .setText(holder.getItem().get("value").toString());

                                                if (alternateBackground)
                                                    getViewFormatter()
                                                            .alternateBackground(holder.getView(), holder.getPosition());

                                                return holder.getView();
                                            }
                                        }
                                    }
                            ).build()
            );
        }

        /**
         * Picks the allow or deny block from isValid; exactly one of them is inflated into
         * viewGroup1 on each show.
         */
        private void fillContent()
        {
            if (this.getFamilyData().isValid())
                this.fillAllow();
            else
                this.fillDeny();
        }

        /**
         * Inflates the deny layout into viewGroup1 and shows the deny title and the reason given
         * by the FamilyAllowance.
         */
        private void fillDeny()
        {
            activity().getLayoutInflater().inflate(R.layout.fragment_family_view_deny,
                    views.viewGroup(R.id.viewGroup1));
            ViewFinder groupViews = new ViewFinder().scope(R.id.viewGroup1).setRefresh(true);
            groupViews.textView(R.id.textView1).setText(R.string.benefitDenyTitle);
            groupViews.textView(R.id.textView2).setText(this.getFamilyData().getDenyReason());
        }

        /**
         * Inflates the allow layout into viewGroup1 and fills the title, description and benefit
         * amount, the amount formatted as currency.
         */
        private void fillAllow()
        {
            activity().getLayoutInflater().inflate(R.layout.fragment_family_view_allow,
                    views.viewGroup(R.id.viewGroup1));
            ViewFinder groupViews = new ViewFinder().scope(R.id.viewGroup1).setRefresh(true);
            groupViews.textView(R.id.textView1).setText(R.string.benefitAllowTitle);
            groupViews.textView(R.id.textView2).setText(R.string.benefitAllowDescription);
            groupViews.textView(R.id.textView3).setText(
                    getViewFormatter().formatCurrency(this.getFamilyData().getBenefit()));
        }

        private FamilyAllowance getFamilyData()
        {
            return familyData;
        }

        protected FamilyViewScreen setFamilyData(FamilyAllowance familyData)
        {
            this.familyData = familyData;
            return this;
        }

        private TableAdapter getFamilyTable()
        {
            return familyTable;
        }

        private void setFamilyTable(TableAdapter familyTable)
        {
            this.familyTable = familyTable;
        }

    }

    /**
     * Opens a fixed web page in an external app through a view intent; open() only forwards to
     * launchBrowser.
     */
    protected class BrowserLauncher
    {
        protected void open()
        {
            launchBrowser();
        }

        private void launchBrowser()
        {
            try
            {
                // ACTION_VIEW with an https Uri asks Android for an app that can show the page,
                // usually a browser.
                Intent intent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://meu.inss.gov.br/central/index.html"));
                // Any exception from startActivity, such as when no app can handle the intent, is
                // caught and replaced by the no-browser toast, so the screen stays open.
                activity().startActivity(intent);
            }
            catch (Exception ignored) { toast().show(R.string.errorNoBrowser); }
        }
    }

}
