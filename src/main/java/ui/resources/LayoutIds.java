/*
 * Holds one public static final int per layout name, each a compile-time constant, so any class
 * that reads these fields gets the literal copied into its own code when compiled. There are no
 * methods and no instance state. The values form one unbroken run, each exactly one above the
 * field declared before it, rising with the field names in alphabetical order.
 */
package ui.resources;

/**
 * 布局资源 ID
 *
 */
public final class LayoutIds {
    
	/**
	 * Lowest value of the run: 2131493148 plus 40 steps reaches 2131493188 at mq_top_pop_tip,
	 * which gives 41 fields in all.
	 */
	public static final int mq_activity_collect_info = 2131493148;
	public static final int mq_activity_conversation = 2131493149;
	public static final int mq_activity_inquiry_form = 2131493150;
	public static final int mq_activity_message_form = 2131493151;
	public static final int mq_activity_photo_picker = 2131493152;
	public static final int mq_activity_photo_picker_preview = 2131493153;
	public static final int mq_activity_photo_preview = 2131493154;
	public static final int mq_activity_webview = 2131493155;
	public static final int mq_dialog_evaluate = 2131493156;
	public static final int mq_dialog_loading = 2131493157;
	public static final int mq_dialog_loading_photopicker = 2131493158;
	public static final int mq_dialog_ticket_categry = 2131493159;
	/**
	 * The item group starts twelve steps above mq_activity_collect_info: 2131493148 + 12 =
	 * 2131493160.
	 */
	public static final int mq_item_chat_left = 2131493160;
	public static final int mq_item_chat_right = 2131493161;
	public static final int mq_item_chat_time = 2131493162;
	public static final int mq_item_emotion_keyboard = 2131493163;
	public static final int mq_item_file_layout = 2131493164;
	public static final int mq_item_form_checkbox = 2131493165;
	public static final int mq_item_form_inquiry = 2131493166;
	public static final int mq_item_form_radio_btn = 2131493167;
	public static final int mq_item_form_type_auth_code = 2131493168;
	public static final int mq_item_form_type_multiple_choice = 2131493169;
	public static final int mq_item_form_type_single_choice = 2131493170;
	public static final int mq_item_form_type_text = 2131493171;
	public static final int mq_item_msg_evaluate = 2131493172;
	public static final int mq_item_msg_tip = 2131493173;
	public static final int mq_item_no_agent = 2131493174;
	public static final int mq_item_photo_folder = 2131493175;
	public static final int mq_item_redirect_queue = 2131493176;
	public static final int mq_item_rich_text = 2131493177;
	public static final int mq_item_robot = 2131493178;
	public static final int mq_item_robot_menu = 2131493179;
	public static final int mq_item_square_image = 2131493180;
	public static final int mq_item_text_list = 2131493181;
	public static final int mq_item_useless_redirect = 2131493182;
	/**
	 * The layout group picks up at 2131493183, one past mq_item_useless_redirect at 2131493182.
	 */
	public static final int mq_layout_custom_keyboard = 2131493183;
	public static final int mq_layout_emotion_keyboard = 2131493184;
	public static final int mq_layout_form_input = 2131493185;
	public static final int mq_layout_recorder_keyboard = 2131493186;
	public static final int mq_pw_photo_folder = 2131493187;
	public static final int mq_top_pop_tip = 2131493188;
}
