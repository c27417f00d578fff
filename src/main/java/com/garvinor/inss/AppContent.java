/*
 * Turns navigation requests into visible screens. Each build method gets a screen from the app
 * fragment, passes it any data through chained setters, and then calls show. buildMain and
 * buildMenu override base hooks. buildExtractForm opens a browser launcher instead of showing a
 * screen.
 */
package com.garvinor.inss;

import com.garvinor.inss.model.ExtractSummary;
import com.garvinor.inss.model.FamilyAllowance;
import com.garvinor.inss.model.TaxCalculator;

import core.ui.Content;

public class AppContent extends Content {
    /**
     * Narrows the base fragment to AppFragment so the screen getters are reachable; a different
     * fragment type would throw ClassCastException here.
     */
    @Override
    public AppFragment getFragment() {
        return (AppFragment) super.getFragment();
    }

    @Override
    public void buildMain() {
        getFragment().getMainScreen().show();
    }

    public void buildHelpView(AppFragment.BenefitType benefitType) {
        getFragment().getHelpScreen().setBenefitType(benefitType).show();
    }

    public void buildTaxList() {
        getFragment().getTaxListScreen().show();
    }

    public void buildFamilyList() {
        getFragment().getFamilyListScreen().show();
    }

    public void buildTaxForm() {
        getFragment().getTaxFormScreen().show();
    }

    public void buildFamilyForm() {
        getFragment().getFamilyFormScreen().show();
    }

    /**
     * No in-app screen is built; the extract form is handed to the fragment's browser launcher.
     */
    public void buildExtractForm() {
        getFragment().getBrowserLauncher().open();
    }

    public void buildExtractView(ExtractSummary extract) {
        getFragment().getExtractViewScreen().setExtract(extract).show();
    }

    public void buildTaxView(TaxCalculator taxResult) {
        getFragment().getTaxViewScreen().setTaxResult(taxResult).show();
    }

    public void buildFamilyView(FamilyAllowance familyData) {
        getFragment().getFamilyViewScreen().setFamilyData(familyData).show();
    }

    public void buildTaxTableView() {
        getFragment().getTaxTableScreen().show();
    }

    public void buildCalendarForm() {
        getFragment().getCalendarFormScreen().show();
    }

    /**
     * Both setters run before show, so the calendar screen already has its digit and salary flag
     * when it is displayed.
     */
    public void buildCalendarView(Integer lastDigit, Boolean oneSalary) {
        getFragment().getCalendarViewScreen().setLastDigit(lastDigit).setOneSalary(oneSalary).show();
    }

    @Override
    protected void buildMenu() {
        getFragment().getMenuController().bindMenu();
    }
}
