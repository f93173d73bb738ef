/*
 * Holds one named int constant for each drawable the library uses, so code can refer to a drawable
 * by a stable name instead of a raw number. The class has no methods and no mutable state. Every
 * field is public static final with a literal initializer, so each is a compile-time constant that
 * the Java compiler copies into every class that reads it. Because of that copying, a changed
 * value here only reaches callers once they are recompiled too. The values are all distinct and
 * rise in declaration order, but they have gaps, so no id may be computed from another by adding
 * an offset.
 */
package com.jaltavia.applib;

/**
 * Final, with a private constructor, so it serves only as a namespace of constants. The $ is an
 * ordinary identifier character here, so source code names this top-level class R$drawable.
 */
public final class R$drawable {
    /**
     * Start of an unbroken run. From this field's 2131230728 through abc_vector_test's 2131230813,
     * each constant is exactly one above the one before it, 86 values in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;

    /**
     * The SuppressWarnings annotations in this class only quiet lint and IDE checks about
     * unreferenced or over-broad public members. They change neither the value nor the visibility
     * of the field they sit on.
     */
    @SuppressWarnings("unused")
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    /**
     * This field and the next are separate constants with adjacent values, 2131230733 and
     * 2131230734. Nothing here links them, so code that needs both must name both.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    @SuppressWarnings("unused")
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;

    /**
     * WeakerAccess is suppressed as well, so a checker will not suggest narrowing this public
     * field. Making it non-public would break any reader outside the package.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_black_16dp = 2131230761;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_black_36dp = 2131230762;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_black_48dp = 2131230763;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_half_black_16dp = 2131230764;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_half_black_36dp = 2131230765;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_star_half_black_48dp = 2131230766;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_ic_voice_search_api_material = 2131230767;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_item_background_holo_dark = 2131230768;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_item_background_holo_light = 2131230769;
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_focused_holo = 2131230772;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_longpressed_holo = 2131230773;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_pressed_holo_dark = 2131230774;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_pressed_holo_light = 2131230775;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_disabled_holo_light = 2131230779;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_holo_dark = 2131230780;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_list_selector_holo_light = 2131230781;
    /**
     * Inserting a new constant anywhere in the run would not shift the existing values, because
     * each field holds its own literal. Only the literals decide the ids, never the order of
     * declaration.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_switch_thumb_material = 2131230797;
    public static final int abc_switch_track_mtrl_alpha = 2131230798;
    public static final int abc_tab_indicator_material = 2131230799;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
    public static final int abc_text_cursor_material = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int abc_vector_test = 2131230813;
    /**
     * First gap: abc_vector_test is 2131230813 and this field is 2131230817, so 2131230814 to
     * 2131230816 have no name in this class.
     */
    public static final int avd_hide_password = 2131230817;
    public static final int avd_show_password = 2131230818;
    /**
     * The btn_checkbox_* constants run from 2131230822 to 2131230825 and the btn_radio_* ones from
     * 2131230828 to 2131230831. This leaves 2131230826 and 2131230827 unnamed.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230822;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230823;
    public static final int btn_checkbox_unchecked_mtrl = 2131230824;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230825;
    public static final int btn_radio_off_mtrl = 2131230828;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230829;
    public static final int btn_radio_on_mtrl = 2131230830;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230831;
    /**
     * Largest gap in the class: the value before this is btn_radio_on_to_off_mtrl_animation at
     * 2131230831, so the 45 numbers between it and 2131230877 are not declared.
     */
    public static final int design_bottom_navigation_item_background = 2131230877;
    public static final int design_fab_background = 2131230878;
    public static final int design_ic_visibility = 2131230879;
    public static final int design_ic_visibility_off = 2131230880;
    public static final int design_password_eye = 2131230881;
    public static final int design_snackbar_background = 2131230882;

    /**
     * From here on most fields stand alone between blank lines, which has no effect on their
     * values. Between this field and ic_keyboard_black_24dp, 2131230902 to 2131230904 are skipped.
     */
    public static final int ic_clock_black_24dp = 2131230901;

    public static final int ic_keyboard_black_24dp = 2131230905;

    public static final int ic_mtrl_checked_circle = 2131230907;

    public static final int ic_mtrl_chip_checked_black = 2131230908;

    public static final int ic_mtrl_chip_checked_circle = 2131230909;

    public static final int ic_mtrl_chip_close_circle = 2131230910;
    /**
     * After ic_mtrl_chip_close_circle at 2131230910, twenty values, 2131230911 through 2131230930,
     * are skipped before this one.
     */
    public static final int material_cursor_drawable = 2131230931;

    public static final int material_ic_calendar_black_24dp = 2131230932;

    public static final int material_ic_clear_black_24dp = 2131230933;

    public static final int material_ic_edit_black_24dp = 2131230934;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230935;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230936;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230937;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230938;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131230939;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131230940;

    /**
     * Follows material_ic_menu_arrow_up_black_24dp at 2131230940, leaving nine unnamed values,
     * 2131230941 to 2131230949.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int mtrl_dialog_background = 2131230950;

    public static final int mtrl_dropdown_arrow = 2131230951;
    public static final int mtrl_ic_arrow_drop_down = 2131230952;
    public static final int mtrl_ic_arrow_drop_up = 2131230953;
    public static final int mtrl_ic_cancel = 2131230954;
    public static final int mtrl_ic_error = 2131230955;

    public static final int mtrl_popupmenu_background = 2131230956;
    public static final int mtrl_popupmenu_background_dark = 2131230957;

    @SuppressWarnings("unused")
    public static final int mtrl_tabs_default_indicator = 2131230958;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int navigation_empty_icon = 2131230959;

    /**
     * 2131230960 is skipped between navigation_empty_icon and this field. The notification_* and
     * notify_panel_* constants then run unbroken from 2131230961 to 2131230972.
     */
    public static final int notification_action_background = 2131230961;
    public static final int notification_bg = 2131230962;
    public static final int notification_bg_low = 2131230963;
    public static final int notification_bg_low_normal = 2131230964;
    public static final int notification_bg_low_pressed = 2131230965;
    public static final int notification_bg_normal = 2131230966;
    public static final int notification_bg_normal_pressed = 2131230967;
    public static final int notification_icon_background = 2131230968;
    public static final int notification_template_icon_bg = 2131230969;
    public static final int notification_template_icon_low_bg = 2131230970;
    public static final int notification_tile_bg = 2131230971;
    public static final int notify_panel_notification_icon_bg = 2131230972;

    /**
     * Nine values, 2131230973 to 2131230981, lie between notify_panel_notification_icon_bg and
     * this constant.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int test_custom_background = 2131230982;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final int tooltip_frame_dark = 2131230987;
    /**
     * The dark and light tooltip frames have adjacent ids, 2131230987 and 2131230988. The light
     * one holds the largest value in the class.
     */
    public static final int tooltip_frame_light = 2131230988;

    /**
     * Private and empty, so no instance can be made. All members are static, so callers read the
     * fields through the class name and never need an object.
     */
    private R$drawable() {}
}
