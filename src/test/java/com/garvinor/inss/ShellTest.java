/*
 * Tests the shell around the screens: the main grid of six entries and where each leads, back from
 * the toolbar and the system, and cache cleanup when the activity is destroyed. It also checks
 * which options-menu items each screen shows, the ad request on back, and the profile and
 * named-navigation calls that open screens directly. Navigation by name takes optional arguments,
 * throws AppException for an unknown name, and its back skips the extract form, which only starts
 * the browser.
 */
package com.garvinor.inss;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvinor.inss.model.FamilyAllowance;
import com.garvinor.inss.model.TaxCalculator;

import org.junit.Test;

import java.io.File;
import java.util.Locale;

import adnetwork.InterstitialAd;
import core.AppException;
import core.ui.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTestBase
{
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.garvinor.inss";

    @Test
    public void startShowsSixEntriesThatEachOpenTheirScreen()
    {
        // The pt-rBR qualifier is expected to set the default Locale as well.
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        ViewGroup grid = view(R.id.gridView1);
        assertEquals(6, grid.getChildCount());
        int[] titles = {R.string.mainCalendar, R.string.mainExtract, R.string.mainDiscount, R.string.mainFamily, R.string.mainHelp, R.string.coreActionRate};
        int[] images = {R.drawable.ic_main_calendar, R.drawable.ic_main_extract, R.drawable.ic_main_discount, R.drawable.ic_main_family, R.drawable.ic_main_help, R.drawable.ic_main_rate_us};
        // Each cell's title and drawable must follow this order, which the mainEntry indices in
        // every test rely on.
        for (int i = 0; i != 6; i++)
        {
            View cell = grid.getChildAt(i);
            assertEquals(string(titles[i]), text(cell, R.id.textView1));
            assertEquals(images[i], shadowOf(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        }

        mainEntry(0);
        assertNotNull(view(R.id.spinner2));
        back();
        mainEntry(1);
        // The extract entry starts the browser and stays on the grid, so no back is needed before
        // the next entry.
        assertEquals("https://meu.inss.gov.br/central/index.html", nextStarted().getDataString());
        mainEntry(2);
        assertEquals(string(R.string.taxListForm), childText(view(R.id.viewGroup1), 0));
        back();
        mainEntry(3);
        assertEquals(string(R.string.familyListForm), childText(view(R.id.viewGroup1), 0));
        back();
        mainEntry(4);
        assertEquals(string(R.string.helpTitle), activity.getTitle().toString());
        back();
        // The sixth entry opens the store page rather than a screen.
        mainEntry(5);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }


    @Test
    public void backRunsTheScreenListenerAndLeavesFromMain()
    {
        mainEntry(2);
        // The toolbar home item acts as back: from the tax list it returns to the grid without
        // finishing the activity.
        menu(android.R.id.home);
        assertNotNull(view(R.id.gridView1));
        assertFalse(activity.isFinishing());

        File cache = activity.getCacheDir();
        mainEntry(2);
        click(R.id.viewGroup2);
        // Opening the tax table from the tax list writes into the cache directory.
        assertTrue(cache.list().length > 0);
        back();
        back();
        back();
        // Back from the grid finishes the activity, and destroying it empties the cache.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, cache.list().length);
    }

    @Test
    public void optionsMenuShowsEachScreensItemsAndRunsTheSharedOnes()
    {
        assertTrue(menuShows(R.id.coreActionRate));
        assertTrue(menuShows(R.id.coreActionShareToFriend));
        assertTrue(menuShows(R.id.coreActionAbout));
        // On the grid only rate, share-to-friend and about show, while share and submit are
        // hidden.
        assertFalse(menuShows(R.id.coreActionShare));
        assertFalse(menuShows(R.id.coreActionSubmit));

        menu(R.id.coreActionRate);
        assertEquals(STORE, nextStarted().getDataString());

        menu(R.id.coreActionShareToFriend);
        String text = chooser(string(R.string.coreActionShareToFriend)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("INSS") && text.contains(STORE));

        // Result screens show share and hide about. From the tax table, about still runs from the
        // menu, and back returns to the table with its 2025 header.
        profile().callFamilyView(new FamilyAllowance(1000, 3));
        idle();
        assertTrue(menuShows(R.id.coreActionShare));
        assertFalse(menuShows(R.id.coreActionAbout));
        profile().callTaxTableView();
        idle();
        assertTrue(menuShows(R.id.coreActionShare));
        assertFalse(menuShows(R.id.coreActionSubmit));
        menu(R.id.coreActionAbout);
        assertEquals("INSS", text(R.id.textView1));
        assertEquals("Versão 1.0", text(R.id.textView2));
        back();
        assertEquals(string(R.string.taxTableViewHeader, "2025"), text(row(R.id.tableLayout1, 0), R.id.textView1));
    }

    @Test
    public void backAsksTheAdNetworkForAnInterstitial()
    {
        // Compares against the earlier count rather than zero.
        int before = InterstitialAd.requests();
        mainEntry(3);
        back();
        // One back from the family list makes exactly one interstitial request and still reaches
        // the grid.
        assertEquals(before + 1, InterstitialAd.requests());
        assertNotNull(view(R.id.gridView1));
    }

    @Test
    public void profileCallsOpenTheScreens()
    {
        // Each profile call switches screens at once and is checked without idle, except the
        // calendar view, whose rows load in the background.
        profile().callTaxList();
        assertEquals(string(R.string.taxListTable), childText(view(R.id.viewGroup2), 0));
        profile().callFamilyList();
        assertEquals(string(R.string.familyListHelp), childText(view(R.id.viewGroup2), 0));
        profile().callTaxForm();
        assertNotNull(view(R.id.editText1));
        assertNull(view(R.id.spinner1));
        profile().callFamilyForm();
        assertNotNull(view(R.id.spinner1));
        assertNull(view(R.id.spinner2));
        profile().callCalendarForm();
        assertNotNull(view(R.id.spinner2));
        profile().callCalendarView(5, true);
        awaitProgress();
        assertTrue(text(R.id.textView1).startsWith("Final do benefício: 5"));
        profile().callTaxView(new TaxCalculator(2000));
        // For a salary of 2000, the row at index 3 holds the rate 9,0%.
        assertEquals("9,0%", text(row(R.id.tableLayout1, 3), R.id.textView2));
        profile().callTaxTableView();
        assertEquals(string(R.string.taxTableViewHeader, "2025"), text(row(R.id.tableLayout1, 0), R.id.textView1));
        profile().callHelpView(AppFragment.BenefitType.INSS);
        assertEquals(6, rows(R.id.tableLayout1));
        profile().callFamilyView(new FamilyAllowance(1000, 1));
        assertEquals(string(R.string.benefitAllowTitle), text(view(R.id.viewGroup1), R.id.textView1));
        profile().callExtractForm();
        // The extract form call starts the browser instead of showing a form.
        assertEquals("https://meu.inss.gov.br/central/index.html", nextStarted().getDataString());
    }

    @Test
    public void navigationByNameCarriesArgumentsAndBackSkipsActions()
    {
        Navigator.getInstance().navigate("helpView", AppFragment.BenefitType.SALARIO_FAMILIA);
        assertEquals(4, rows(R.id.tableLayout1));
        try
        {
            // An unknown name throws an AppException whose message names it.
            Navigator.getInstance().navigate("nowhere");
            fail();
        }
        catch (AppException expected)
        {
            assertTrue(expected.getMessage().contains("nowhere"));
        }

        Navigator.getInstance().navigate("main");
        Navigator.getInstance().navigate("extractForm");
        Navigator.getInstance().navigate("helpView", AppFragment.BenefitType.INSS);
        // Back from the help view skips the extract form, which only started the browser, and
        // lands on main. A second back returns to the family help opened first.
        Navigator.getInstance().back();
        assertNotNull(view(R.id.gridView1));
        Navigator.getInstance().back();
        assertEquals(4, rows(R.id.tableLayout1));
    }
}
