/*
 * Indices, not resource IDs: each value is a position in the attribute array of one
 * declare-styleable group and is used to read that attribute from the TypedArray a view obtains.
 * Positions follow the ascending attribute IDs, so in VerificationCodeView beforeLineColor
 * (0x7f030061) is 0 and textSize (0x7f03048d) is 13, and in RootView emptyIcon (0x7f0301a6) is 0,
 * ahead of emptyText (0x7f0301a7) at 1.
 */
package com.lorreno.common;

public final class R$styleable {
        /**
         * Several groups share index 0, so an index is meaningful only with the TypedArray
         * obtained for its own group.
         */
        public static final int CircleCountDownTextView_backgroundCircleColor = 0x00000000;
        public static final int MaxHeightRecyclerView_maxHeight = 0x00000000;
        public static final int RootView_emptyIcon = 0x00000000;
        public static final int RootView_emptyText = 0x00000001;
        public static final int VerificationCodeView_beforeLineColor = 0x00000000;
        public static final int VerificationCodeView_bgBorderRadius = 0x00000001;
        public static final int VerificationCodeView_bgHeightWidth = 0x00000002;
        public static final int VerificationCodeView_codeLength = 0x00000003;
        public static final int VerificationCodeView_currentLineColor = 0x00000004;
        public static final int VerificationCodeView_lineHeight = 0x00000005;
        public static final int VerificationCodeView_lineWidth = 0x00000006;
        public static final int VerificationCodeView_paddingBottom = 0x00000007;
        public static final int VerificationCodeView_paddingEnd = 0x00000008;
        public static final int VerificationCodeView_paddingStart = 0x00000009;
        public static final int VerificationCodeView_paddingTop = 0x0000000a;
        public static final int VerificationCodeView_space = 0x0000000b;
        public static final int VerificationCodeView_textColor = 0x0000000c;
        public static final int VerificationCodeView_textSize = 0x0000000d;
    }
