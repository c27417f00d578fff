/*
 * Drives the payment calendar screen from the main grid. Each test picks an end digit and a salary
 * option on two spinners, submits, waits out the background load, and reads the table rows and the
 * shared text. Expected dates are fixed to the 2026 schedule, while the past-date colour is
 * compared against today, so the checks hold on any run date. The choices must survive leaving and
 * reopening the form.
 */
package com.garvinor.inss;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CalendarTest extends AppTestBase
{
    /**
     * Submits the form for a digit (its position in the spinner) and salary option, and waits for
     * the rows loaded in the background.
     */
    private void open(int digitPosition, int salaryPosition)
    {
        mainEntry(0);
        select(R.id.spinner1, digitPosition);
        select(R.id.spinner2, salaryPosition);
        // Clicked directly rather than through click(), so no idle runs before awaitProgress
        // checks for the progress dialog.
        view(R.id.coreButtonSubmit).performClick();
        awaitProgress();
    }

    private String rowText(int index)
    {
        return text(row(R.id.tableLayout1, index), R.id.textView1);
    }

    private boolean pastLayout(int index)
    {
        TextView row = (TextView) row(R.id.tableLayout1, index);
        // A row counts as past when its text colour equals the calendarPast resource.
        return row.getCurrentTextColor() == activity.getColor(R.color.calendarPast);
    }

    private static boolean beforeToday(int year, int month, int day)
    {
        return LocalDate.of(year, month, day).isBefore(LocalDate.now());
    }

    @Test
    public void formValidatesSavesAndRestoresTheChoices()
    {
        mainEntry(0);
        assertEquals(11, ((Spinner) view(R.id.spinner1)).getCount());
        assertEquals(2, ((Spinner) view(R.id.spinner2)).getCount());
        // Submitting with nothing selected must show the not-set toast and leave the form, with
        // spinner1, on screen.
        menu(R.id.coreActionSubmit);
        assertEquals(string(R.string.errorCalendarFormNotSetted), toast());
        assertNotNull(view(R.id.spinner1));
        back();

        open(3, 1);
        assertTrue(text(R.id.textView1).startsWith("Final do benefício: 3"));
        // The stored preference is the selected spinner position, here 3.
        assertEquals(3, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("calendarSpinnerLastDigitIndex", -1));
        back();
        assertEquals(3, ((Spinner) view(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(R.id.spinner2)).getSelectedItemPosition());
        back();
        assertNotNull(view(R.id.gridView1));
        mainEntry(0);
        assertEquals(3, ((Spinner) view(R.id.spinner1)).getSelectedItemPosition());
    }

    @Test
    public void viewListsTheDatesOfTheDigitAndSharesThem()
    {
        open(1, 1);
        // Position 1 with salary option 1 is digit 1 above one minimum wage. The table is one
        // header row plus two dates.
        assertEquals("Final do benefício: 1\nbenefícios acima de um salário mínimo", text(R.id.textView1));
        assertEquals(3, rows(R.id.tableLayout1));
        assertEquals("Calendário de pagamentos 2026", rowText(0));
        // Dates within the reference year show the day and month name, while the one in the next
        // year shows the full date.
        assertEquals("01/dez", rowText(1));
        assertEquals(beforeToday(2026, 12, 1), pastLayout(1));
        assertEquals("04/01/2027", rowText(2));
        assertEquals(beforeToday(2027, 1, 4), pastLayout(2));

        assertEquals("Final do benefício: 1\nbenefícios acima de um salário mínimo\n\nCalendário de pagamentos 2026\n01/dez\n04/01/2027",
                sharedText(string(R.string.mainCalendar)));

        back();
        assertNotNull(view(R.id.spinner1));
        back();
        open(2, 1);
        assertEquals("02/dez", rowText(1));
    }

    @Test
    public void datesMatchEveryDigitOfAListAndTheSalaryOption()
    {
        // position 6 of the spinner is the digit 6, paid with 1 in "1,6"
        open(6, 1);
        assertEquals("01/dez", rowText(1));
        assertEquals("04/01/2027", rowText(2));
        back();
        back();

        // one minimum wage: digit 1 alone, November and December of the reference year
        open(1, 0);
        assertEquals(3, rows(R.id.tableLayout1));
        assertEquals("24/nov", rowText(1));
        assertEquals("18/dez", rowText(2));
        assertEquals(beforeToday(2026, 12, 18), pastLayout(2));
        View header = row(R.id.tableLayout1, 0);
        // The header row must not take the past colour.
        assertNotEquals(activity.getColor(R.color.calendarPast), ((TextView) header).getCurrentTextColor());
    }
}
