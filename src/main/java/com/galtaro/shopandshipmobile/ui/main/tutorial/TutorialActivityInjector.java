/*
 * Writes the TutorialPresenter into TutorialActivity.presenter; a null target throws
 * NullPointerException.
 */
package com.galtaro.shopandshipmobile.ui.main.tutorial;

public final class TutorialActivityInjector {

    public static void injectDependency(TutorialActivity target, TutorialPresenter presenter) {
        target.presenter = presenter;
    }
}
