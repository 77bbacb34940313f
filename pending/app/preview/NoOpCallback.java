package app.preview;

/**
 * Empty h_2 implementation; a() has no effect.
 */
public final class NoOpCallback implements z4.e_2.h_2 {
    @Override
    public void a() {
    }
}
