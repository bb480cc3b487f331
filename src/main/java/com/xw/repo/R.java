package com.xw.repo;

public final class R {

	public static final class attr {

		public static final int x_separator = 2130772230;
		public static final int x_disableClear = 2130772231;
		public static final int x_clearDrawable = 2130772232;
		public static final int x_showPwdDrawable = 2130772233;
		public static final int x_hidePwdDrawable = 2130772234;
		public static final int x_disableEmoji = 2130772235;
	}

	public static final class drawable {

		public static final int x_et_svg_ic_clear_24dp = 0x7f0202ed;
		public static final int x_et_svg_ic_hide_password_24dp = 0x7f0202ee;
		public static final int x_et_svg_ic_show_password_24dp = 0x7f0202ef;
	}

	public static final class string {

		public static final int app_name = 0x7f080022;
	}

	public static final class styleable {

		public static final int[] XEditText = {0x7f010106, 0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b};
		public static final int XEditText_x_separator = 0;
		public static final int XEditText_x_disableClear = 1;
		public static final int XEditText_x_clearDrawable = 2;
		public static final int XEditText_x_showPwdDrawable = 3;
		public static final int XEditText_x_hidePwdDrawable = 4;
		public static final int XEditText_x_disableEmoji = 5;
	}
}
