package mvp

import android.os.Bundle

/**
 * Base activity providing initialization of its layout. If you use this class, you should
 * annotate your child class by {@link NoToolbarActivityMeta}-annotation.
 */

abstract class NoToolbarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing annotation or layout 0 fails with ConfigException before any content is set.
        val annotation = this.javaClass.getAnnotation(NoToolbarActivityMeta::class.java)
                ?: throw BaseActivity.ConfigException("Activity should be annotated by @NoToolbarActivityMeta annotation.")

        if (annotation.layout == 0)
            throw BaseActivity.ConfigException("Incorrect layout ID.")

        setContentView(annotation.layout)

        // Runs after the layout is set, in order: views, listeners, then data.
        initViews()

        setupListeners()

        initData(savedInstanceState)
    }
}
