/*
 * Holds a flat table of 756 named int constants and nothing else, so there is no mutable state and
 * no call order to respect. The values rise by exactly one from 0x7f0a0000 to 0x7f0a02f3, in the
 * ASCII order of the field names. That order puts uppercase names first, puts a name before any
 * longer name it is a prefix of, and compares digits as characters rather than as numbers. Each
 * field is a constant variable, so the compiler copies its value into every class that reads it,
 * and any of them can serve as a switch case label.
 */
package com.galtaro.shopandshipmobile;

/**
 * Declared final, so no subclass can extend it, and every member is static, so callers read the
 * values as ResourceIds.NAME without an instance. No constructor is written, so Java supplies a
 * default no-argument one, and an instance made through it has no fields of its own. Reading one
 * of these constants does not load or initialize this class, because the value is already written
 * into the reading class at compile time.
 */
public final class ResourceIds {
	/**
	 * Uppercase names sort ahead of all lowercase ones because ASCII capitals (65 to 90) come
	 * before small letters (97 to 122). So this first field takes the base value itself:
	 * 0x7f0a0000, which is 2131361792 in decimal. Each later value is that base plus the field's
	 * zero-based position in the sorted list of names.
	 */
	public static final int ALT = 0x7f0a0000;
	public static final int CTRL = 0x7f0a0001;
	public static final int FUNCTION = 0x7f0a0002;
	public static final int META = 0x7f0a0003;
	public static final int SHIFT = 0x7f0a0004;
	public static final int SYM = 0x7f0a0005;
	/**
	 * The uppercase block ends at position 5 with SYM, so this is position 6. It sorts before the
	 * custom action names because, after the shared "accessibility_", 'a' comes before 'c'.
	 */
	public static final int accessibility_action_clickable_span = 0x7f0a0006;
	/**
	 * The custom action suffixes are ordered as text, not as numbers: _0 and _1 are followed by
	 * _10 through _19, because '1' followed by any further digit still sorts before '2'. A value
	 * therefore cannot be found by adding the suffix to the value of _0. For example, 0x7f0a0007 +
	 * 2 gives 0x7f0a0009, which is _10, not _2.
	 */
	public static final int accessibility_custom_action_0 = 0x7f0a0007;
	public static final int accessibility_custom_action_1 = 0x7f0a0008;
	public static final int accessibility_custom_action_10 = 0x7f0a0009;
	public static final int accessibility_custom_action_11 = 0x7f0a000a;
	public static final int accessibility_custom_action_12 = 0x7f0a000b;
	public static final int accessibility_custom_action_13 = 0x7f0a000c;
	public static final int accessibility_custom_action_14 = 0x7f0a000d;
	public static final int accessibility_custom_action_15 = 0x7f0a000e;
	public static final int accessibility_custom_action_16 = 0x7f0a000f;
	public static final int accessibility_custom_action_17 = 0x7f0a0010;
	public static final int accessibility_custom_action_18 = 0x7f0a0011;
	public static final int accessibility_custom_action_19 = 0x7f0a0012;
	/**
	 * The position of _2 traced out: 0 to 5 are the uppercase names, 6 is clickable_span, 7 and 8
	 * are _0 and _1, and the ten names _10 to _19 fill 8 + 1 through 8 + 10, that is 9 to 18. That
	 * leaves position 19, which is 0x13, so the value is 0x7f0a0013.
	 */
	public static final int accessibility_custom_action_2 = 0x7f0a0013;
	public static final int accessibility_custom_action_20 = 0x7f0a0014;
	public static final int accessibility_custom_action_21 = 0x7f0a0015;
	public static final int accessibility_custom_action_22 = 0x7f0a0016;
	public static final int accessibility_custom_action_23 = 0x7f0a0017;
	public static final int accessibility_custom_action_24 = 0x7f0a0018;
	public static final int accessibility_custom_action_25 = 0x7f0a0019;
	public static final int accessibility_custom_action_26 = 0x7f0a001a;
	public static final int accessibility_custom_action_27 = 0x7f0a001b;
	public static final int accessibility_custom_action_28 = 0x7f0a001c;
	public static final int accessibility_custom_action_29 = 0x7f0a001d;
	/**
	 * _3 lands at 0x1e only after _20 to _29 have taken 0x14 to 0x1d. _30 and _31 then follow it
	 * at 0x1f and 0x20, and because the suffixes stop at 31, nothing else falls between _3 and _4.
	 */
	public static final int accessibility_custom_action_3 = 0x7f0a001e;
	public static final int accessibility_custom_action_30 = 0x7f0a001f;
	public static final int accessibility_custom_action_31 = 0x7f0a0020;
	/**
	 * From _4 on, no two-digit suffix starts with the same digit, so _4 to _9 sit on six
	 * consecutive values, 0x21 to 0x26. Across the full set of 32 suffixes, though, the values
	 * jump around: a loop over suffixes 0 to 31 has to name each field rather than step from the
	 * value of _0.
	 */
	public static final int accessibility_custom_action_4 = 0x7f0a0021;
	public static final int accessibility_custom_action_5 = 0x7f0a0022;
	public static final int accessibility_custom_action_6 = 0x7f0a0023;
	public static final int accessibility_custom_action_7 = 0x7f0a0024;
	public static final int accessibility_custom_action_8 = 0x7f0a0025;
	public static final int accessibility_custom_action_9 = 0x7f0a0026;
	/**
	 * action0 follows the whole accessibility block because, at the third character, 'c' sorts
	 * before 't'. It comes before action_bar because the digit '0' (48) sorts before the
	 * underscore (95).
	 */
	public static final int action0 = 0x7f0a0027;
	public static final int action_bar = 0x7f0a0028;
	public static final int action_bar_activity_content = 0x7f0a0029;
	public static final int action_bar_container = 0x7f0a002a;
	public static final int action_bar_root = 0x7f0a002b;
	public static final int action_bar_spinner = 0x7f0a002c;
	public static final int action_bar_subtitle = 0x7f0a002d;
	public static final int action_bar_title = 0x7f0a002e;
	public static final int action_container = 0x7f0a002f;
	public static final int action_context_bar = 0x7f0a0030;
	public static final int action_divider = 0x7f0a0031;
	public static final int action_image = 0x7f0a0032;
	public static final int action_menu_divider = 0x7f0a0033;
	public static final int action_menu_presenter = 0x7f0a0034;
	public static final int action_mode_bar = 0x7f0a0035;
	public static final int action_mode_bar_stub = 0x7f0a0036;
	public static final int action_mode_close_button = 0x7f0a0037;
	public static final int action_text = 0x7f0a0038;
	/**
	 * actions comes after the whole action_ group, not beside action0. The underscore (95) sorts
	 * before 's' (115), so all the action_ names take the values between.
	 */
	public static final int actions = 0x7f0a0039;
	public static final int activity_chooser_view_content = 0x7f0a003a;
	public static final int activity_content = 0x7f0a003b;
	/**
	 * add comes right before addNewAddressTV because a name that is a prefix of a longer one sorts
	 * first. The same rule puts btn before btnAddNewAddress and divider before divider1.
	 */
	public static final int add = 0x7f0a003c;
	public static final int addNewAddressTV = 0x7f0a003d;
	public static final int adjust_height = 0x7f0a003e;
	public static final int adjust_width = 0x7f0a003f;
	public static final int agreeCB = 0x7f0a0040;
	public static final int alertTitle = 0x7f0a0041;
	public static final int all = 0x7f0a0042;
	public static final int always = 0x7f0a0043;
	public static final int amountTV = 0x7f0a0044;
	public static final int amu_text = 0x7f0a0045;
	public static final int annuallDiscountLL = 0x7f0a0046;
	public static final int annuallDiscountValueTV = 0x7f0a0047;
	public static final int annuallMembershipValueTV = 0x7f0a0048;
	public static final int app_bar = 0x7f0a0049;
	/**
	 * Each value in the table is distinct, so any set of these constants can appear together as
	 * case labels in one switch. If two fields ever shared a value, such a switch would fail to
	 * compile with a duplicate label.
	 */
	public static final int async = 0x7f0a004a;
	public static final int auto = 0x7f0a004b;
	public static final int autoAgreementTxt = 0x7f0a004c;
	public static final int balloon = 0x7f0a004d;
	public static final int balloon_arrow = 0x7f0a004e;
	public static final int balloon_background = 0x7f0a004f;
	public static final int balloon_content = 0x7f0a0050;
	public static final int balloon_detail = 0x7f0a0051;
	public static final int balloon_icon = 0x7f0a0052;
	public static final int balloon_text = 0x7f0a0053;
	public static final int banner = 0x7f0a0054;
	public static final int banner_body = 0x7f0a0055;
	public static final int banner_content_root = 0x7f0a0056;
	public static final int banner_image = 0x7f0a0057;
	public static final int banner_root = 0x7f0a0058;
	public static final int banner_title = 0x7f0a0059;
	public static final int barrier = 0x7f0a005a;
	public static final int beginning = 0x7f0a005b;
	public static final int blocking = 0x7f0a005c;
	public static final int body_scroll = 0x7f0a005d;
	public static final int bottom = 0x7f0a005e;
	public static final int bottom_divider = 0x7f0a005f;
	public static final int bottom_sheet = 0x7f0a0060;
	public static final int browser_actions_header_text = 0x7f0a0061;
	public static final int browser_actions_menu_item_icon = 0x7f0a0062;
	public static final int browser_actions_menu_item_text = 0x7f0a0063;
	public static final int browser_actions_menu_items = 0x7f0a0064;
	public static final int browser_actions_menu_view = 0x7f0a0065;
	public static final int btn = 0x7f0a0066;
	public static final int btnAddNewAddress = 0x7f0a0067;
	public static final int btnAddNewCard = 0x7f0a0068;
	public static final int btnDiscoverMore = 0x7f0a0069;
	public static final int btnLogIn = 0x7f0a006a;
	public static final int btnNext = 0x7f0a006b;
	public static final int btnPayNow = 0x7f0a006c;
	public static final int btnResetPassword = 0x7f0a006d;
	public static final int btnSave = 0x7f0a006e;
	public static final int btnSaveMobileNo = 0x7f0a006f;
	public static final int btnSavePassword = 0x7f0a0070;
	public static final int btnSignUp = 0x7f0a0071;
	public static final int btnSubmitRequest = 0x7f0a0072;
	/**
	 * button follows the full btn group, 0x7f0a0066 to 0x7f0a0072, because 't' sorts before 'u' at
	 * the second character. So the btn names and the button names form two separate runs of values
	 * and do not interleave.
	 */
	public static final int button = 0x7f0a0073;
	public static final int buttonApplyPromo = 0x7f0a0074;
	public static final int buttonAutoPaymentInfo = 0x7f0a0075;
	public static final int buttonAutoRenewInfo = 0x7f0a0076;
	public static final int buttonCalculate = 0x7f0a0077;
	public static final int buttonCancel = 0x7f0a0078;
	public static final int buttonCopyAll = 0x7f0a0079;
	public static final int buttonDeliveryInfo = 0x7f0a007a;
	public static final int buttonDone = 0x7f0a007b;
	public static final int buttonExit = 0x7f0a007c;
	public static final int buttonGetFlex = 0x7f0a007d;
	public static final int buttonHistory = 0x7f0a007e;
	public static final int buttonKg = 0x7f0a007f;
	public static final int buttonLb = 0x7f0a0080;
	public static final int buttonLinkPayPalAccount = 0x7f0a0081;
	public static final int buttonLogOut = 0x7f0a0082;
	public static final int buttonNegative = 0x7f0a0083;
	public static final int buttonNext = 0x7f0a0084;
	public static final int buttonPanel = 0x7f0a0085;
	public static final int buttonPay = 0x7f0a0086;
	public static final int buttonPlansInfo = 0x7f0a0087;
	public static final int buttonPositive = 0x7f0a0088;
	public static final int buttonRetry = 0x7f0a0089;
	public static final int buttonSave = 0x7f0a008a;
	public static final int buttonSnsProtectInfo = 0x7f0a008b;
	public static final int buttonSubmit = 0x7f0a008c;
	public static final int buttonSubmitRequest = 0x7f0a008d;
	public static final int buttonUpload = 0x7f0a008e;
	public static final int buttonUseThisCard = 0x7f0a008f;
	/**
	 * Every value shares the upper sixteen bits 0x7f0a, and the lower sixteen bits run from 0x0000
	 * to 0x02f3 with no gaps. So an int v matches one of these constants exactly when (v >>> 16)
	 * == 0x7f0a and (v & 0xffff) <= 0x2f3. Here, 0x7f0a0090 & 0xffff gives 0x90, which is position
	 * 144.
	 */
	public static final int calculator_pane = 0x7f0a0090;
	public static final int cancel_action = 0x7f0a0091;
	public static final int card_content_root = 0x7f0a0092;
	public static final int card_root = 0x7f0a0093;
	public static final int center = 0x7f0a0094;
	public static final int center_horizontal = 0x7f0a0095;
	public static final int center_vertical = 0x7f0a0096;
	public static final int chains = 0x7f0a0097;
	/**
	 * checkBoxTitle sorts before checkbox, even though checkbox is shorter, because capital 'B'
	 * (66) precedes small 'b' (98) at the sixth character. The two take the neighbouring values
	 * 0x98 and 0x99.
	 */
	public static final int checkBoxTitle = 0x7f0a0098;
	public static final int checkbox = 0x7f0a0099;
	public static final int checkboxAutoPayment = 0x7f0a009a;
	public static final int checkboxAutoRenew = 0x7f0a009b;
	public static final int checkboxSaveCard = 0x7f0a009c;
	public static final int checkboxSetAsDefault = 0x7f0a009d;
	public static final int checked = 0x7f0a009e;
	public static final int chronometer = 0x7f0a009f;
	public static final int cityLL = 0x7f0a00a0;
	public static final int clearLockerIV = 0x7f0a00a1;
	public static final int clip_horizontal = 0x7f0a00a2;
	public static final int clip_vertical = 0x7f0a00a3;
	public static final int collapseActionView = 0x7f0a00a4;
	public static final int collapse_button = 0x7f0a00a5;
	public static final int collapsingToolbarLayout = 0x7f0a00a6;
	public static final int confirmNewPassword = 0x7f0a00a7;
	public static final int confirmationNumberTV = 0x7f0a00a8;
	public static final int container = 0x7f0a00a9;
	public static final int content = 0x7f0a00aa;
	public static final int contentPanel = 0x7f0a00ab;
	public static final int coordinator = 0x7f0a00ac;
	public static final int copyViewAddressLine1 = 0x7f0a00ad;
	public static final int copyViewAddressLine2 = 0x7f0a00ae;
	public static final int copyViewCity = 0x7f0a00af;
	public static final int copyViewCountry = 0x7f0a00b0;
	public static final int copyViewName = 0x7f0a00b1;
	public static final int copyViewPhone = 0x7f0a00b2;
	public static final int copyViewState = 0x7f0a00b3;
	public static final int copyViewZipCode = 0x7f0a00b4;
	public static final int currentMobileNo = 0x7f0a00b5;
	public static final int currentPassword = 0x7f0a00b6;
	public static final int custom = 0x7f0a00b7;
	public static final int customPanel = 0x7f0a00b8;
	public static final int dark = 0x7f0a00b9;
	public static final int decor_content_parent = 0x7f0a00ba;
	public static final int defaultAddress = 0x7f0a00bb;
	public static final int default_activity_button = 0x7f0a00bc;
	public static final int deleteAddress = 0x7f0a00bd;
	public static final int deliveryCV = 0x7f0a00be;
	public static final int deliveryIV = 0x7f0a00bf;
	public static final int deliveryLL = 0x7f0a00c0;
	public static final int deliveryTV = 0x7f0a00c1;
	public static final int descriptionContainer = 0x7f0a00c2;
	public static final int design_bottom_sheet = 0x7f0a00c3;
	public static final int design_menu_item_action_area = 0x7f0a00c4;
	public static final int design_menu_item_action_area_stub = 0x7f0a00c5;
	public static final int design_menu_item_text = 0x7f0a00c6;
	public static final int design_navigation_view = 0x7f0a00c7;
	public static final int dialog_button = 0x7f0a00c8;
	public static final int dimensions = 0x7f0a00c9;
	public static final int direct = 0x7f0a00ca;
	public static final int disableHome = 0x7f0a00cb;
	/**
	 * divider is a prefix of divider1, so it takes the lower value, 0x7f0a00cc against 0x7f0a00cd.
	 * The dividerAutoPay names come after both because '1' (49) sorts before 'A' (65).
	 */
	public static final int divider = 0x7f0a00cc;
	public static final int divider1 = 0x7f0a00cd;
	public static final int dividerAutoPay = 0x7f0a00ce;
	public static final int dividerBelowAverageDeliveryTime = 0x7f0a00cf;
	public static final int dividerBelowTotalAmount = 0x7f0a00d0;
	public static final int dividerGetFlex = 0x7f0a00d1;
	public static final int drawer_layout = 0x7f0a00d2;
	public static final int editAddress = 0x7f0a00d3;
	public static final int editText = 0x7f0a00d4;
	public static final int editTextAddress = 0x7f0a00d5;
	public static final int editTextCVV = 0x7f0a00d6;
	public static final int editTextCardNumber = 0x7f0a00d7;
	public static final int editTextCity = 0x7f0a00d8;
	public static final int editTextCountryFrom = 0x7f0a00d9;
	public static final int editTextCountryOfResidence = 0x7f0a00da;
	public static final int editTextCountryTo = 0x7f0a00db;
	public static final int editTextDescription = 0x7f0a00dc;
	public static final int editTextEmail = 0x7f0a00dd;
	public static final int editTextEmailWait = 0x7f0a00de;
	public static final int editTextExpiryDate = 0x7f0a00df;
	public static final int editTextFirstName = 0x7f0a00e0;
	public static final int editTextHolderName = 0x7f0a00e1;
	public static final int editTextLastName = 0x7f0a00e2;
	public static final int editTextLogin = 0x7f0a00e3;
	public static final int editTextMobile = 0x7f0a00e4;
	public static final int editTextNickname = 0x7f0a00e5;
	public static final int editTextPassword = 0x7f0a00e6;
	public static final int editTextPasswordConfirm = 0x7f0a00e7;
	public static final int editTextPromo = 0x7f0a00e8;
	public static final int editTextState = 0x7f0a00e9;
	public static final int editTextSubCategory = 0x7f0a00ea;
	public static final int editTextSubject = 0x7f0a00eb;
	public static final int editTextWeightOfPackage = 0x7f0a00ec;
	public static final int editTextZipCode = 0x7f0a00ed;
	/**
	 * edit_query comes after the whole editText group, just past editTextZipCode, because 'T' (84)
	 * sorts before the underscore (95). Names that share a start but switch between capitals and
	 * underscores are ordered purely by these character codes.
	 */
	public static final int edit_query = 0x7f0a00ee;
	public static final int empty = 0x7f0a00ef;
	public static final int emptyQuery = 0x7f0a00f0;
	public static final int end = 0x7f0a00f1;
	public static final int end_padder = 0x7f0a00f2;
	public static final int enterAlways = 0x7f0a00f3;
	public static final int enterAlwaysCollapsed = 0x7f0a00f4;
	public static final int errorLoadingPlans = 0x7f0a00f5;
	public static final int estimatedDeliveryDateLL = 0x7f0a00f6;
	public static final int estimatedDeliveryDateTV = 0x7f0a00f7;
	public static final int exitUntilCollapsed = 0x7f0a00f8;
	public static final int expand_activities_button = 0x7f0a00f9;
	public static final int expanded_menu = 0x7f0a00fa;
	public static final int fill = 0x7f0a00fb;
	public static final int fill_horizontal = 0x7f0a00fc;
	public static final int fill_vertical = 0x7f0a00fd;
	public static final int filled = 0x7f0a00fe;
	public static final int fixed = 0x7f0a00ff;
	public static final int flSectionFlex = 0x7f0a0100;
	public static final int flTransitState = 0x7f0a0101;
	public static final int forever = 0x7f0a0102;
	public static final int fragmentCreditCard = 0x7f0a0103;
	public static final int fragmentHolder = 0x7f0a0104;
	public static final int fragmentHolderPayment = 0x7f0a0105;
	public static final int fragment_office_details = 0x7f0a0106;
	public static final int ghost_view = 0x7f0a0107;
	public static final int gone = 0x7f0a0108;
	public static final int group_divider = 0x7f0a0109;
	public static final int groups = 0x7f0a010a;
	public static final int holder = 0x7f0a010b;
	public static final int holderDeactivated = 0x7f0a010c;
	public static final int home = 0x7f0a010d;
	public static final int homeAsUp = 0x7f0a010e;
	public static final int hybrid = 0x7f0a010f;
	public static final int icon = 0x7f0a0110;
	public static final int icon_group = 0x7f0a0111;
	public static final int icon_only = 0x7f0a0112;
	public static final int ifRoom = 0x7f0a0113;
	/**
	 * The largest value, 0x7f0a02f3, is far below Integer.MAX_VALUE (0x7fffffff), so every
	 * constant is a positive int. Comparing or sorting these values as signed ints gives the same
	 * order as sorting the names, and adding small offsets to them cannot overflow.
	 */
	public static final int image = 0x7f0a0114;
	public static final int imageButtonLayers = 0x7f0a0115;
	public static final int imageButtonMyLocation = 0x7f0a0116;
	public static final int imageView = 0x7f0a0117;
	public static final int imageViewAutoPayArrow = 0x7f0a0118;
	public static final int imageViewAutoPayLogo = 0x7f0a0119;
	public static final int imageViewCardType = 0x7f0a011a;
	public static final int imageViewCardsLogo = 0x7f0a011b;
	public static final int imageViewClearSelectedFile = 0x7f0a011c;
	public static final int imageViewCreditCardsArrow = 0x7f0a011d;
	public static final int imageViewCustomsUpDown = 0x7f0a011e;
	public static final int imageViewExpiry = 0x7f0a011f;
	public static final int imageViewFileTypeIcon = 0x7f0a0120;
	public static final int imageViewFlag = 0x7f0a0121;
	public static final int imageViewIcon = 0x7f0a0122;
	public static final int imageViewLogoBar = 0x7f0a0123;
	public static final int imageViewMembershipType = 0x7f0a0124;
	public static final int imageViewPackageType = 0x7f0a0125;
	public static final int imageViewPayPalArrow = 0x7f0a0126;
	public static final int imageViewPayPalLogo = 0x7f0a0127;
	public static final int imageViewPromoCodeApplied = 0x7f0a0128;
	public static final int imageViewRadioButton = 0x7f0a0129;
	public static final int imageViewReadStatus = 0x7f0a012a;
	public static final int imageViewRibbonBestValue = 0x7f0a012b;
	public static final int imageViewStatus = 0x7f0a012c;
	public static final int imageViewStatusIcon = 0x7f0a012d;
	public static final int imageViewTriangle = 0x7f0a012e;
	public static final int imageViewUpDown = 0x7f0a012f;
	public static final int image_content_root = 0x7f0a0130;
	public static final int image_root = 0x7f0a0131;
	public static final int image_view = 0x7f0a0132;
	public static final int info = 0x7f0a0133;
	public static final int invisible = 0x7f0a0134;
	public static final int italic = 0x7f0a0135;
	public static final int itemView = 0x7f0a0136;
	public static final int item_touch_helper_previous_elevation = 0x7f0a0137;
	public static final int ivCheckInFeedback = 0x7f0a0138;
	public static final int labeled = 0x7f0a0139;
	public static final int largeLabel = 0x7f0a013a;
	public static final int left = 0x7f0a013b;
	public static final int light = 0x7f0a013c;
	/**
	 * line1 and line3 sit on the adjacent values 0x7f0a013d and 0x7f0a013e, with no slot held open
	 * between them. A value encodes only a name's place in the sorted list, not any number that
	 * appears inside the name.
	 */
	public static final int line1 = 0x7f0a013d;
	public static final int line3 = 0x7f0a013e;
	public static final int linearLayoutAutoPayment = 0x7f0a013f;
	public static final int linearLayoutAutoRenewCheckBox = 0x7f0a0140;
	public static final int linearLayoutAverageDeliveryTime = 0x7f0a0141;
	public static final int linearLayoutCancelFlex = 0x7f0a0142;
	public static final int linearLayoutConfirmationPayment = 0x7f0a0143;
	public static final int linearLayoutFlexAdditionalRenew = 0x7f0a0144;
	public static final int linearLayoutPaymentInfo = 0x7f0a0145;
	public static final int linearLayoutPaymentPeriod = 0x7f0a0146;
	public static final int linearLayoutPlanCost = 0x7f0a0147;
	public static final int linearLayoutPlanTitle = 0x7f0a0148;
	public static final int linearLayoutPlansInfo = 0x7f0a0149;
	public static final int linearLayoutPromo = 0x7f0a014a;
	public static final int linearLayoutScreenBase = 0x7f0a014b;
	public static final int linearLayoutUploadFileSection = 0x7f0a014c;
	public static final int linearLayoutUploadIdSection = 0x7f0a014d;
	public static final int linearLayoutUploadSection = 0x7f0a014e;
	/**
	 * listMode sorts ahead of list_item because 'M' (77) precedes the underscore (95). The ll
	 * names then follow list_item because, at the second character, 'i' sorts before 'l'.
	 */
	public static final int listMode = 0x7f0a014f;
	public static final int list_item = 0x7f0a0150;
	public static final int llAddPaymentOption = 0x7f0a0151;
	public static final int llAutoPay = 0x7f0a0152;
	public static final int llBasicSection = 0x7f0a0153;
	public static final int llChangePassword = 0x7f0a0154;
	public static final int llCreditCardAdditionalInfo = 0x7f0a0155;
	public static final int llCreditCards = 0x7f0a0156;
	public static final int llCustomsExpandable = 0x7f0a0157;
	public static final int llCustomsExpandableButton = 0x7f0a0158;
	public static final int llEditPaymentOptions = 0x7f0a0159;
	public static final int llExpandable = 0x7f0a015a;
	public static final int llExpandableButton = 0x7f0a015b;
	public static final int llMainSection = 0x7f0a015c;
	public static final int llMapControlButtons = 0x7f0a015d;
	public static final int llMembershipPlans = 0x7f0a015e;
	public static final int llPayPal = 0x7f0a015f;
	public static final int llSelector = 0x7f0a0160;
	public static final int llSwitchDefaultCard = 0x7f0a0161;
	public static final int llTopSection = 0x7f0a0162;
	public static final int llTurnAutoPay = 0x7f0a0163;
	public static final int llUserAddresses = 0x7f0a0164;
	public static final int llUserEmail = 0x7f0a0165;
	public static final int llUserName = 0x7f0a0166;
	public static final int llUserPhoneNumber = 0x7f0a0167;
	/**
	 * The six locker names take six consecutive values, 0x168 to 0x16d, with their two-letter
	 * endings in alphabetical order: C, E, I, L, R, T. The outlet and w3words groups further down
	 * follow the same order among their own endings.
	 */
	public static final int lockerCV = 0x7f0a0168;
	public static final int lockerET = 0x7f0a0169;
	public static final int lockerIV = 0x7f0a016a;
	public static final int lockerLL = 0x7f0a016b;
	public static final int lockerRV = 0x7f0a016c;
	public static final int lockerTV = 0x7f0a016d;
	public static final int mainSection = 0x7f0a016e;
	public static final int makeDefaultSwitch = 0x7f0a016f;
	public static final int map = 0x7f0a0170;
	public static final int mapRL = 0x7f0a0171;
	public static final int markerLL = 0x7f0a0172;
	public static final int masked = 0x7f0a0173;
	public static final int media_actions = 0x7f0a0174;
	public static final int membershipPlanMain = 0x7f0a0175;
	public static final int membershipPlanSecond = 0x7f0a0176;
	public static final int menu = 0x7f0a0177;
	public static final int message = 0x7f0a0178;
	public static final int message_body = 0x7f0a0179;
	public static final int message_title = 0x7f0a017a;
	public static final int middle = 0x7f0a017b;
	public static final int mini = 0x7f0a017c;
	public static final int modal_content_root = 0x7f0a017d;
	public static final int modal_root = 0x7f0a017e;
	public static final int mtrl_child_content_container = 0x7f0a017f;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0a0180;
	public static final int multiply = 0x7f0a0181;
	public static final int nav_about = 0x7f0a0182;
	public static final int nav_messages = 0x7f0a0183;
	public static final int nav_my_account = 0x7f0a0184;
	public static final int nav_my_addresses = 0x7f0a0185;
	public static final int nav_office_locator = 0x7f0a0186;
	public static final int nav_rate_calculator = 0x7f0a0187;
	/**
	 * nav_sns_flex sorts before nav_sns_get_flex because 'f' precedes 'g'. nav_view closes the
	 * nav_ group, after nav_sns_sign_out, because 'v' follows 's'.
	 */
	public static final int nav_sns_flex = 0x7f0a0188;
	public static final int nav_sns_get_flex = 0x7f0a0189;
	public static final int nav_sns_sign_out = 0x7f0a018a;
	public static final int nav_view = 0x7f0a018b;
	public static final int navigation_header_container = 0x7f0a018c;
	public static final int nearestPlaceTV = 0x7f0a018d;
	public static final int never = 0x7f0a018e;
	public static final int newMobileNo = 0x7f0a018f;
	public static final int newPassword = 0x7f0a0190;
	public static final int none = 0x7f0a0191;
	public static final int normal = 0x7f0a0192;
	public static final int notification_background = 0x7f0a0193;
	public static final int notification_main_column = 0x7f0a0194;
	public static final int notification_main_column_container = 0x7f0a0195;
	public static final int off = 0x7f0a0196;
	public static final int office_locator_search = 0x7f0a0197;
	public static final int on = 0x7f0a0198;
	public static final int outletCV = 0x7f0a0199;
	public static final int outletIV = 0x7f0a019a;
	public static final int outletLL = 0x7f0a019b;
	public static final int outletTV = 0x7f0a019c;
	public static final int outline = 0x7f0a019d;
	public static final int package_img = 0x7f0a019e;
	public static final int packed = 0x7f0a019f;
	public static final int pageIndicator = 0x7f0a01a0;
	public static final int parallax = 0x7f0a01a1;
	public static final int parent = 0x7f0a01a2;
	public static final int parentPanel = 0x7f0a01a3;
	public static final int parent_matrix = 0x7f0a01a4;
	public static final int passwordRulesView = 0x7f0a01a5;
	public static final int payerNameTV = 0x7f0a01a6;
	public static final int paymentMethodExpiryDateTV = 0x7f0a01a7;
	public static final int paymentMethodIV = 0x7f0a01a8;
	public static final int paymentMethodNumberTV = 0x7f0a01a9;
	public static final int percent = 0x7f0a01aa;
	public static final int pin = 0x7f0a01ab;
	/**
	 * The place_autocomplete group (0x1ac to 0x1b3) and the places_autocomplete group (0x1b5 to
	 * 0x1c6) are split by place_image at 0x1b4. After the shared "place", the underscore (95)
	 * sorts before 's' (115), and within "place_" the word "autocomplete" sorts before "image".
	 * Many names in the two groups differ only by that 's', so swapping the prefix in a reference
	 * still compiles but picks a different value.
	 */
	public static final int place_autocomplete_clear_button = 0x7f0a01ac;
	public static final int place_autocomplete_powered_by_google = 0x7f0a01ad;
	public static final int place_autocomplete_prediction_primary_text = 0x7f0a01ae;
	public static final int place_autocomplete_prediction_secondary_text = 0x7f0a01af;
	public static final int place_autocomplete_progress = 0x7f0a01b0;
	public static final int place_autocomplete_search_button = 0x7f0a01b1;
	public static final int place_autocomplete_search_input = 0x7f0a01b2;
	public static final int place_autocomplete_separator = 0x7f0a01b3;
	public static final int place_image = 0x7f0a01b4;
	public static final int places_autocomplete_action_bar = 0x7f0a01b5;
	public static final int places_autocomplete_back_button = 0x7f0a01b6;
	public static final int places_autocomplete_clear_button = 0x7f0a01b7;
	public static final int places_autocomplete_edit_text = 0x7f0a01b8;
	public static final int places_autocomplete_error = 0x7f0a01b9;
	public static final int places_autocomplete_error_message = 0x7f0a01ba;
	public static final int places_autocomplete_error_progress = 0x7f0a01bb;
	public static final int places_autocomplete_list = 0x7f0a01bc;
	public static final int places_autocomplete_overlay_content = 0x7f0a01bd;
	public static final int places_autocomplete_overlay_root = 0x7f0a01be;
	public static final int places_autocomplete_powered_by_google = 0x7f0a01bf;
	public static final int places_autocomplete_prediction_primary_text = 0x7f0a01c0;
	public static final int places_autocomplete_prediction_secondary_text = 0x7f0a01c1;
	public static final int places_autocomplete_progress = 0x7f0a01c2;
	public static final int places_autocomplete_search_button = 0x7f0a01c3;
	public static final int places_autocomplete_search_input = 0x7f0a01c4;
	public static final int places_autocomplete_separator = 0x7f0a01c5;
	public static final int places_autocomplete_try_again = 0x7f0a01c6;
	public static final int planContainer = 0x7f0a01c7;
	public static final int plansContainer = 0x7f0a01c8;
	public static final int primary_button = 0x7f0a01c9;
	public static final int progressBar = 0x7f0a01ca;
	public static final int progressBarCards = 0x7f0a01cb;
	public static final int progressBarCities = 0x7f0a01cc;
	public static final int progressBarCountries = 0x7f0a01cd;
	public static final int progressBarDelete = 0x7f0a01ce;
	public static final int progressBarDelivery = 0x7f0a01cf;
	public static final int progressBarMembershipPlans = 0x7f0a01d0;
	public static final int progressBarOptions = 0x7f0a01d1;
	public static final int progressBarPromoCode = 0x7f0a01d2;
	public static final int progressBarPushNotificationsStatus = 0x7f0a01d3;
	public static final int progressPanel = 0x7f0a01d4;
	public static final int progressSearch = 0x7f0a01d5;
	public static final int progress_circular = 0x7f0a01d6;
	public static final int progress_horizontal = 0x7f0a01d7;
	public static final int radio = 0x7f0a01d8;
	public static final int radioButtonDefault = 0x7f0a01d9;
	public static final int radioGroupWeightMeasure = 0x7f0a01da;
	/**
	 * recyclerView is a prefix of the five recyclerView names after it, so it takes the lowest
	 * value of the six, 0x7f0a01db. The others follow in the order of what comes after the shared
	 * prefix.
	 */
	public static final int recyclerView = 0x7f0a01db;
	public static final int recyclerViewCharges = 0x7f0a01dc;
	public static final int recyclerViewCustoms = 0x7f0a01dd;
	public static final int recyclerViewHistory = 0x7f0a01de;
	public static final int recyclerViewMailboxes = 0x7f0a01df;
	public static final int recyclerViewMessages = 0x7f0a01e0;
	public static final int right = 0x7f0a01e1;
	public static final int right_icon = 0x7f0a01e2;
	public static final int right_side = 0x7f0a01e3;
	/**
	 * rvActions comes after right_side because, at the second character, 'i' sorts before 'v'. So
	 * the rv names start a new run of values and are not mixed with the recyclerView run above.
	 */
	public static final int rvActions = 0x7f0a01e4;
	public static final int rvCards = 0x7f0a01e5;
	public static final int rvCountries = 0x7f0a01e6;
	public static final int rvPackages = 0x7f0a01e7;
	public static final int rvSearchResults = 0x7f0a01e8;
	public static final int rvWorkingHours = 0x7f0a01e9;
	public static final int satellite = 0x7f0a01ea;
	public static final int save_image_matrix = 0x7f0a01eb;
	public static final int save_non_transition_alpha = 0x7f0a01ec;
	public static final int save_scale_type = 0x7f0a01ed;
	public static final int screen = 0x7f0a01ee;
	public static final int scroll = 0x7f0a01ef;
	public static final int scrollIndicatorDown = 0x7f0a01f0;
	public static final int scrollIndicatorUp = 0x7f0a01f1;
	public static final int scrollView = 0x7f0a01f2;
	public static final int scrollable = 0x7f0a01f3;
	public static final int search = 0x7f0a01f4;
	public static final int search_badge = 0x7f0a01f5;
	public static final int search_bar = 0x7f0a01f6;
	public static final int search_button = 0x7f0a01f7;
	public static final int search_close_btn = 0x7f0a01f8;
	public static final int search_edit_frame = 0x7f0a01f9;
	public static final int search_go_btn = 0x7f0a01fa;
	public static final int search_mag_icon = 0x7f0a01fb;
	public static final int search_plate = 0x7f0a01fc;
	public static final int search_src_text = 0x7f0a01fd;
	public static final int search_voice_btn = 0x7f0a01fe;
	public static final int secondary_button = 0x7f0a01ff;
	public static final int section_normal = 0x7f0a0200;
	public static final int section_normal_shipping_cost = 0x7f0a0201;
	public static final int selectLL = 0x7f0a0202;
	public static final int select_dialog_listview = 0x7f0a0203;
	public static final int selected = 0x7f0a0204;
	public static final int selectorBackground = 0x7f0a0205;
	public static final int share = 0x7f0a0206;
	public static final int shortcut = 0x7f0a0207;
	public static final int showCustom = 0x7f0a0208;
	public static final int showHome = 0x7f0a0209;
	public static final int showTitle = 0x7f0a020a;
	public static final int smallLabel = 0x7f0a020b;
	public static final int snackbar_action = 0x7f0a020c;
	public static final int snackbar_text = 0x7f0a020d;
	public static final int snap = 0x7f0a020e;
	public static final int snapMargins = 0x7f0a020f;
	public static final int space = 0x7f0a0210;
	public static final int spacer = 0x7f0a0211;
	public static final int split_action_bar = 0x7f0a0212;
	public static final int spread = 0x7f0a0213;
	public static final int spread_inside = 0x7f0a0214;
	public static final int src_atop = 0x7f0a0215;
	public static final int src_in = 0x7f0a0216;
	public static final int src_over = 0x7f0a0217;
	public static final int standard = 0x7f0a0218;
	public static final int start = 0x7f0a0219;
	public static final int status_bar_latest_event_content = 0x7f0a021a;
	public static final int stepView = 0x7f0a021b;
	public static final int stepsInfo = 0x7f0a021c;
	public static final int stretch = 0x7f0a021d;
	public static final int submenuarrow = 0x7f0a021e;
	public static final int submit_area = 0x7f0a021f;
	public static final int subscriptionPeriodLL = 0x7f0a0220;
	public static final int subscriptionPeriodValueTV = 0x7f0a0221;
	public static final int swipeRefreshLayout = 0x7f0a0222;
	public static final int switchPushNotifications = 0x7f0a0223;
	public static final int switchSnsProtect = 0x7f0a0224;
	public static final int switcherContainer = 0x7f0a0225;
	/**
	 * tabMode sorts before tabs because capital 'M' (77) precedes small 's' (115). This is the
	 * same rule that puts checkBoxTitle ahead of checkbox.
	 */
	public static final int tabMode = 0x7f0a0226;
	public static final int tabs = 0x7f0a0227;
	/**
	 * Each value here is copied into the reading classes at compile time. Changing a number in
	 * this table therefore has no effect on classes already compiled against the old number until
	 * they are recompiled, and until then the two copies disagree with no error at run time.
	 */
	public static final int tag_accessibility_actions = 0x7f0a0228;
	public static final int tag_accessibility_clickable_spans = 0x7f0a0229;
	public static final int tag_accessibility_heading = 0x7f0a022a;
	public static final int tag_accessibility_pane_title = 0x7f0a022b;
	public static final int tag_screen_reader_focusable = 0x7f0a022c;
	public static final int tag_transition_group = 0x7f0a022d;
	public static final int tag_unhandled_key_event_manager = 0x7f0a022e;
	public static final int tag_unhandled_key_listeners = 0x7f0a022f;
	public static final int terrain = 0x7f0a0230;
	/**
	 * text is a prefix of text2 and textInputLayout, so it takes the lowest of the three values.
	 * text2 comes next because '2' (50) sorts before 'I' (73).
	 */
	public static final int text = 0x7f0a0231;
	public static final int text2 = 0x7f0a0232;
	public static final int textInputLayout = 0x7f0a0233;
	public static final int textSpacerNoButtons = 0x7f0a0234;
	public static final int textSpacerNoTitle = 0x7f0a0235;
	/**
	 * textStart takes 0x236, just before textViewAdditionalServices at 0x237, because 'S' (83)
	 * sorts before 'V' (86). The long textView run that follows fills 0x237 through 0x285.
	 */
	public static final int textStart = 0x7f0a0236;
	public static final int textViewAdditionalServices = 0x7f0a0237;
	public static final int textViewAddressAlias = 0x7f0a0238;
	public static final int textViewAddressCity = 0x7f0a0239;
	public static final int textViewAutoPayTitle = 0x7f0a023a;
	public static final int textViewBackToLogin = 0x7f0a023b;
	public static final int textViewBasicShippingCost = 0x7f0a023c;
	public static final int textViewBasicShippingCostTitle = 0x7f0a023d;
	public static final int textViewCards = 0x7f0a023e;
	public static final int textViewChoosePaymentOption = 0x7f0a023f;
	public static final int textViewCopyViewCopy = 0x7f0a0240;
	public static final int textViewCopyViewLabel = 0x7f0a0241;
	public static final int textViewCopyViewValue = 0x7f0a0242;
	public static final int textViewCostBreakdown = 0x7f0a0243;
	public static final int textViewCostBreakdownAmount = 0x7f0a0244;
	public static final int textViewCountry = 0x7f0a0245;
	public static final int textViewCountryDescription = 0x7f0a0246;
	public static final int textViewCountryName = 0x7f0a0247;
	public static final int textViewCreditCardDefault = 0x7f0a0248;
	public static final int textViewCustomsBreakdown = 0x7f0a0249;
	public static final int textViewCustomsBreakdownAmount = 0x7f0a024a;
	public static final int textViewDefaultCard = 0x7f0a024b;
	public static final int textViewDeliveryTime = 0x7f0a024c;
	public static final int textViewDiscount = 0x7f0a024d;
	public static final int textViewDistance = 0x7f0a024e;
	public static final int textViewDuties = 0x7f0a024f;
	public static final int textViewError = 0x7f0a0250;
	public static final int textViewErrorDifferentCountries = 0x7f0a0251;
	public static final int textViewFileName = 0x7f0a0252;
	public static final int textViewFlexAdditionalInfo = 0x7f0a0253;
	public static final int textViewFlexShippingCost = 0x7f0a0254;
	public static final int textViewForgotPassword = 0x7f0a0255;
	public static final int textViewHint = 0x7f0a0256;
	/**
	 * textViewHistoryUpdatedWhen and textViewHistoryupdatedWhere sit in that order, at 0x258 and
	 * 0x259, because 'U' (85) precedes 'u' (117). Identifiers are case-sensitive, so names that
	 * differ only in the case of one letter are separate fields with separate values.
	 */
	public static final int textViewHistoryStatus = 0x7f0a0257;
	public static final int textViewHistoryUpdatedWhen = 0x7f0a0258;
	public static final int textViewHistoryupdatedWhere = 0x7f0a0259;
	public static final int textViewLabelConfirmationNumber = 0x7f0a025a;
	public static final int textViewLogIn = 0x7f0a025b;
	public static final int textViewMailboxName = 0x7f0a025c;
	public static final int textViewMembershipName = 0x7f0a025d;
	public static final int textViewMessage = 0x7f0a025e;
	public static final int textViewMessageBodyPreview = 0x7f0a025f;
	public static final int textViewMessageSubject = 0x7f0a0260;
	public static final int textViewMessageTS = 0x7f0a0261;
	public static final int textViewNoService = 0x7f0a0262;
	public static final int textViewPackageDescription = 0x7f0a0263;
	public static final int textViewPackageSupplier = 0x7f0a0264;
	public static final int textViewPackageSupplierNumber = 0x7f0a0265;
	public static final int textViewPaidStatus = 0x7f0a0266;
	public static final int textViewPayPal = 0x7f0a0267;
	public static final int textViewPayPalDefault = 0x7f0a0268;
	public static final int textViewPaymentAmount = 0x7f0a0269;
	public static final int textViewPaymentEmail = 0x7f0a026a;
	public static final int textViewPaymentNumber = 0x7f0a026b;
	public static final int textViewPaymentPeriod = 0x7f0a026c;
	public static final int textViewPlace = 0x7f0a026d;
	public static final int textViewPlanCost = 0x7f0a026e;
	public static final int textViewPlanCurrency = 0x7f0a026f;
	public static final int textViewPlanDuration = 0x7f0a0270;
	public static final int textViewPlanName = 0x7f0a0271;
	public static final int textViewPrimary = 0x7f0a0272;
	public static final int textViewPromoCodeDescription = 0x7f0a0273;
	public static final int textViewPromoError = 0x7f0a0274;
	public static final int textViewShipmentCharges = 0x7f0a0275;
	public static final int textViewSkip = 0x7f0a0276;
	public static final int textViewSnsProtectDescription = 0x7f0a0277;
	public static final int textViewStatus = 0x7f0a0278;
	public static final int textViewTax = 0x7f0a0279;
	public static final int textViewTerms = 0x7f0a027a;
	public static final int textViewTitle = 0x7f0a027b;
	public static final int textViewTotalAmount = 0x7f0a027c;
	public static final int textViewTotalAmountAfterTax = 0x7f0a027d;
	/**
	 * The six validator names take six consecutive values, 0x27e to 0x283, in name order. So
	 * MaxLength (0x282) comes before MinLength (0x283), because 'a' precedes 'i'.
	 */
	public static final int textViewValidatorAtLeastOneCapitalLetter = 0x7f0a027e;
	public static final int textViewValidatorAtLeastOneLetter = 0x7f0a027f;
	public static final int textViewValidatorAtLeastOneNumber = 0x7f0a0280;
	public static final int textViewValidatorAtLeastOneSpecialCharacter = 0x7f0a0281;
	public static final int textViewValidatorMaxLength = 0x7f0a0282;
	public static final int textViewValidatorMinLength = 0x7f0a0283;
	public static final int textViewValue = 0x7f0a0284;
	public static final int textViewVersion = 0x7f0a0285;
	/**
	 * This name sits after textViewVersion and before textinput_counter because, at the fifth
	 * character, 'V' (86) sorts before '_' (95), which sorts before 'i' (105).
	 */
	public static final int text_input_password_toggle = 0x7f0a0286;
	public static final int textinput_counter = 0x7f0a0287;
	public static final int textinput_error = 0x7f0a0288;
	public static final int textinput_helper_text = 0x7f0a0289;
	public static final int threeDotsIV = 0x7f0a028a;
	public static final int time = 0x7f0a028b;
	public static final int title = 0x7f0a028c;
	public static final int titleDividerNoCustom = 0x7f0a028d;
	public static final int title_template = 0x7f0a028e;
	public static final int toolbar = 0x7f0a028f;
	public static final int toolbar_progress_bar = 0x7f0a0290;
	public static final int top = 0x7f0a0291;
	public static final int topPanel = 0x7f0a0292;
	public static final int totalAmmountValueTV = 0x7f0a0293;
	public static final int totalDiscountAreaLL = 0x7f0a0294;
	public static final int touch_outside = 0x7f0a0295;
	public static final int transactionHistoryRV = 0x7f0a0296;
	public static final int transactionHistoryTV = 0x7f0a0297;
	public static final int transactionTimeTV = 0x7f0a0298;
	public static final int transition_current_scene = 0x7f0a0299;
	public static final int transition_layout_save = 0x7f0a029a;
	public static final int transition_position = 0x7f0a029b;
	public static final int transition_scene_layoutid_cache = 0x7f0a029c;
	public static final int transition_transform = 0x7f0a029d;
	/**
	 * With single-digit suffixes 1 to 5, text order matches number order, so tutorialN_ok equals
	 * 0x7f0a029d + N. For N = 3 that gives 0x7f0a02a0. The shortcut depends on there being no
	 * two-digit suffix: a name like tutorial10_ok would sort even before tutorial1_ok, since '0'
	 * (48) precedes '_' (95).
	 */
	public static final int tutorial1_ok = 0x7f0a029e;
	public static final int tutorial2_ok = 0x7f0a029f;
	public static final int tutorial3_ok = 0x7f0a02a0;
	public static final int tutorial4_ok = 0x7f0a02a1;
	public static final int tutorial5_ok = 0x7f0a02a2;
	public static final int tvAction = 0x7f0a02a3;
	/**
	 * tvCardNumber comes before tvCardsNumber, at 0x2a4 against 0x2a5, because capital 'N' (78)
	 * precedes small 's' (115) at the seventh character.
	 */
	public static final int tvCardNumber = 0x7f0a02a4;
	public static final int tvCardsNumber = 0x7f0a02a5;
	public static final int tvClusterNum = 0x7f0a02a6;
	public static final int tvCountryFrom = 0x7f0a02a7;
	public static final int tvCountryTo = 0x7f0a02a8;
	public static final int tvCurrency = 0x7f0a02a9;
	public static final int tvDateFrom = 0x7f0a02aa;
	public static final int tvDateTo = 0x7f0a02ab;
	public static final int tvDayName = 0x7f0a02ac;
	public static final int tvDefaultLabel = 0x7f0a02ad;
	public static final int tvEmptyDescription = 0x7f0a02ae;
	public static final int tvExpiryDate = 0x7f0a02af;
	public static final int tvOfficeBuildingDesc = 0x7f0a02b0;
	public static final int tvOfficeCountryCity = 0x7f0a02b1;
	public static final int tvOfficeDistance = 0x7f0a02b2;
	public static final int tvOfficeGetDirections = 0x7f0a02b3;
	public static final int tvOfficeName = 0x7f0a02b4;
	public static final int tvOfficePhone = 0x7f0a02b5;
	public static final int tvOfficeType = 0x7f0a02b6;
	public static final int tvOfficeWillBeClosedIn = 0x7f0a02b7;
	public static final int tvPackageAwb = 0x7f0a02b8;
	public static final int tvPackageCost = 0x7f0a02b9;
	public static final int tvPackageDescription = 0x7f0a02ba;
	public static final int tvPackageLastStatusUpdate = 0x7f0a02bb;
	public static final int tvPackageNumber = 0x7f0a02bc;
	public static final int tvPackageSender = 0x7f0a02bd;
	public static final int tvPackageStatus = 0x7f0a02be;
	public static final int tvPackageSubStatus = 0x7f0a02bf;
	public static final int tvPackageWeight = 0x7f0a02c0;
	public static final int tvPackagesCount = 0x7f0a02c1;
	public static final int tvPageDescription = 0x7f0a02c2;
	public static final int tvPageTitle = 0x7f0a02c3;
	public static final int tvPeriod = 0x7f0a02c4;
	public static final int tvPlanAdditionalDuration = 0x7f0a02c5;
	public static final int tvPlanCost = 0x7f0a02c6;
	public static final int tvPlanTitle = 0x7f0a02c7;
	public static final int tvPlansError = 0x7f0a02c8;
	public static final int tvRemoveCard = 0x7f0a02c9;
	public static final int tvSigningIn = 0x7f0a02ca;
	public static final int tvTitle = 0x7f0a02cb;
	public static final int tvToolbarTitle = 0x7f0a02cc;
	public static final int tvUnpaidPackages = 0x7f0a02cd;
	public static final int tvUserAddresses = 0x7f0a02ce;
	public static final int tvUserEmail = 0x7f0a02cf;
	public static final int tvUserName = 0x7f0a02d0;
	public static final int tvUserPhoneNumber = 0x7f0a02d1;
	public static final int tvWorkingHours = 0x7f0a02d2;
	public static final int unchecked = 0x7f0a02d3;
	public static final int uniform = 0x7f0a02d4;
	public static final int unlabeled = 0x7f0a02d5;
	public static final int up = 0x7f0a02d6;
	public static final int useLogo = 0x7f0a02d7;
	public static final int verticalDividerBottom = 0x7f0a02d8;
	public static final int verticalDividerTop = 0x7f0a02d9;
	public static final int viewAddressDetails = 0x7f0a02da;
	public static final int viewContentNoService = 0x7f0a02db;
	public static final int viewContentRegular = 0x7f0a02dc;
	public static final int viewCreditCard = 0x7f0a02dd;
	public static final int viewPager = 0x7f0a02de;
	public static final int viewPayPal = 0x7f0a02df;
	public static final int viewPrimaryMark = 0x7f0a02e0;
	public static final int viewReceipt = 0x7f0a02e1;
	public static final int viewSwipeToDismiss = 0x7f0a02e2;
	public static final int viewThickDivider = 0x7f0a02e3;
	public static final int viewUnpaidStatus = 0x7f0a02e4;
	/**
	 * view_offset_helper follows viewUnpaidStatus at the end of the view group because 'U' (85)
	 * sorts before the underscore (95). A capital letter after a shared prefix keeps the name
	 * ahead of an underscore in that position.
	 */
	public static final int view_offset_helper = 0x7f0a02e5;
	public static final int visible = 0x7f0a02e6;
	/**
	 * The w3words names sort after visible because 'v' precedes 'w'. They sort before webView
	 * because the digit '3' (51) precedes 'e' (101).
	 */
	public static final int w3wordsET = 0x7f0a02e7;
	public static final int w3wordsLL = 0x7f0a02e8;
	public static final int w3wordsRV = 0x7f0a02e9;
	public static final int w3wordsTV = 0x7f0a02ea;
	/**
	 * webView and webview differ only in the case of one letter and hold the neighbouring values
	 * 0x7f0a02eb and 0x7f0a02ec. A reference that gets the case wrong still compiles, but it reads
	 * the other value.
	 */
	public static final int webView = 0x7f0a02eb;
	public static final int webview = 0x7f0a02ec;
	public static final int welcome_txt = 0x7f0a02ed;
	public static final int wide = 0x7f0a02ee;
	public static final int window = 0x7f0a02ef;
	public static final int withText = 0x7f0a02f0;
	public static final int wordTV = 0x7f0a02f1;
	/**
	 * wrap is a prefix of wrap_content, so it takes 0x2f2 and leaves the last value, 0x2f3, to
	 * wrap_content. That last value is position 755 of 756, or 2131362547 in decimal.
	 */
	public static final int wrap = 0x7f0a02f2;
	/**
	 * A new name that sorts after this one could take 0x7f0a02f4 and leave every existing value
	 * unchanged. A name that sorts anywhere earlier would, to keep the one-step ascending pattern,
	 * move every later value up by one. Classes compiled against the old numbers would keep them
	 * until they were rebuilt.
	 */
	public static final int wrap_content = 0x7f0a02f3;
}
