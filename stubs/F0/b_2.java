// Stand-in for AndroidX Startup's exception (minified name F0.b_2).
package F0;

public final class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
