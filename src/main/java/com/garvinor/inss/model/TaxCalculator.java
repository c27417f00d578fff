/*
 * Looks up an income-tax rate for a salary in a bracket table read from a bundled XML resource,
 * and applies it. The constructor only stores the salary and parses the brackets; nothing is
 * computed until getPercent or computeTax is called. isValid and getPercent apply the same two
 * checks. isValid shows the message through the messenger and returns false, while getPercent
 * throws AppException carrying it.
 */
package com.garvinor.inss.model;

import com.garvinor.inss.R;

import core.AppException;
import core.ui.Profile;
import core.ui.data.DataObject;
import core.utils.FileUtils;
import core.xml.XmlDocument;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaxCalculator {
    private XmlDocument table;
    private List<DataObject> brackets;
    private double salary;

    /**
     * The salary is stored before the table loads; the brackets need the parsed table, so
     * loadBrackets must come after loadTable.
     */
    public TaxCalculator(double salary) {
        setSalary(salary);
        loadTable();
        loadBrackets();
    }

    private void loadTable() {
        File file = FileUtils.createDefaultTempFile();
        // XmlDocument needs a File, so the raw tax resource is copied into a new temp file per
        // instance.
        FileUtils.copyRawResource(R.raw.tax, file);
        setTable(new XmlDocument(file));
    }

    private void loadBrackets() {
        List<DataObject> brackets = new ArrayList<>();
        int count = getTable().count("item");
        for (int n = 0; n != count; n++) {
            // Rows are addressed 1-based (item[1] is the first), which is why n + 1 is used.
            double min = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/min", n + 1)));
            double max = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/max", n + 1)));
            double percent = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/percent", n + 1)));
            DataObject bracket = new DataObject();

            bracket.put("min", min).put("max", max).put("percent", percent);

            brackets.add(bracket);
        }
        setBrackets(brackets);
    }

    public double getMaxSalary() {
        // Uses the last row's max, so this relies on the table listing the highest bracket last.
        // An empty table throws IndexOutOfBoundsException.
        return getBrackets().get(getBrackets().size() - 1).get("max").asDouble();
    }

    public boolean isValid() {
        boolean result = false;

        // Only a salary of exactly 0 is reported as empty here, unlike FamilyAllowance, which
        // checks <= 0.
        if (getSalary() == 0) {
            Profile.getInstance().getContent().getMessenger().show(R.string.taxSalaryEmptyError);
        } else if (getSalary() > getMaxSalary()) {
            String message = Profile.getInstance().getContent().getContext().getString(R.string.taxSalaryExceededError, formatCurrency(getMaxSalary()));
            Profile.getInstance().getContent().getMessenger().show(message);
        } else {
            result = true;
        }

        return result;
    }

    public double getPercent() {
        if (getSalary() == 0) {
            throw new AppException(R.string.taxSalaryEmptyError);
        } else if (getSalary() > getMaxSalary()) {
            String message = Profile.getInstance().getContent().getContext().getString(R.string.taxSalaryExceededError, formatCurrency(getMaxSalary()));
            throw new AppException(message);
        }

        double percent = 0;

        // The first matching bracket wins because of the break, so a boundary salary takes the
        // earlier row. A salary in no bracket leaves percent at 0, and the tax is 0.
        for (DataObject bracket : getBrackets()) {
            if ((getSalary() >= bracket.get("min").asDouble()) &&
                    (getSalary() <= bracket.get("max").asDouble())) {
                percent = bracket.get("percent").asDouble();
                break;
            }
        }

        return percent;
    }

    public double computeTax() {
        // For example, a salary of 3000 in a 9 percent bracket gives 3000 × 0.09 = 270.
        return getSalary() * (getPercent() / 100.0);
    }

    private String formatCurrency(final double value) {
        // Same pt-BR currency formatting as FamilyAllowance, with a space added after R$.
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replace("R$", "R$ ");
    }

    public int getYear() {
        return Integer.parseInt(getTable().getValue("year"));
    }

    public double getSalary() {
        return salary;
    }

    private void setSalary(double salary) {
        this.salary = salary;
    }

    private XmlDocument getTable() {
        return table;
    }

    private void setTable(XmlDocument table) {
        this.table = table;
    }

    private List<DataObject> getBrackets() {
        return brackets;
    }

    private void setBrackets(List<DataObject> brackets) {
        this.brackets = brackets;
    }
}
