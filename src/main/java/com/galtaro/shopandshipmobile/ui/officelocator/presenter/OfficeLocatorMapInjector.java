/*
 * Fills SearchFragment's presenter and countriesHolder fields through two independent static
 * setters, so either may run first or alone.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.presenter;

import com.galtaro.shopandshipmobile.location.CountryTimeZones;

public final class OfficeLocatorMapInjector {
    public static void injectPresenter(SearchFragment target, OfficeLocatorPresenter presenter) {
        target.presenter = presenter;
    }

    public static void injectLocationSource(SearchFragment target, CountryTimeZones countries) {
        target.countriesHolder = countries;
    }
}
