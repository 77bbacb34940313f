/*
 * Two animation resource IDs, stored as compile-time int constants that code passes wherever an
 * anim resource is expected.
 */
package com.lorreno.common;

public final class R$anim {
    public static final int anim_down = 0x7f01000c;
    public static final int anim_up = 0x7f01000d;
}
