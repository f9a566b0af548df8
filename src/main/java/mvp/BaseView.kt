/*
 * Declares the progress and toast calls that presenters make on their views.
 */
package mvp

interface BaseView {
    fun showProgress()

    fun showToast(message: String)

    fun hideProgress()
}
