// Stand-in for AndroidX core's colour utilities (minified name C.b_2).
package C;

public final class b_2 {
    /** Per-thread colour cache. */
    public static final ThreadLocal a = new ThreadLocal();
}
