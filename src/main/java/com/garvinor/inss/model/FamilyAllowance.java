/*
 * Works out a family allowance from a monthly salary and a number of children, using a bracket
 * table read from a bundled XML resource. The constructor does all the work in a fixed order. It
 * stores the inputs and parses the table into bracket objects. Then it validates and, only if
 * valid, takes the matched bracket's quota and multiplies it by the number of children. Results
 * are read back through getters. When validation fails, range, allowance and benefit stay 0 and
 * getDenyReason holds the message.
 */
package com.garvinor.inss.model;

import com.garvinor.inss.R;

import core.ui.Profile;
import core.ui.data.DataObject;
import core.utils.FileUtils;
import core.xml.XmlDocument;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FamilyAllowance {
    private XmlDocument table;
    private List<DataObject> brackets;
    /**
     * Number of the matched bracket; stays 0 when input is invalid or no bracket contains the
     * salary.
     */
    private int range;
    private double salary;
    private int children;
    /**
     * Per-child quota of the matched bracket; benefit is this times the number of children.
     */
    private double allowance;
    private double benefit;
    private String denyReason;

    /**
     * Order matters. Salary and children must be set before computeBenefit, which validates them,
     * and brackets must load first because the salary ceiling comes from them. The deny reason
     * starts empty and changes only when validation fails.
     */
    public FamilyAllowance(double salaryInput, int childrenInput) {
        setSalary(salaryInput);
        setChildren(childrenInput);
        setDenyReason("");
        loadTable();
        loadBrackets();
        computeBenefit();
    }

    /**
     * XmlDocument is built from a File, so the raw resource is first copied to a new temp file;
     * each instance makes its own copy.
     */
    private void loadTable() {
        File file = FileUtils.createDefaultTempFile();
        FileUtils.copyRawResource(R.raw.salario_familia, file);
        setTable(new XmlDocument(file));
    }

    /**
     * Reads the table's top-level year value; a value that is not an integer throws
     * NumberFormatException.
     */
    public int getYear() {
        return Integer.parseInt(getTable().getValue("year"));
    }

    private void loadBrackets() {
        List<DataObject> brackets = new ArrayList<>();
        int count = getTable().count("item");
        for (int n = 0; n != count; n++) {
            // Item paths are 1-based, hence n + 1: the first row is item[1]. Each field is parsed
            // as a number, so a malformed value throws during construction.
            int range = Integer.parseInt(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/range", n + 1)));
            double min = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/min", n + 1)));
            double max = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/max", n + 1)));
            double quota = Double.parseDouble(getTable().getValue(String.format(Locale.getDefault(), "item[%d]/quota", n + 1)));
            DataObject bracket = new DataObject();

            bracket.put("range", range).put("min", min).put("max", max).put("quota", quota);

            brackets.add(bracket);
        }
        setBrackets(brackets);
    }

    private void computeBenefit() {
        if (isValid()) {
            // The loop has no break, so a salary on a shared boundary takes the later bracket.
            // With [0,1000] quota 50 and [1000,2000] quota 30, a salary of 1000 ends with range 2
            // and allowance 30. A valid salary that falls in a gap between brackets keeps
            // allowance 0.
            for (DataObject bracket : getBrackets()) {
                if ((getSalary() >= bracket.get("min").asDouble()) &&
                        (getSalary() <= bracket.get("max").asDouble())) {
                    setRange(bracket.get("range").asInt());
                    setAllowance(bracket.get("quota").asDouble());
                }
            }

            double salaryFamily = 0;
            try {
                // For example, a quota of 50 with 3 children gives a benefit of 150.
                salaryFamily = getAllowance() * getChildren();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setBenefit(salaryFamily);
        }
    }

    private double maxSalary() {
        // Takes the largest max across all brackets, whatever their order. An empty table gives 0,
        // so any positive salary fails with the exceeded message.
        double limit = 0;
        for (DataObject bracket : getBrackets()) {
            limit = bracket.get("max").asDouble() > limit ? bracket.get("max").asDouble() : limit;
        }
        return limit;
    }

    /**
     * Checks run in order, and the first failure writes its message to the deny reason; calling
     * again overwrites it. Zero and negative salaries both get the empty-salary message.
     */
    public boolean isValid() {
        boolean result = false;

        // Only the first failing check sets a message. A salary of 0 with 0 children reports just
        // the empty-salary error.
        if (getSalary() <= 0) {
            setDenyReason(Profile.getInstance().getContent().getContext().getString(R.string.familySalaryEmptyError));
        } else if (getSalary() > maxSalary()) {
            setDenyReason(Profile.getInstance().getContent().getContext().getString(R.string.familySalaryExceededError, formatCurrency(maxSalary())));
        } else if (getChildren() < 1) {
            setDenyReason(Profile.getInstance().getContent().getContext().getString(R.string.familyChildrenEmptyError));
        } else {
            result = true;
        }

        return result;
    }

    private String formatCurrency(final double value) {
        // Formats as Brazilian currency, then inserts a space after the R$ symbol for the
        // exceeded-salary message.
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replace("R$", "R$ ");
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

    public int getChildren() {
        return children;
    }

    private void setChildren(int children) {
        this.children = children;
    }

    public String getDenyReason() {
        return denyReason;
    }

    private void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    public double getAllowance() {
        return allowance;
    }

    private void setAllowance(double allowance) {
        this.allowance = allowance;
    }

    public int getRange() {
        return range;
    }

    private void setRange(int range) {
        this.range = range;
    }

    public double getBenefit() {
        return benefit;
    }

    private void setBenefit(double benefit) {
        this.benefit = benefit;
    }
}
