/*
 * Drives the contribution feature under Robolectric: main-screen entry 2 opens a list whose first
 * item leads to a salary form and whose second leads to a band table. The form leads to a result
 * table, and TaxCalculator is also checked directly. Each test works through AppTestBase helpers
 * and reads views by id, so its asserts depend on the order of its clicks and back presses.
 */
package com.garvinor.inss;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garvinor.inss.model.TaxCalculator;

import org.junit.Test;

import core.AppException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TaxTest extends AppTestBase
{
    private void openForm()
    {
        mainEntry(2);
        click(R.id.viewGroup1);
    }

    /**
     * Reads the view with the given id inside one row of tableLayout1. Row 0 is a heading, as the
     * asserts in the tests below show.
     */
    private String cell(int row, int id)
    {
        return text(row(R.id.tableLayout1, row), id);
    }

    @Test
    public void listOpensTheFormAndTheTable()
    {
        mainEntry(2);
        click(R.id.viewGroup1);
        assertNotNull(view(R.id.editText1));
        back();
        click(R.id.viewGroup2);
        // Five rows: a title row followed by four bands, per the table test.
        assertEquals(5, rows(R.id.tableLayout1));
        back();
        back();
        assertNotNull(view(R.id.gridView1));
    }

    @Test
    public void formFormatsAsTypedAndRejectsEmptyAndTooHighSalaries()
    {
        openForm();
        // Digits are read as cents and shift left with each keystroke: "1" shows 0,01, "12" shows
        // 0,12, and "123456" shows 1.234,56.
        type("1");
        assertEquals("0,01", text(R.id.editText1));
        type("2");
        assertEquals("0,12", text(R.id.editText1));
        type("3456");
        assertEquals("1.234,56", text(R.id.editText1));

        ((EditText) view(R.id.editText1)).setText("");
        click(R.id.coreButtonSubmit);
        assertEquals(string(R.string.taxSalaryEmptyError), toast());
        // Typed as cents, 1000000 is R$ 10.000,00, above the 8.157,41 ceiling. The form stays
        // open, since editText1 is still found afterwards.
        type("1000000");
        menu(R.id.coreActionSubmit);
        assertTrue(toast().startsWith("O salário não pode passar do teto de R$"));
        assertTrue(toast().endsWith("8.157,41"));
        assertNotNull(view(R.id.editText1));

        ((EditText) view(R.id.editText1)).setText("");
        type("123456");
        ((EditText) view(R.id.editText1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(cell(2, R.id.textView2).endsWith("1.234,56"));
    }

    @Test
    public void resultShowsTheBandAndTheContribution()
    {
        openForm();
        type("123456");
        click(R.id.coreButtonSubmit);
        assertEquals(string(R.string.resume), childText(row(R.id.tableLayout1, 0), 0));
        assertEquals("2025", cell(1, R.id.textView2));
        assertEquals("7,5%", cell(3, R.id.textView2));
        View row = row(R.id.tableLayout1, 1);
        assertTrue(row.findViewById(R.id.textView2).getRight() <= row.getWidth() - row.getPaddingRight());
        // 7,5% of 1.234,56 is 92,592, which shows rounded as 92,59.
        assertTrue(text(R.id.textView3).endsWith("92,59"));
        String share = sharedText(string(R.string.taxListForm));
        assertTrue(share.startsWith("Ano de referência: 2025\nSalário de contribuição: R$"));
        assertTrue(share.contains("\nAlíquota: 7,5%\nValor da contribuição: R$"));
        assertFalse(share.contains("null"));

        back();
        // 3.000,00 falls in the 12% band, giving 360,00.
        type("300000");
        click(R.id.coreButtonSubmit);
        assertEquals("12,0%", cell(3, R.id.textView2));
        assertTrue(text(R.id.textView3).endsWith("360,00"));
    }


    @Test
    public void tableListsEveryBandWithAlternatingColours()
    {
        mainEntry(2);
        click(R.id.viewGroup2);
        assertEquals("Tabela de contribuição 2025", cell(0, R.id.textView1));
        assertEquals("AtéR$1.518,00", compact(cell(1, R.id.textView1)));
        assertEquals("7.5 %", cell(1, R.id.textView2));
        // Row 4 is the top band, which ends at the ceiling. The cells are compared through
        // compact(), whose expected strings carry no spaces.
        assertEquals("DeR$4.190,84atéR$8.157,41", compact(cell(4, R.id.textView1)));
        assertEquals("14 %", cell(4, R.id.textView2));
        assertNotEquals(((ColorDrawable) row(R.id.tableLayout1, 1).getBackground()).getColor(),
                ((ColorDrawable) row(R.id.tableLayout1, 2).getBackground()).getColor());

        String share = sharedText(string(R.string.taxListTable));
        // One header line plus one line per band.
        String[] lines = share.split("\n");
        assertEquals(5, lines.length);
        assertEquals("Salário de contribuição: Alíquota", lines[0]);
        assertTrue(lines[4].endsWith(": 14 %"));
        back();
        assertNotNull(view(R.id.viewGroup2));
    }

    @Test
    public void calculatorTakesTheLowerBandOnABoundaryAndRejectsZeroAndTheCeiling()
    {
        // A salary exactly on a band limit stays in the lower band: 1518.00 gives 7.5, while one
        // cent more gives 9.
        assertEquals(7.5, new TaxCalculator(1518.00).getPercent(), 0);
        assertEquals(9, new TaxCalculator(1518.01).getPercent(), 0);
        assertEquals(14, new TaxCalculator(8157.41).getPercent(), 0);
        // 180.0 is a flat 9% of the whole 2000, not a sum over bands.
        assertEquals(180.0, new TaxCalculator(2000).computeTax(), 0.001);

        TaxCalculator zero = new TaxCalculator(0);
        assertFalse(zero.isValid());
        // isValid() shows the empty-salary toast itself, and computeTax() throws AppException with
        // that same message.
        assertEquals(string(R.string.taxSalaryEmptyError), toast());
        try
        {
            zero.computeTax();
            fail();
        }
        catch (AppException expected)
        {
            assertEquals(string(R.string.taxSalaryEmptyError), expected.getMessage());
        }
        try
        {
            // One cent above the ceiling already throws from getPercent().
            new TaxCalculator(8157.42).getPercent();
            fail();
        }
        catch (AppException expected)
        {
            assertTrue(expected.getMessage().endsWith("8.157,41"));
        }
    }

    @Test
    public void typedNumbersKeepTheirDigitsWhenEditedOrLong()
    {
        openForm();
        type("123456");
        EditText editText = view(R.id.editText1);
        // Deleting the last character drops the last digit and reformats, so 1.234,56 becomes
        // 123,45.
        editText.getText().delete(editText.length() - 1, editText.length());
        assertEquals("123,45", text(R.id.editText1));
        type("6789");
        assertEquals("1.234.567,89", text(R.id.editText1));
        // "00" shows as 0,00.
        editText.setText("00");
        assertEquals("0,00", text(R.id.editText1));
    }
}
