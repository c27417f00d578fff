/*
 * Covers the extract entry, which only sends the user to the benefit site in a browser. It also
 * covers the extract view, which shows a summary handed in directly through the profile. The view
 * test fixes which summary field lands in which text view, how "name//amount" lines split into
 * table rows, and the order of the shared text.
 */
package com.garvinor.inss;

import android.content.Intent;

import com.garvinor.inss.model.ExtractSummary;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtractTest extends AppTestBase
{
    private static final String SITE = "https://meu.inss.gov.br/central/index.html";

    @Test
    public void extractEntryOpensTheSiteOrSaysThereIsNoBrowser()
    {
        mainEntry(1);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(SITE, intent.getDataString());

        // checkActivities(true) makes starting an unresolvable intent throw, so the entry must
        // start nothing, show the no-browser toast and stay on the grid.
        shadowOf(activity.getApplication()).checkActivities(true);
        mainEntry(1);
        assertNull(nextStarted());
        assertEquals(string(R.string.errorNoBrowser), toast());
        assertNotNull(view(R.id.gridView1));
    }

    @Test
    public void extractHandedInShowsItsSummaryAndLines()
    {
        // The twelve fields feed the header by position: the first is the benefit number, the
        // second the name, and the sixth and seventh the period shown as "start - end".
        profile().callExtractView(new ExtractSummary(
                Arrays.asList("123.456.789-0", "MARIA DA SILVA", "Aposentadoria por idade", "123.456.789-00", "01/01/1960",
                        "01/2026", "12/2026", "Banco do Brasil", "Agência 1234", "Conta 5678", "Ativo", "01/01/2020"),
                Arrays.asList("Mensalidade//R$ 1.518,00", "Abono//R$ 100,00"),
                Arrays.asList("Consignado//R$ 200,00"),
                "R$ 1.418,00"));
        idle();
        assertEquals("MARIA DA SILVA", text(view(R.id.viewGroup1), R.id.textView1));
        assertEquals("123.456.789-0", text(view(R.id.viewGroup1), R.id.textView2));
        assertEquals("Aposentadoria por idade", text(view(R.id.viewGroup1), R.id.textView3));
        assertEquals("01/2026 - 12/2026", text(view(R.id.viewGroup1), R.id.textView6));
        assertEquals("01/01/2020", text(view(R.id.viewGroup1), R.id.textView11));
        // Two credit lines and one debit line give three rows, and the net value is appended as
        // the fourth.
        assertEquals(4, rows(R.id.tableLayout1));
        assertEquals("Consignado", text(row(R.id.tableLayout1, 2), R.id.textView1));
        assertEquals("Valor líquido", text(row(R.id.tableLayout1, 3), R.id.textView1));
        assertEquals("R$ 1.418,00", text(row(R.id.tableLayout1, 3), R.id.textView2));

        assertEquals("MARIA DA SILVA\nNúmero do benefício: 123.456.789-0\n\nMensalidade: R$ 1.518,00\nAbono: R$ 100,00\n"
                + "Consignado: R$ 200,00\nValor líquido: R$ 1.418,00", sharedText(string(R.string.mainExtract)));

        back();
        // Back from the extract view starts the site intent again.
        assertEquals(SITE, nextStarted().getDataString());
        assertTrue(rows(R.id.tableLayout1) == 4);
    }
}
