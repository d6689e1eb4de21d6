/*
 * Holds a flat table of named int constants and nothing else: no methods and no state. Each entry
 * is public static final with a literal value, which makes it a constant expression in Java. Any
 * class that reads one gets the value built in when that class is compiled and keeps it until that
 * class is rebuilt. The values are all distinct and rise in the order listed, but they are not
 * consecutive, so code must refer to each constant by name.
 */
package unnamed;

/**
 * Being final blocks subclasses; with no declared constructor, Java still supplies a public
 * no-argument one, though an instance carries nothing beyond the static members.
 */
public final class ViewIds {
    /**
     * This is the lowest value in the table; wrap_content at the end holds the highest, so every
     * value lies between 2131230726 and 2131231065.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    /**
     * The numbered entries follow text order, not numeric order: _1 is 2131230728, then _10 takes
     * 2131230729 and _2 comes only at 2131230739. Adding N to _0 therefore does not reach _N: for
     * N = 2 the sum is 2131230729, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * This entry is not contiguous with the block above: _9 ends at 2131230758 and this one is
     * 2131230760, so no constant holds 2131230759.
     */
    public static final int action_bar = 2131230760;
    public static final int action_bar_activity_content = 2131230761;
    public static final int action_bar_container = 2131230762;
    public static final int action_bar_root = 2131230763;
    public static final int action_bar_spinner = 2131230764;
    public static final int action_bar_subtitle = 2131230765;
    public static final int action_bar_title = 2131230766;
    public static final int action_container = 2131230767;
    public static final int action_context_bar = 2131230768;
    public static final int action_divider = 2131230769;
    public static final int action_image = 2131230770;
    public static final int action_menu_divider = 2131230771;
    public static final int action_menu_presenter = 2131230772;
    public static final int action_mode_bar = 2131230773;
    public static final int action_mode_bar_stub = 2131230774;
    public static final int action_mode_close_button = 2131230775;
    public static final int action_text = 2131230776;
    public static final int actions = 2131230778;
    public static final int activity_chooser_view_content = 2131230779;
    public static final int add = 2131230780;
    public static final int alertTitle = 2131230785;
    public static final int async = 2131230789;
    public static final int blocking = 2131230798;
    public static final int buttonPanel = 2131230803;
    public static final int checkbox = 2131230816;
    public static final int checked = 2131230817;
    public static final int chronometer = 2131230818;
    public static final int content = 2131230834;
    public static final int contentPanel = 2131230835;
    public static final int custom = 2131230837;
    public static final int customPanel = 2131230838;
    public static final int decor_content_parent = 2131230840;
    public static final int default_activity_button = 2131230841;
    public static final int dialog_button = 2131230844;
    public static final int edit_query = 2131230856;
    public static final int expand_activities_button = 2131230859;
    public static final int expanded_menu = 2131230860;
    public static final int forever = 2131230867;
    public static final int group_divider = 2131230871;
    /**
     * Because every value differs, any set of these names can serve together as case labels in one
     * switch without a duplicate-label error.
     */
    public static final int home = 2131230872;
    public static final int icon = 2131230888;
    public static final int icon_group = 2131230892;
    public static final int image = 2131230903;
    public static final int info = 2131230907;
    public static final int italic = 2131230910;
    public static final int line1 = 2131230913;
    public static final int line3 = 2131230914;
    public static final int listMode = 2131230916;
    public static final int list_item = 2131230920;
    public static final int message = 2131230936;
    public static final int multiply = 2131230940;
    public static final int none = 2131230945;
    public static final int normal = 2131230946;
    public static final int notification_background = 2131230948;
    public static final int notification_main_column = 2131230949;
    public static final int notification_main_column_container = 2131230950;
    public static final int off = 2131230951;
    /**
     * off and on are one apart, 2131230951 and 2131230952, but nothing in the class ties them
     * together as a pair; each is a separate int.
     */
    public static final int on = 2131230952;
    public static final int parentPanel = 2131230956;
    public static final int progress_circular = 2131230961;
    public static final int progress_horizontal = 2131230962;
    public static final int radio = 2131230965;
    public static final int right_icon = 2131230979;
    public static final int right_side = 2131230980;
    public static final int screen = 2131230983;
    public static final int scrollIndicatorDown = 2131230984;
    public static final int scrollIndicatorUp = 2131230985;
    public static final int scrollView = 2131230986;
    /**
     * The search_ names run one apart from 2131230987 to 2131230995, then skip to 2131230999 for
     * search_voice_btn, so a range test on the first block's ends would miss that last name.
     */
    public static final int search_badge = 2131230987;
    public static final int search_bar = 2131230988;
    public static final int search_button = 2131230989;
    public static final int search_close_btn = 2131230990;
    public static final int search_edit_frame = 2131230991;
    public static final int search_go_btn = 2131230992;
    public static final int search_mag_icon = 2131230993;
    public static final int search_plate = 2131230994;
    public static final int search_src_text = 2131230995;
    public static final int search_voice_btn = 2131230999;
    public static final int select_dialog_listview = 2131231000;
    public static final int shortcut = 2131231006;
    public static final int spacer = 2131231010;
    public static final int split_action_bar = 2131231011;
    /**
     * src_atop, src_in and src_over run from 2131231012 to 2131231014, directly after
     * split_action_bar at 2131231011.
     */
    public static final int src_atop = 2131231012;
    public static final int src_in = 2131231013;
    public static final int src_over = 2131231014;
    public static final int submenuarrow = 2131231021;
    public static final int submit_area = 2131231022;
    public static final int tabMode = 2131231023;
    /**
     * The tag_ names form an unbroken run from 2131231024 to 2131231031, each one greater than the
     * last.
     */
    public static final int tag_accessibility_actions = 2131231024;
    public static final int tag_accessibility_clickable_spans = 2131231025;
    public static final int tag_accessibility_heading = 2131231026;
    public static final int tag_accessibility_pane_title = 2131231027;
    public static final int tag_screen_reader_focusable = 2131231028;
    public static final int tag_transition_group = 2131231029;
    public static final int tag_unhandled_key_event_manager = 2131231030;
    public static final int tag_unhandled_key_listeners = 2131231031;
    /**
     * text and text2 are adjacent at 2131231035 and 2131231036, and line1 and line3 are adjacent
     * too at 2131230913 and 2131230914, so the digit in a name says nothing about its value.
     */
    public static final int text = 2131231035;
    public static final int text2 = 2131231036;
    public static final int textSpacerNoButtons = 2131231037;
    public static final int textSpacerNoTitle = 2131231038;
    public static final int time = 2131231042;
    public static final int title = 2131231043;
    public static final int titleDividerNoCustom = 2131231044;
    public static final int title_template = 2131231045;
    public static final int topPanel = 2131231048;
    public static final int unchecked = 2131231051;
    public static final int uniform = 2131231053;
    public static final int up = 2131231054;
    /**
     * This is the highest value in the table; a constant added with a larger value would move that
     * upper bound.
     */
    public static final int wrap_content = 2131231065;
}
