package mvp

/**
 * The annotation is helpful for annotating your activity, which has no toolbar. You should
 * pass the ID of your child activity layout to annotation as "layout"-attribute.
 */
@Target(AnnotationTarget.CLASS)
annotation class NoToolbarActivityMeta(val layout: Int)
