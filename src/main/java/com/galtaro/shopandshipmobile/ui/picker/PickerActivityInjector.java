/*
 * Sets PickerActivity's presenter field to the given presenter, replacing any earlier one.
 */
package com.galtaro.shopandshipmobile.ui.picker;

public final class PickerActivityInjector {

    public static void injectDependency(PickerActivity target, PickerPresenter presenter) {
        target.presenter = presenter;
    }
}
