/*
 * Checks the help screens. The benefit help lists six collapsible items and the family help four
 * of its own, and each row's icon must agree with whether its content is showing. Tapping toggles
 * an item, and a long press copies its content to the clipboard without opening it. Sharing lists
 * every title but only the content of open items.
 */
package com.garvinor.inss;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase
{
    private View item(int index)
    {
        return row(R.id.tableLayout1, index);
    }

    private boolean expanded(int index)
    {
        // getCreatedFromResId tells which drawable the icon was built from.
        int icon = shadowOf(((ImageView) item(index).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
        boolean shown = item(index).findViewById(R.id.textView2).getVisibility() == View.VISIBLE;
        // Asserts that the icon matches the state on every call, so each check also covers the
        // icon swap.
        assertEquals(shown ? R.drawable.ic_less : R.drawable.ic_more, icon);
        return shown;
    }

    @Test
    public void inssHelpExpandsCollapsesAndCopiesItsItems()
    {
        mainEntry(4);
        assertEquals(6, rows(R.id.tableLayout1));
        for (int i = 0; i != 6; i++)
            assertFalse(expanded(i));
        click(item(2));
        assertTrue(expanded(2));
        click(item(2));
        assertFalse(expanded(2));

        // A long press copies even a collapsed item's text and leaves the item collapsed.
        item(4).performLongClick();
        idle();
        String content = text(item(4), R.id.textView2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.coreMessageContentCopied), toast());
        assertFalse(expanded(4));

        back();
        assertNotNull(view(R.id.gridView1));
    }

    @Test
    public void familyHelpShowsItsOwnItemsAndReturnsToTheList()
    {
        mainEntry(4);
        String inssTitle = text(item(0), R.id.textView1);
        back();
        mainEntry(3);
        click(R.id.viewGroup2);
        assertEquals(4, rows(R.id.tableLayout1));
        // The family items differ from the benefit ones, compared by their first title.
        assertFalse(inssTitle.equals(text(item(0), R.id.textView1)));
        back();
        assertNotNull(view(R.id.viewGroup2));
        assertEquals(string(R.string.familyListHelp), childText(view(R.id.viewGroup2), 0));
    }

    @Test
    public void shareListsEveryTitleAndOnlyTheOpenContent()
    {
        mainEntry(4);
        click(item(1));
        String text = sharedText(string(R.string.helpTitle));
        assertTrue(text.startsWith("6 itens de ajuda\n\n"));
        for (int i = 0; i != 6; i++)
        {
            assertTrue(text.contains(text(item(i), R.id.textView1)));
            // Only item 1 was opened, so only its content may appear in the shared text.
            assertEquals(i == 1, text.contains(text(item(i), R.id.textView2)));
        }
    }
}
