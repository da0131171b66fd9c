package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int coordinatorLayoutStyle = 2130903225;
        public static int keylines = 2130903493;
        public static int layout_anchor = 2130903503;
        public static int layout_anchorGravity = 2130903504;
        public static int layout_behavior = 2130903505;
        public static int layout_dodgeInsetEdges = 2130903508;
        public static int layout_insetEdge = 2130903509;
        public static int layout_keyline = 2130903510;
        public static int statusBarBackground = 2130903623;
    }

    public static final class id {
        private id() {
        }

        public static int bottom = 2131296336;
        public static int end = 2131296385;
        public static int left = 2131296601;
        public static int none = 2131296624;
        public static int right = 2131296645;
        public static int start = 2131296698;
        public static int top = 2131296735;
    }

    public static final class style {
        private style() {
        }

        public static int Widget_Support_CoordinatorLayout = 2131821201;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] CoordinatorLayout = {2130903493, 2130903623};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout = {16842931, 2130903503, 2130903504, 2130903505, 2130903508, 2130903509, 2130903510};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
    }
}
