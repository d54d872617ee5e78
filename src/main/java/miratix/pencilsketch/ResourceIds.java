/*
 * Defines a fixed table of named integer identifiers, grouped under the nested class Id and read
 * as static constants such as ResourceIds.Id.ShareB, with no instance ever needed. The class has
 * no methods or mutable state, so there is no call order to respect. Across the 297 entries, each
 * value is distinct and together they form an unbroken run from 2131230720 to 2131231016. Because
 * every field is a primitive static final with a constant initializer, the Java compiler copies
 * the value into each class that reads it. Changing a number here therefore has no effect on
 * already compiled callers until they are rebuilt too.
 */
package miratix.pencilsketch;

/**
 * Declared final so it cannot be subclassed. It serves only as an outer namespace, and the
 * constants are reached through the nested Id class rather than through this one.
 */
public final class ResourceIds{

	/**
	 * Static nested, so the constants belong to the class and need no enclosing ResourceIds
	 * object. Subtracting the first value, 2131230720, from any constant gives its zero-based
	 * position in the listing. For example, ShareB is 2131230747 - 2131230720 = 27, the 28th
	 * entry. The one exception is the recyclerView and recyclealbum pair further down. Since all
	 * values are constant expressions, they can serve directly as case labels in a switch over an
	 * int identifier.
	 */
	public static final class Id{

		/**
		 * Lowest value in the table; every other entry is this base plus an offset between 1 and
		 * 296. Duplicating a value elsewhere would make two names indistinguishable wherever the
		 * int alone is compared.
		 */
		public static final int ALT = 2131230720;

		public static final int BOLD = 2131230721;

		/**
		 * Separate from ITALIC and from the lower-case italic further down. Callers must use the
		 * exact name they mean, because the three values differ: 2131230722, 2131230730 and
		 * 2131230884.
		 */
		public static final int BOLD_ITALIC = 2131230722;

		/**
		 * BOTTOM_LEFT and LEFT_BOTTOM use the same words in a different order but are different
		 * constants, 2131230723 and 2131230732. They cannot be swapped for each other in a
		 * comparison.
		 */
		public static final int BOTTOM_LEFT = 2131230723;

		public static final int BOTTOM_RIGHT = 2131230724;

		public static final int BlackLinearLayout = 2131230725;

		public static final int CTRL = 2131230726;

		public static final int ColorLinearLayout = 2131230727;

		public static final int FUNCTION = 2131230728;

		public static final int GallaryStart = 2131230729;

		/**
		 * Java names are case-sensitive, so ITALIC and italic are two fields. Their values differ
		 * by 2131230884 - 2131230730 = 154, and matching on one never matches the other.
		 */
		public static final int ITALIC = 2131230730;

		public static final int Iv_details_img = 2131230731;

		public static final int LEFT_BOTTOM = 2131230732;

		public static final int LEFT_TOP = 2131230733;

		public static final int LinearLayoutSeekbarLower = 2131230734;

		public static final int LinearLayoutSeekbarUpper = 2131230735;

		public static final int META = 2131230736;

		/**
		 * NORMAL (2131230737) and normal (2131230911) are likewise two unrelated values, 174
		 * apart, even though they differ only in case.
		 */
		public static final int NORMAL = 2131230737;

		public static final int Orientation_button = 2131230738;

		public static final int RIGHT_BOTTOM = 2131230739;

		public static final int RIGHT_TOP = 2131230740;

		public static final int RelativeImageViews = 2131230741;

		public static final int RelativeLayoutcropImage = 2131230742;

		public static final int RelativePaintView = 2131230743;

		public static final int SHIFT = 2131230744;

		public static final int SYM = 2131230745;

		public static final int SeekbarRelativeLayout = 2131230746;

		public static final int ShareB = 2131230747;

		/**
		 * TOP_LEFT (2131230748) and LEFT_TOP (2131230733) are a second word-order pair with
		 * distinct values. The same holds for TOP_RIGHT versus RIGHT_TOP and for BOTTOM_RIGHT
		 * versus RIGHT_BOTTOM.
		 */
		public static final int TOP_LEFT = 2131230748;

		public static final int TOP_RIGHT = 2131230749;

		/**
		 * First lower-case name, at 2131230750, directly after TOP_RIGHT at 2131230749. The 30
		 * names beginning with a capital letter hold the values 2131230720 through 2131230749, and
		 * every name from here on holds a higher value.
		 */
		public static final int action0 = 2131230750;

		public static final int action_bar = 2131230751;

		public static final int action_bar_activity_content = 2131230752;

		public static final int action_bar_container = 2131230753;

		public static final int action_bar_root = 2131230754;

		public static final int action_bar_spinner = 2131230755;

		public static final int action_bar_subtitle = 2131230756;

		public static final int action_bar_title = 2131230757;

		public static final int action_container = 2131230758;

		public static final int action_context_bar = 2131230759;

		public static final int action_divider = 2131230760;

		public static final int action_image = 2131230761;

		public static final int action_menu_divider = 2131230762;

		public static final int action_menu_presenter = 2131230763;

		public static final int action_mode_bar = 2131230764;

		public static final int action_mode_bar_stub = 2131230765;

		public static final int action_mode_close_button = 2131230766;

		public static final int action_text = 2131230767;

		public static final int actions = 2131230768;

		public static final int activity_chooser_view_content = 2131230769;

		public static final int adView = 2131230770;

		public static final int add = 2131230771;

		public static final int adjust_height = 2131230772;

		public static final int adjust_width = 2131230773;

		public static final int alertTitle = 2131230774;

		public static final int all = 2131230775;

		public static final int always = 2131230776;

		public static final int appimage = 2131230777;

		public static final int applistmain = 2131230778;

		public static final int appname = 2131230779;

		public static final int async = 2131230780;

		public static final int auto = 2131230781;

		/**
		 * The numbers follow the names exactly, so b1 and b3 are adjacent at 2131230782 and
		 * 2131230783. Code must not assume any arithmetic link between a name's digits and its
		 * value.
		 */
		public static final int b1 = 2131230782;

		public static final int b3 = 2131230783;

		public static final int bBWIzaadEffect = 2131230784;

		public static final int bBlackBoard = 2131230785;

		public static final int bColorBoard = 2131230786;

		public static final int bColorCrayonCross = 2131230787;

		public static final int bColorCrayonVertical = 2131230788;

		public static final int bColorHard = 2131230789;

		public static final int bColorIzaadEffect = 2131230790;

		public static final int bColorOilPaint = 2131230791;

		public static final int bColorPencilDefault = 2131230792;

		public static final int bColorSketchDotted = 2131230793;

		public static final int bColorSketchSharp = 2131230794;

		public static final int bColorSketchSmooth = 2131230795;

		public static final int bColorSpecia = 2131230796;

		public static final int bColorWaterAcroIRIS = 2131230797;

		public static final int bColorWaterAzulado = 2131230798;

		public static final int bColorWaterRojizo = 2131230799;

		public static final int bOilPaint = 2131230800;

		public static final int bPaintButton = 2131230801;

		public static final int bPencil_Hard = 2131230802;

		public static final int back = 2131230803;

		public static final int backSketchaPhoto = 2131230804;

		public static final int backcropImageView = 2131230805;

		public static final int basic = 2131230806;

		public static final int beginning = 2131230807;

		public static final int bfinePencil = 2131230808;

		public static final int blocking = 2131230809;

		public static final int bottom = 2131230810;

		public static final int bottomLinearLayout = 2131230811;

		public static final int bpencilCrayonVertical = 2131230812;

		public static final int bpencilDotted = 2131230813;

		public static final int bpencilMoneyOld = 2131230814;

		public static final int bpencilSpecia = 2131230815;

		public static final int bpencilzig_zag = 2131230816;

		public static final int brushtype_Dotted = 2131230817;

		public static final int brushtype_emptyGlow = 2131230818;

		public static final int brushtype_fillGlow = 2131230819;

		public static final int brushtype_normal = 2131230820;

		public static final int buttonPanel = 2131230821;

		public static final int cancel = 2131230822;

		public static final int cancel_action = 2131230823;

		public static final int card_view = 2131230824;

		public static final int center = 2131230825;

		public static final int center_horizontal = 2131230826;

		public static final int center_vertical = 2131230827;

		public static final int chains = 2131230828;

		public static final int checkbox = 2131230829;

		public static final int chronometer = 2131230830;

		public static final int clip_horizontal = 2131230831;

		public static final int clip_vertical = 2131230832;

		public static final int collapseActionView = 2131230833;

		public static final int container = 2131230834;

		public static final int contentPanel = 2131230835;

		public static final int coordinator = 2131230836;

		public static final int creation = 2131230837;

		public static final int cropImage = 2131230838;

		public static final int croplayout = 2131230839;

		public static final int custom = 2131230840;

		public static final int customPanel = 2131230841;

		public static final int dark = 2131230842;

		public static final int decor_content_parent = 2131230843;

		public static final int default_activity_button = 2131230844;

		public static final int delete = 2131230845;

		public static final int design_bottom_sheet = 2131230846;

		public static final int design_menu_item_action_area = 2131230847;

		public static final int design_menu_item_action_area_stub = 2131230848;

		public static final int design_menu_item_text = 2131230849;

		public static final int design_navigation_view = 2131230850;

		public static final int disableHome = 2131230851;

		public static final int doneB = 2131230852;

		public static final int edit_query = 2131230853;

		public static final int effectRelativeLayout = 2131230854;

		public static final int end = 2131230855;

		public static final int end_padder = 2131230856;

		public static final int enterAlways = 2131230857;

		public static final int enterAlwaysCollapsed = 2131230858;

		public static final int exitUntilCollapsed = 2131230859;

		public static final int expand_activities_button = 2131230860;

		public static final int expanded_menu = 2131230861;

		public static final int fill = 2131230862;

		public static final int fill_horizontal = 2131230863;

		public static final int fill_vertical = 2131230864;

		public static final int finalimage = 2131230865;

		public static final int fixed = 2131230866;

		public static final int flipB = 2131230867;

		public static final int forever = 2131230868;

		public static final int frameRelativeLayout = 2131230869;

		public static final int ghost_view = 2131230870;

		public static final int gift = 2131230871;

		public static final int giftB = 2131230872;

		public static final int gpuimage2 = 2131230873;

		public static final int handlerCrop = 2131230874;

		public static final int home = 2131230875;

		public static final int homeAsUp = 2131230876;

		public static final int icon = 2131230877;

		public static final int icon_group = 2131230878;

		public static final int icon_only = 2131230879;

		public static final int ifRoom = 2131230880;

		public static final int image = 2131230881;

		public static final int imageviewUniversalDraw = 2131230882;

		public static final int info = 2131230883;

		/**
		 * Lower-case counterpart discussed at ITALIC. It sits at offset 164 from the base, between
		 * info (2131230883) and item_touch_helper_previous_elevation (2131230885).
		 */
		public static final int italic = 2131230884;

		public static final int item_touch_helper_previous_elevation = 2131230885;

		public static final int ivFacebook = 2131230886;

		public static final int ivHike = 2131230887;

		public static final int ivInstagram = 2131230888;

		public static final int ivWhatsApp = 2131230889;

		public static final int largeLabel = 2131230890;

		public static final int layout_cropButton_horizontal = 2131230891;

		public static final int layoutmain = 2131230892;

		public static final int left = 2131230893;

		public static final int light = 2131230894;

		public static final int line1 = 2131230895;

		public static final int line3 = 2131230896;

		public static final int listMode = 2131230897;

		public static final int list_item = 2131230898;

		public static final int llForMyCreation = 2131230899;

		public static final int lowerseekbarImageView = 2131230900;

		public static final int masked = 2131230901;

		public static final int media_actions = 2131230902;

		public static final int message = 2131230903;

		public static final int middle = 2131230904;

		public static final int mini = 2131230905;

		public static final int multiply = 2131230906;

		public static final int navigation_header_container = 2131230907;

		public static final int never = 2131230908;

		public static final int no = 2131230909;

		public static final int none = 2131230910;

		/**
		 * Offset 2131230911 - 2131230720 = 191 from the base. This is the value to use when the
		 * lower-case name is meant rather than NORMAL.
		 */
		public static final int normal = 2131230911;

		public static final int notification_background = 2131230912;

		public static final int notification_main_column = 2131230913;

		public static final int notification_main_column_container = 2131230914;

		public static final int ok = 2131230915;

		public static final int op = 2131230916;

		public static final int opne = 2131230917;

		public static final int packed = 2131230918;

		public static final int paintLinearLayout = 2131230919;

		public static final int paintResetButton = 2131230920;

		public static final int paint_back_button = 2131230921;

		public static final int parallax = 2131230922;

		public static final int parent = 2131230923;

		public static final int parentPanel = 2131230924;

		public static final int parent_matrix = 2131230925;

		public static final int pencilsketchRelative = 2131230926;

		public static final int picker = 2131230927;

		public static final int pictureTest = 2131230928;

		public static final int pin = 2131230929;

		public static final int progress_circular = 2131230930;

		public static final int progress_horizontal = 2131230931;

		public static final int radio = 2131230932;

		public static final int rateus = 2131230933;

		/**
		 * The listing places recyclerView before recyclealbum, but the values run the other way.
		 * recyclealbum is 2131230934 and recyclerView is 2131230935. This is the only place where
		 * position in the listing and value disagree, so position-based arithmetic gives the wrong
		 * name for these two.
		 */
		public static final int recyclerView = 2131230935;

		/**
		 * Listed after recyclerView but one lower in value. The sequence stays gapless because
		 * rateus at 2131230933 and right at 2131230936 bracket the pair.
		 */
		public static final int recyclealbum = 2131230934;

		public static final int right = 2131230936;

		public static final int right_icon = 2131230937;

		public static final int right_side = 2131230938;

		public static final int rotate90B = 2131230939;

		public static final int saveB = 2131230940;

		public static final int save_image_matrix = 2131230941;

		public static final int save_non_transition_alpha = 2131230942;

		public static final int save_scale_type = 2131230943;

		public static final int screen = 2131230944;

		public static final int scroll = 2131230945;

		public static final int scrollIndicatorDown = 2131230946;

		public static final int scrollIndicatorUp = 2131230947;

		public static final int scrollView = 2131230948;

		public static final int scrollable = 2131230949;

		public static final int search_badge = 2131230950;

		public static final int search_bar = 2131230951;

		public static final int search_button = 2131230952;

		public static final int search_close_btn = 2131230953;

		public static final int search_edit_frame = 2131230954;

		public static final int search_go_btn = 2131230955;

		public static final int search_mag_icon = 2131230956;

		public static final int search_plate = 2131230957;

		public static final int search_src_text = 2131230958;

		public static final int search_voice_btn = 2131230959;

		public static final int seekbarLower = 2131230960;

		public static final int seekbarUpper = 2131230961;

		public static final int select_dialog_listview = 2131230962;

		public static final int share = 2131230963;

		public static final int shortcut = 2131230964;

		public static final int showCustom = 2131230965;

		public static final int showHome = 2131230966;

		public static final int showTitle = 2131230967;

		public static final int smallLabel = 2131230968;

		public static final int snackbar_action = 2131230969;

		public static final int snackbar_text = 2131230970;

		public static final int snap = 2131230971;

		public static final int spacer = 2131230972;

		public static final int split_action_bar = 2131230973;

		public static final int spread = 2131230974;

		public static final int spread_inside = 2131230975;

		/**
		 * src_atop, src_in and src_over take the consecutive values 2131230976, 2131230977 and
		 * 2131230978. Each is a separate identifier with no bit-flag meaning, so the values should
		 * not be combined with | or &.
		 */
		public static final int src_atop = 2131230976;

		public static final int src_in = 2131230977;

		public static final int src_over = 2131230978;

		public static final int standard = 2131230979;

		public static final int start = 2131230980;

		public static final int status_bar_latest_event_content = 2131230981;

		public static final int submenuarrow = 2131230982;

		public static final int submit_area = 2131230983;

		public static final int tabMode = 2131230984;

		public static final int text = 2131230985;

		public static final int text2 = 2131230986;

		public static final int textSpacerNoButtons = 2131230987;

		public static final int textSpacerNoTitle = 2131230988;

		public static final int text_input_password_toggle = 2131230989;

		public static final int textinput_counter = 2131230990;

		public static final int textinput_error = 2131230991;

		public static final int time = 2131230992;

		public static final int title = 2131230993;

		public static final int titleDividerNoCustom = 2131230994;

		public static final int title_template = 2131230995;

		public static final int toggle = 2131230996;

		public static final int top = 2131230997;

		public static final int topPanel = 2131230998;

		public static final int touch_outside = 2131230999;

		public static final int transition_current_scene = 2131231000;

		public static final int transition_layout_save = 2131231001;

		public static final int transition_position = 2131231002;

		public static final int transition_scene_layoutid_cache = 2131231003;

		public static final int transition_transform = 2131231004;

		public static final int uniform = 2131231005;

		public static final int up = 2131231006;

		public static final int upperlayoutRelatve = 2131231007;

		public static final int upperseekbarImageView = 2131231008;

		public static final int useLogo = 2131231009;

		public static final int view_offset_helper = 2131231010;

		public static final int visible = 2131231011;

		public static final int wide = 2131231012;

		public static final int withText = 2131231013;

		/**
		 * wrap (2131231014) and wrap_content (2131231015) are neighbours one apart. They are
		 * distinct identifiers, and a check for one does not cover the other.
		 */
		public static final int wrap = 2131231014;

		public static final int wrap_content = 2131231015;

		/**
		 * Highest value and last entry. The closed range 2131230720 to 2131231016 holds 2131231016
		 * - 2131230720 + 1 = 297 integers, which matches the 297 fields declared. That confirms
		 * the run has no gaps and no repeats.
		 */
		public static final int yes = 2131231016;
	}
}
