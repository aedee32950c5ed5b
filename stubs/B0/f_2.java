// Stand-in for Play services' GoogleApiAvailability version constant (minified name B0.f_2): the minimum Play services version.
package B0;

public final class f_2 {
    public static final int a = 12451000;
}
