package androidx.lifecycle.w;

/**
 * Compile-time constant, so code using it inlines the value and needs recompiling if it changes.
 */
public final class a {
    // Resource id constant.
    public static final int a = 2131230909;
}
