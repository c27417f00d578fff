/*
 * Holds an extract as header values plus income and deduction lines, and merges the lines for
 * display. getSummary returns the headers exactly as stored. getEntries builds a new list on each
 * call.
 */
package com.garvinor.inss.model;

import com.garvinor.inss.R;

import core.ui.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExtractSummary {
    private List<String> headers;
    private List<String> incomes;
    private List<String> deductions;
    private String subtotal;

    /**
     * Headers are the summary values in the order the extract screen reads them; incomes and
     * deductions are lines of the form "label//value".
     */
    public ExtractSummary(List<String> headers, List<String> incomes, List<String> deductions, String subtotal) {
        this.headers = headers;
        this.incomes = incomes;
        this.deductions = deductions;
        this.subtotal = subtotal;
    }

    public List<String> getSummary() {
        return headers;
    }

    private List<String> getIncomes() {
        return incomes;
    }

    private List<String> getDeductions() {
        return deductions;
    }

    /**
     * Incomes come first, then deductions, then a net-value line. Both lists must be non-null
     * because each is iterated.
     */
    public List<String> getEntries() {
        List<String> entries = new ArrayList<>();
        for (String income : getIncomes()) {
            entries.add(income);
        }
        for (String deduction : getDeductions()) {
            entries.add(deduction);
        }
        // The net line uses the same "label//value" shape, with its label taken from the current
        // context's resources. For example, a subtotal "1.200,00" gives "<netValue
        // label>//1.200,00".
        entries.add(String.format(Locale.getDefault(), "%s//%s", Profile.getInstance().getContent().getContext().getString(R.string.netValue), getSubtotal()));
        return entries;
    }

    private String getSubtotal() {
        return subtotal;
    }
}
