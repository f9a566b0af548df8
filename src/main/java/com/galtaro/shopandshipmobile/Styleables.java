package com.galtaro.shopandshipmobile;

import net.galtaro.ags.R;

/**
 * The attribute sets of the custom views (res/values/attrs.xml). Each view passes its array to
 * obtainStyledAttributes and reads each attribute by its index in the array, the number that the
 * constant named after the view and the attribute holds. The indices follow the order of the
 * declarations in attrs.xml.
 */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] StepView = R.styleable.StepView;
    public static final int StepView_stepCurrentColor = R.styleable.StepView_stepCurrentColor;
    public static final int StepView_stepLineY = R.styleable.StepView_stepLineY;
    public static final int StepView_stepNumberTextSize = R.styleable.StepView_stepNumberTextSize;
    public static final int StepView_stepCompletedColor = R.styleable.StepView_stepCompletedColor;
    public static final int StepView_stepSelectedIndex = R.styleable.StepView_stepSelectedIndex;
    public static final int StepView_stepPendingColor = R.styleable.StepView_stepPendingColor;
    public static final int StepView_stepStrokeWidth = R.styleable.StepView_stepStrokeWidth;
    public static final int StepView_stepCircleRadius = R.styleable.StepView_stepCircleRadius;
    public static final int StepView_stepHorizontalPadding = R.styleable.StepView_stepHorizontalPadding;
    public static final int StepView_stepLabels = R.styleable.StepView_stepLabels;
    public static final int StepView_stepLabelSpacing = R.styleable.StepView_stepLabelSpacing;
    public static final int StepView_stepLabelTextSize = R.styleable.StepView_stepLabelTextSize;

    public static final int[] CopyView = R.styleable.CopyView;
    public static final int CopyView_copyTitle = R.styleable.CopyView_copyTitle;
    public static final int CopyView_copyValue = R.styleable.CopyView_copyValue;

    public static final int[] EditTextWithFixedHint = R.styleable.EditTextWithFixedHint;
    public static final int EditTextWithFixedHint_android_inputType = R.styleable.EditTextWithFixedHint_android_inputType;
    public static final int EditTextWithFixedHint_fixedHintNextView = R.styleable.EditTextWithFixedHint_fixedHintNextView;
    public static final int EditTextWithFixedHint_fixedHintIcon = R.styleable.EditTextWithFixedHint_fixedHintIcon;
    public static final int EditTextWithFixedHint_fixedHintIconColor = R.styleable.EditTextWithFixedHint_fixedHintIconColor;
    public static final int EditTextWithFixedHint_fixedHintInputHint = R.styleable.EditTextWithFixedHint_fixedHintInputHint;
    public static final int EditTextWithFixedHint_fixedHintLabel = R.styleable.EditTextWithFixedHint_fixedHintLabel;

    public static final int[] EditTextWithIcon = R.styleable.EditTextWithIcon;
    public static final int EditTextWithIcon_android_hint = R.styleable.EditTextWithIcon_android_hint;
    public static final int EditTextWithIcon_android_inputType = R.styleable.EditTextWithIcon_android_inputType;
    public static final int EditTextWithIcon_withIconUnused = R.styleable.EditTextWithIcon_withIconUnused;
    public static final int EditTextWithIcon_withIconEditable = R.styleable.EditTextWithIcon_withIconEditable;
    public static final int EditTextWithIcon_withIconTextSize = R.styleable.EditTextWithIcon_withIconTextSize;
    public static final int EditTextWithIcon_withIconDrawable = R.styleable.EditTextWithIcon_withIconDrawable;
    public static final int EditTextWithIcon_withIconColor = R.styleable.EditTextWithIcon_withIconColor;
    public static final int EditTextWithIcon_withIconRightDrawable = R.styleable.EditTextWithIcon_withIconRightDrawable;
    public static final int EditTextWithIcon_withIconSecondaryHint = R.styleable.EditTextWithIcon_withIconSecondaryHint;

    public static final int[] PageIndicatorView = R.styleable.PageIndicatorView;
    public static final int PageIndicatorView_pageIndicatorInactiveColor = R.styleable.PageIndicatorView_pageIndicatorInactiveColor;
    public static final int PageIndicatorView_pageIndicatorHeight = R.styleable.PageIndicatorView_pageIndicatorHeight;
    public static final int PageIndicatorView_pageIndicatorRadius = R.styleable.PageIndicatorView_pageIndicatorRadius;
    public static final int PageIndicatorView_pageIndicatorSelectedColor = R.styleable.PageIndicatorView_pageIndicatorSelectedColor;
    public static final int PageIndicatorView_pageIndicatorUnused = R.styleable.PageIndicatorView_pageIndicatorUnused;
    public static final int PageIndicatorView_pageIndicatorCount = R.styleable.PageIndicatorView_pageIndicatorCount;
}
