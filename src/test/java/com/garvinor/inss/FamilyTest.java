/*
 * Exercises the family allowance flow: a list leading to the form and to help, a form with a
 * masked salary field and a children spinner, and a result screen with the summary, the decision
 * and the share text. The last test checks FamilyAllowance directly. It pins the ceiling at
 * 1906.04, the per-child amount and the order in which deny reasons are chosen. Amounts are
 * compared through compact, so the space after the currency sign does not matter.
 */
package com.garvinor.inss;

import android.widget.Spinner;

import com.garvinor.inss.model.FamilyAllowance;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FamilyTest extends AppTestBase
{
    /**
     * Opens the form from the list, types the salary as cents digits, picks the number of children
     * by spinner position and submits.
     */
    private void submit(String digits, int children)
    {
        mainEntry(3);
        click(R.id.viewGroup1);
        type(digits);
        select(R.id.spinner1, children);
        click(R.id.coreButtonSubmit);
    }

    private String cell(int row)
    {
        // Summary cells come from textView2 of each row: row 1 is the year, 2 the salary, 3 the
        // children and 4 the bracket.
        return text(row(R.id.tableLayout1, row), R.id.textView2);
    }

    private String result(int id)
    {
        return text(view(R.id.viewGroup1), id);
    }

    @Test
    public void listOpensTheFormAndTheFamilyHelp()
    {
        mainEntry(3);
        click(R.id.viewGroup1);
        assertNotNull(view(R.id.editText1));
        back();
        click(R.id.viewGroup2);
        assertEquals(4, rows(R.id.tableLayout1));
        back();
        back();
        assertNotNull(view(R.id.gridView1));
    }

    @Test
    public void formRejectsAnEmptySalaryAndKeepsTheFocus()
    {
        mainEntry(3);
        click(R.id.viewGroup1);
        Spinner children = view(R.id.spinner1);
        assertEquals(11, children.getCount());
        assertEquals("Nenhum", ((core.ui.adapter.Item) children.getItemAtPosition(0)).get("title").toString());
        type("150000");
        // Digits fill from the right as cents, so typing 150000 shows 1.500,00.
        assertEquals("1.500,00", text(R.id.editText1));
        ((android.widget.EditText) view(R.id.editText1)).setText("");
        // the button takes the focus, as it does when reached with a keyboard
        view(R.id.coreButtonSubmit).setFocusableInTouchMode(true);
        view(R.id.coreButtonSubmit).requestFocus();
        assertFalse(view(R.id.editText1).hasFocus());
        click(R.id.coreButtonSubmit);
        assertEquals(string(R.string.familySalaryEmptyError), toast());
        // An empty salary rejects the submit with a toast and moves the focus back to the salary
        // field.
        assertTrue(view(R.id.editText1).hasFocus());
        type("0");
        menu(R.id.coreActionSubmit);
        assertNull(view(R.id.viewGroup1));
    }

    @Test
    public void eligibleFamilyGetsTheQuotaTimesTheChildren()
    {
        submit("150000", 2);
        assertEquals("2025", cell(1));
        assertEquals("R$1.500,00", compact(cell(2)));
        assertEquals("02", cell(3));
        assertEquals("Faixa 1", cell(4));
        assertEquals(string(R.string.benefitAllowTitle), result(R.id.textView1));
        // Two children in bracket 1 pay 130,00, so the quota is 65,00 per child.
        assertEquals("R$130,00", compact(result(R.id.textView3)));
        String share = sharedText(string(R.string.mainFamily));
        assertTrue(share.startsWith("Resumo\nAno de referência: 2025\n"));
        assertTrue(share.contains("Número de filhos: 02\nFaixa: Faixa 1\n\nBenefício concedido\n"));
        assertTrue(compact(share).endsWith("Valordobenefício:R$130,00"));
        back();
        assertNotNull(view(R.id.spinner1));
    }

    @Test
    public void familyWithoutChildrenOrAboveTheCeilingIsDenied()
    {
        submit("150000", 0);
        assertEquals(4, rows(R.id.tableLayout1));
        assertEquals(string(R.string.benefitDenyTitle), result(R.id.textView1));
        // Zero children is denied with the children reason, even though the salary is within the
        // ceiling.
        assertEquals(string(R.string.familyChildrenEmptyError), result(R.id.textView2));
        String share = sharedText(string(R.string.mainFamily));
        assertTrue(share.endsWith("Benefício negado\n" + string(R.string.familyChildrenEmptyError)));
        back();
        back();
        back();

        submit("200000", 1);
        // 2.000,00 is above the 1.906,04 ceiling, and the reason quotes that ceiling.
        assertTrue(result(R.id.textView2).startsWith("O salário passa do limite de R$"));
        assertTrue(compact(result(R.id.textView2)).contains("R$1.906,04"));
    }

    @Test
    public void allowanceRulesChooseTheBracketAndTheFirstDenyReason()
    {
        FamilyAllowance top = new FamilyAllowance(1906.04, 3);
        assertTrue(top.isValid());
        // The ceiling itself still falls in bracket 1, and 3 children times 65 gives 195.
        assertEquals(1, top.getRange());
        assertEquals(195.0, top.getBenefit(), 0.001);

        FamilyAllowance above = new FamilyAllowance(1906.05, 1);
        assertFalse(above.isValid());
        assertEquals(0, above.getRange());
        // Above the ceiling, both the bracket and the benefit are 0.
        assertEquals(0, above.getBenefit(), 0);
        assertTrue(compact(above.getDenyReason()).contains("R$1.906,04"));

        // A salary of zero or below is reported before missing children, so (0, 0) gets the salary
        // reason.
        assertEquals(string(R.string.familySalaryEmptyError), new FamilyAllowance(0, 0).getDenyReason());
        assertEquals(string(R.string.familySalaryEmptyError), new FamilyAllowance(-5, 2).getDenyReason());
        assertEquals(string(R.string.familyChildrenEmptyError), new FamilyAllowance(1000, 0).getDenyReason());
    }
}
