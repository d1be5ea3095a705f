/*
 * Exposes int identifiers for drawable resources as public static final fields of a final class.
 * Most fields get their value in the declaration, which makes them compile-time constants that the
 * compiler copies into every class that reads them, so changing one of those values only reaches a
 * caller once that caller is recompiled. The remaining fields are blank finals filled in by the
 * static initializer at the bottom, so callers read their value from this class at run time.
 * Within the class every value is distinct, and values rise in declaration order when the
 * static-block values are counted at the position of their fields.
 */
package app.strings;

/** Drawable ID definitions. */
public final class DrawableIds {

  /**
   * The abc_ entries from here through abc_vector_test take consecutive values with no gaps,
   * 0x7f080014 up to 0x7f080062, which is 79 fields. A new value should not reuse one already
   * declared, since code comparing IDs with == could not tell the two apart.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080014;
  public static final int abc_action_bar_item_background_material = 0x7f080015;
  public static final int abc_btn_borderless_material = 0x7f080016;
  public static final int abc_btn_check_material = 0x7f080017;
  public static final int abc_btn_check_material_anim = 0x7f080018;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080019;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001a;
  public static final int abc_btn_colored_material = 0x7f08001b;
  public static final int abc_btn_default_mtrl_shape = 0x7f08001c;
  public static final int abc_btn_radio_material = 0x7f08001d;
  public static final int abc_btn_radio_material_anim = 0x7f08001e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080020;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080021;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080022;
  public static final int abc_cab_background_internal_bg = 0x7f080023;
  public static final int abc_cab_background_top_material = 0x7f080024;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080025;
  public static final int abc_control_background_material = 0x7f080026;
  public static final int abc_dialog_material_background = 0x7f080027;
  public static final int abc_edit_text_material = 0x7f080028;
  public static final int abc_ic_ab_back_material = 0x7f080029;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002a;
  public static final int abc_ic_clear_material = 0x7f08002b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002c;
  public static final int abc_ic_go_search_api_material = 0x7f08002d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002f;
  public static final int abc_ic_menu_overflow_material = 0x7f080030;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080031;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080032;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080033;
  public static final int abc_ic_search_api_material = 0x7f080034;
  public static final int abc_ic_voice_search_api_material = 0x7f080035;
  public static final int abc_item_background_holo_dark = 0x7f080036;
  public static final int abc_item_background_holo_light = 0x7f080037;
  public static final int abc_list_divider_material = 0x7f080038;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080039;
  public static final int abc_list_focused_holo = 0x7f08003a;
  public static final int abc_list_longpressed_holo = 0x7f08003b;
  public static final int abc_list_pressed_holo_dark = 0x7f08003c;
  public static final int abc_list_pressed_holo_light = 0x7f08003d;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003e;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003f;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080040;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080041;
  public static final int abc_list_selector_holo_dark = 0x7f080042;
  public static final int abc_list_selector_holo_light = 0x7f080043;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080044;
  public static final int abc_popup_background_mtrl_mult = 0x7f080045;
  public static final int abc_ratingbar_indicator_material = 0x7f080046;
  public static final int abc_ratingbar_material = 0x7f080047;
  public static final int abc_ratingbar_small_material = 0x7f080048;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080049;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004a;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004b;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004c;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004d;
  public static final int abc_seekbar_thumb_material = 0x7f08004e;
  public static final int abc_seekbar_tick_mark_material = 0x7f08004f;
  public static final int abc_seekbar_track_material = 0x7f080050;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080051;
  public static final int abc_spinner_textfield_background_material = 0x7f080052;
  public static final int abc_star_black_48dp = 0x7f080053;
  public static final int abc_star_half_black_48dp = 0x7f080054;
  public static final int abc_switch_thumb_material = 0x7f080055;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080056;
  public static final int abc_tab_indicator_material = 0x7f080057;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080058;
  public static final int abc_text_cursor_material = 0x7f080059;
  public static final int abc_text_select_handle_left_mtrl = 0x7f08005a;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08005b;
  public static final int abc_text_select_handle_right_mtrl = 0x7f08005c;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005d;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005e;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005f;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080060;
  public static final int abc_textfield_search_material = 0x7f080061;
  public static final int abc_vector_test = 0x7f080062;
  /**
   * The btn_ run starts at 0x7f08006d, so 0x7f080063 through 0x7f08006c are not used in this
   * class, and then rises one by one to 0x7f080074 across its eight fields.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08006d;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006e;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08006f;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080070;
  public static final int btn_radio_off_mtrl = 0x7f080071;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080072;
  public static final int btn_radio_on_mtrl = 0x7f080073;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080074;
  /**
   * Blank final with no initializer here, so its value 0x7f0800af comes from the static block; it
   * sits one below gmts_ad_sources_icon_v2 at 0x7f0800b0, keeping the gmts_ run consecutive.
   * Because it is not a constant expression it cannot appear as a case label in a switch, and
   * reading it from another class first triggers this class's initialization.
   */
  public static final int gmts_ad_sources_icon;
  public static final int gmts_ad_sources_icon_v2 = 0x7f0800b0;
  public static final int gmts_blank_bg_radius = 0x7f0800b1;
  public static final int gmts_blank_bg_selector_sml = 0x7f0800b2;
  public static final int gmts_button_bg = 0x7f0800b3;
  public static final int gmts_button_bg_blue = 0x7f0800b4;
  public static final int gmts_button_bg_inset = 0x7f0800b5;
  public static final int gmts_button_bg_inset_disabled = 0x7f0800b6;
  public static final int gmts_button_bg_radius = 0x7f0800b7;
  public static final int gmts_button_bg_radius_disabled = 0x7f0800b8;
  public static final int gmts_button_bg_selector_sml = 0x7f0800b9;
  public static final int gmts_button_text_selector = 0x7f0800ba;
  /**
   * Blank final assigned 0x7f0800bb in the static block, filling the slot between
   * gmts_button_text_selector at 0x7f0800ba and gmts_cb_selector at 0x7f0800bc.
   */
  public static final int gmts_caption_background;
  public static final int gmts_cb_selector = 0x7f0800bc;
  public static final int gmts_circle = 0x7f0800bd;
  public static final int gmts_dialog_background = 0x7f0800be;
  public static final int gmts_native_ad_frame = 0x7f0800bf;
  /**
   * From here through gmts_quantum_ic_warning_white_24, inline values and static-block values
   * interleave: 0x7f0800c1, 0x7f0800c2, 0x7f0800c9, 0x7f0800cc and 0x7f0800cd are set in the
   * declaration, and the other slots from 0x7f0800c0 to 0x7f0800ce are filled in the static block.
   */
  public static final int gmts_quantum_ic_check_circle_white_24;
  public static final int gmts_quantum_ic_chevron_left_white_24 = 0x7f0800c1;
  public static final int gmts_quantum_ic_chevron_right_white_24 = 0x7f0800c2;
  public static final int gmts_quantum_ic_close_white_24;
  public static final int gmts_quantum_ic_error_white_24;
  public static final int gmts_quantum_ic_info_grey_24;
  public static final int gmts_quantum_ic_info_white_24;
  public static final int gmts_quantum_ic_progress_activity_white_24;
  public static final int gmts_quantum_ic_sdk_white_24;
  public static final int gmts_quantum_ic_search_white_24 = 0x7f0800c9;
  public static final int gmts_quantum_ic_settings_input_component_white_24;
  public static final int gmts_quantum_ic_signal_wifi_off_white_24;
  public static final int gmts_quantum_ic_visibility_white_24 = 0x7f0800cc;
  public static final int gmts_quantum_ic_warning_vd_black_24 = 0x7f0800cd;
  public static final int gmts_quantum_ic_warning_white_24;
  /**
   * Last of the gmts_ run at 0x7f0800cf; together with the static-block values the run covers
   * 0x7f0800af to 0x7f0800cf, 33 fields, with no value missing.
   */
  public static final int gmts_side_nav_bar = 0x7f0800cf;
  /**
   * Values jump past the gmts_ run here, and the next fields are sparse, 0x7f08018c, 0x7f0801e0
   * and 0x7f0801e7, before the consecutive notification block.
   */
  public static final int ic_mtrl_checked_circle = 0x7f08018c;
  public static final int mtrl_tabs_default_indicator = 0x7f0801e0;
  public static final int navigation_empty_icon = 0x7f0801e7;
  /**
   * notification_action_background through notify_panel_notification_icon_bg hold 12 consecutive
   * values, 0x7f0801ee to 0x7f0801f9.
   */
  public static final int notification_action_background = 0x7f0801ee;
  public static final int notification_bg = 0x7f0801ef;
  public static final int notification_bg_low = 0x7f0801f0;
  public static final int notification_bg_low_normal = 0x7f0801f1;
  public static final int notification_bg_low_pressed = 0x7f0801f2;
  public static final int notification_bg_normal = 0x7f0801f3;
  public static final int notification_bg_normal_pressed = 0x7f0801f4;
  public static final int notification_icon_background = 0x7f0801f5;
  public static final int notification_template_icon_bg = 0x7f0801f6;
  public static final int notification_template_icon_low_bg = 0x7f0801f7;
  public static final int notification_tile_bg = 0x7f0801f8;
  public static final int notify_panel_notification_icon_bg = 0x7f0801f9;
  /**
   * The two tooltip frames are adjacent, 0x7f08021d and 0x7f08021e, and 0x7f08021e is the largest
   * value in the class.
   */
  public static final int tooltip_frame_dark = 0x7f08021d;
  public static final int tooltip_frame_light = 0x7f08021e;

  // Assigned here so these IDs are not compile-time constants.
  static {
    // Runs once, when the class is initialized, before any of these blank finals can be read from
    // outside. The compiler requires each blank static final to be assigned exactly once here, so
    // dropping a line is a compile error, as is a second assignment to the same field. The order
    // of the assignments has no effect because none of them reads another field.
    gmts_ad_sources_icon = 0x7f0800af;
    gmts_caption_background = 0x7f0800bb;
    gmts_quantum_ic_check_circle_white_24 = 0x7f0800c0;
    gmts_quantum_ic_close_white_24 = 0x7f0800c3;
    gmts_quantum_ic_error_white_24 = 0x7f0800c4;
    gmts_quantum_ic_info_grey_24 = 0x7f0800c5;
    gmts_quantum_ic_info_white_24 = 0x7f0800c6;
    gmts_quantum_ic_progress_activity_white_24 = 0x7f0800c7;
    gmts_quantum_ic_sdk_white_24 = 0x7f0800c8;
    gmts_quantum_ic_settings_input_component_white_24 = 0x7f0800ca;
    gmts_quantum_ic_signal_wifi_off_white_24 = 0x7f0800cb;
    // Keep this block in step with the field list: a new blank final declared above needs its own
    // assignment here, and its value must not repeat one already used in the class.
    gmts_quantum_ic_warning_white_24 = 0x7f0800ce;
  }
}
