package mvp

/**
 * The annotation is helpful for annotating your activity, which must have a toolbar.
 * You should pass the ID of your child activity layout to annotation as "layout"-attribute.
 * The default menu ID is 0 -- no menu at all.
 */
@Target(AnnotationTarget.CLASS)
annotation class ToolbarActivityMeta(val layout: Int, val menu: Int = 0, val navigationIcon: Int = 0, val toolbar: Int)
