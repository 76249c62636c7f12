package oms.mmc.recycler.adapter;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int layoutManager = 2130772785;
        public static int reverseLayout = 2130773217;
        public static int spanCount = 2130773310;
        public static int stackFromEnd = 2130773387;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165545;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165546;
        public static int item_touch_helper_swipe_escape_velocity = 2131165547;
        public static int lib_adapter_dimen_8 = 2131165548;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int lib_adapter_loading_01 = 2131232179;
        public static int lib_adapter_loading_02 = 2131232180;
        public static int lib_adapter_loading_03 = 2131232181;
        public static int lib_adapter_loadmore_default = 2131232182;
    }

    public static final class id {
        private id() {
        }

        public static int alc_listview_header = 2131362290;
        public static int alc_sub_loading_img = 2131362353;
        public static int item_touch_helper_previous_elevation = 2131363698;
    }

    public static final class layout {
        private layout() {
        }

        public static int lib_adapter_loadmore = 2131558886;
        public static int lib_adapter_stick_header = 2131558887;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] RecyclerView = {
                16842948, 16842987, 16842993, 2130772566, 2130772567,
                2130772568, 2130772569, 2130772570, 2130772785, 2130773217,
                2130773310, 2130773387
        };
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
    }
}
