/*
 * Sets up the app's preferences and config in configure. It also exposes one call method per
 * destination. Each call method hands navigate a route name, plus arguments of the same types that
 * AppContent's build methods take for that screen, such as a TaxCalculator for "taxView". The cast
 * in getContent lets callers reach AppContent's build methods directly.
 */
package com.garvinor.inss;

import com.garvinor.inss.model.ExtractSummary;
import com.garvinor.inss.model.FamilyAllowance;
import com.garvinor.inss.model.TaxCalculator;

import core.preferences.Preference;
import core.preferences.PreferenceSet;
import core.preferences.PreferenceType;
import core.ui.Profile;
import core.ui.config.Config;

public class AppProfile extends Profile {
    @Override
    public AppContent getContent() {
        return (AppContent) super.getContent();
    }

    @Override
    protected void configure() {
        // Declares every stored preference with its type and default: firstRun starts true, both
        // calendar spinner indexes start at 0, and four string entries hold extract form fields.
        // The set is marked as not encrypted.
        setPreferences(new PreferenceSet().add(
            new Preference("firstRun", true, PreferenceType.BOOLEAN),
            new Preference("calendarSpinnerLastDigitIndex", 0, PreferenceType.INTEGER),
            new Preference("calendarSpinnerSalaryIndex", 0, PreferenceType.INTEGER),
            new Preference("extractBenefitNumber", "", PreferenceType.STRING),
            new Preference("extractBirthday", "", PreferenceType.STRING),
            new Preference("extractBenefitName", "", PreferenceType.STRING),
            new Preference("extractCpf", "", PreferenceType.STRING)).setEncrypted(false));

        // The config is enabled with test mode off, and its encoded value and hash list are passed
        // on unchanged.
        setConfig(new Config()
                .setEncodedValue(new int[]{137, 135, 83, 135, 150, 150, 83, 150, 155, 136, 83, 93, 92, 92, 88, 89, 86, 94, 89, 89, 94, 93, 94, 86, 95, 88, 94, 85, 94, 95, 95, 90, 90, 93, 94, 92, 95, 87})
                .setHashes(new String[]{"062C5EEA628557BB4B6AF964E586AD72"})
                .setEnabled(true)
                .setTestMode(false));
    }

    @Override
    protected void initialize() {

    }

    /**
     * The benefit type goes along as a navigation argument so the help screen can be set to it.
     */
    public void callHelpView(AppFragment.BenefitType benefitType) {
        navigate("helpView", benefitType);
    }

    public void callCalendarForm() {
        navigate("calendarForm");
    }

    public void callTaxList() {
        navigate("taxList");
    }

    public void callFamilyList() {
        navigate("familyList");
    }

    public void callTaxForm() {
        navigate("taxForm");
    }

    public void callFamilyForm() {
        navigate("familyForm");
    }

    public void callExtractForm() {
        navigate("extractForm");
    }

    public void callExtractView(ExtractSummary extract) {
        navigate("extractView", extract);
    }

    public void callFamilyView(FamilyAllowance familyData) {
        navigate("familyView", familyData);
    }

    public void callTaxView(TaxCalculator taxResult) {
        navigate("taxView", taxResult);
    }

    public void callTaxTableView() {
        navigate("taxTableView");
    }

    /**
     * Arguments are passed in the same order buildCalendarView declares them: last digit, then the
     * one-salary flag.
     */
    public void callCalendarView(Integer lastDigit, Boolean oneSalary) {
        navigate("calendarView", lastDigit, oneSalary);
    }
}
