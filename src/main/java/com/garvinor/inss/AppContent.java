package com.garvinor.inss;

import com.garvinor.inss.model.ExtractSummary;
import com.garvinor.inss.model.FamilyAllowance;
import com.garvinor.inss.model.TaxCalculator;

import core.ui.Content;

/**
 * Each build method gets its screen from the fragment, applies any arguments through the chained
 * setters, and only then calls build.
 */
public class AppContent extends Content {
    @Override
    public AppFragment getFragment() {
        // The cast assumes the base Content holds an AppFragment; any other fragment type throws
        // ClassCastException here.
        return (AppFragment) super.getFragment();
    }

    @Override
    public void buildMain() {
        getFragment().getMainScreen().build();
    }

    public void buildHelpView(AppFragment.BenefitType param) {
        getFragment().getHelpScreen().setBenefitType(param).build();
    }

    public void buildTaxList() {
        getFragment().getTaxListScreen().build();
    }

    public void buildFamilyList() {
        getFragment().getFamilyListScreen().build();
    }

    public void buildTaxForm() {
        getFragment().getTaxFormScreen().build();
    }

    public void buildFamilyForm() {
        getFragment().getFamilyFormScreen().build();
    }

    public void buildExtractForm() {
        getFragment().getBrowserLauncher().build();
    }

    public void buildExtractView(ExtractSummary param) {
        getFragment().getExtractViewScreen().setExtract(param).build();
    }

    public void buildTaxView(TaxCalculator param) {
        getFragment().getTaxViewScreen().setTax(param).build();
    }

    public void buildFamilyView(FamilyAllowance param) {
        getFragment().getFamilyViewScreen().setFamily(param).build();
    }

    public void buildTaxTableView() {
        getFragment().getTaxTableScreen().build();
    }

    public void buildCalendarForm() {
        getFragment().getCalendarFormScreen().build();
    }

    /**
     * The digit and the salary flag are set before build so the screen renders with both.
     */
    public void buildCalendarView(Integer param, Boolean param2) {
        getFragment().getCalendarViewScreen().setLastDigit(param).setSalaryOption(param2).build();
    }

    @Override
    protected void buildMenu() {
        getFragment().getMenuController().build();
    }
}
