package com.galtaro.shopandshipmobile.ui.signup.uploadId;

public final class UploadIdActivityInjector {

    /**
     * The presenter property must stay public for this write.
     */
    public static void inject(UploadIdActivity instance, UploadIdPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
