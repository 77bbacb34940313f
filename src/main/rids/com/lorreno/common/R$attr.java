/*
 * Custom view attribute IDs, each packed in the Android format: 0x7f as package byte, 0x03 as type
 * byte and a 16-bit entry index, so backgroundCircleColor 0x7f030043 is entry 0x0043 of type 0x03.
 */
package com.lorreno.common;

public final class R$attr {
        public static final int backgroundCircleColor = 0x7f030043;
        public static final int beforeLineColor = 0x7f030061;
        public static final int bgBorderRadius = 0x7f03006e;
        public static final int bgHeightWidth = 0x7f03006f;
        public static final int codeLength = 0x7f0300d0;
        public static final int currentLineColor = 0x7f030166;
        public static final int emptyIcon = 0x7f0301a6;
        public static final int emptyText = 0x7f0301a7;
        /**
         * The styleable indices for VerificationCodeView follow the ascending order of these IDs,
         * so lineHeight 0x7f0302b1 comes right after currentLineColor 0x7f030166 and gets index 5.
         */
        public static final int lineHeight = 0x7f0302b1;
        public static final int lineWidth = 0x7f0302b3;
        public static final int maxHeight = 0x7f0302ff;
        public static final int paddingBottom = 0x7f030352;
        public static final int paddingEnd = 0x7f030355;
        public static final int paddingStart = 0x7f030358;
        public static final int paddingTop = 0x7f030359;
        public static final int space = 0x7f0303c5;
        public static final int textColor = 0x7f030480;
        public static final int textSize = 0x7f03048d;
    }
