/*
 * Unit tests for supporting widgets and helpers. They cover the startup initializer's dependency
 * resolution, the carousel layout manager's start offset, decoration and relayout listener, a
 * themed check box, a tinted multi-auto-complete field, random sources, the executor singleton and
 * a suppressed-throwable helper. The static made and deps lists let initializer classes report
 * their creation order and let a test add a cycle. Views are built on the application context,
 * with a themed wrapper where styles matter. They are attached to a throwaway activity when a test
 * needs a window and layout passes.
 */
package widgets;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.text.method.DigitsKeyListener;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.StartupException;
import app.carousel.*;
import app.startup.*;
import app.suppress.SuppressingThrowableHandler;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.zalberel.webv.R;
import compat.widget.AppCompatMultiAutoCompleteTextView;
import concurrent.executor.ExecutorSingleton;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import ui.checkbox.ThemedCheckBox;
import util.random.RandomSource;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Records each initializer class in the order create ran. It is static because AppInitializer
     * instantiates the classes itself.
     */
    static List<Class> made = new ArrayList<>();
    /**
     * A's dependency list, empty at first; adding B makes A depend on B while B still depends on
     * A.
     */
    static List deps = new ArrayList<>();

    public static class A implements Initializer<Object> {
        public Object create(Context c) { made.add(getClass()); return this; }
        /**
         * B inherits this, so B always depends on A, and A depends on whatever deps holds.
         */
        public List dependencies() { return getClass() == A.class ? deps : Arrays.asList(A.class); }
    }
    public static class B extends A {}

    Context app = RuntimeEnvironment.getApplication(), themed = new ContextThemeWrapper(app, R.style.AppTheme);
    AppInitializer init = new AppInitializer(app);
    /**
     * Enabled plus checked state set, used for tint lookups.
     */
    static final int[] ON = {android.R.attr.state_enabled, android.R.attr.state_checked};

    /**
     * Puts each key in a metadata Bundle as a startup component, plus one entry with a different
     * value that must be ignored. Returns the StartupException thrown, or null on success.
     */
    private Throwable discover(String... keys) {
        Bundle b = new Bundle();
        for (String k : keys) b.putString(k, "androidx.startup");
        b.putString(Object.class.getName(), "other");
        try { init.discoverModules(b); } catch (StartupException e) { return e; }
        return null;
    }

    /** 16: dependencies first, each once, non-Initializers skipped; a cycle or a missing class fails. */
    @Test
    public void startupComponents() {
        // B needs A, so A is made first and then B; String is not an Initializer and is skipped.
        // The second discovery of A creates nothing, because this AppInitializer has already made
        // it.
        assertNull(discover(B.class.getName(), A.class.getName(), String.class.getName()));
        assertNull(discover(A.class.getName()));
        assertEquals(Arrays.asList(A.class, B.class), made);
        // A new AppInitializer has made nothing yet, so A is resolved again, now with the cycle in
        // place.
        init = new AppInitializer(app);
        deps.add(B.class);
        Throwable t = discover(A.class.getName());
        while (t.getCause() != null) t = t.getCause();
        assertTrue(t instanceof IllegalStateException && t.getMessage().contains("Cycle detected"));
        // An unknown class name fails with ClassNotFoundException as the direct cause.
        assertTrue(discover("no.Such").getCause() instanceof ClassNotFoundException);
    }

    private RecyclerView carousel(int orientation, boolean rtl) {
        // Without FLAG_SUPPORTS_RTL, the right-to-left direction set below would be ignored.
        app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new CarouselLayoutManager(orientation));
        if (rtl) rv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Exact 200 by 100 bounds, so a start offset equal to the width reads as 200.
        rv.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, EXACTLY));
        rv.layout(0, 0, 200, 100);
        return rv;
    }

    private int offset(RecyclerView rv) {
        return ((CarouselLayoutManager) rv.getLayoutManager()).q.getStartOffset();
    }

    /** 17: start offset is the width only right-to-left off value 0; no key lines drawn; re-laid out only when bounds change. */
    @Test
    public void carousel() {
        // Orientation 1 with right-to-left gives 200, the width. Left-to-right, or orientation 0
        // in either direction, gives 0.
        assertEquals(200, offset(carousel(1, true)));
        assertEquals(0, offset(carousel(1, false)));
        assertEquals(0, offset(carousel(0, true)));
        RecyclerView rv = carousel(0, false);
        CarouselDecoration d = new CarouselDecoration();
        rv.addItemDecoration(d);
        int[] n = {0};
        // A Canvas that counts drawLine calls shows the decoration draws no lines.
        rv.draw(new Canvas() { public void drawLine(float a, float b, float c, float e, Paint p) { n[0]++; } });
        assertEquals(0, n[0]);
        assertEquals(rv.getResources().getDimension(R.dimen.carousel_line_width), d.paint.getStrokeWidth(), 0);
        // Attaching gives the view a tree observer, and the same counter now counts global
        // layouts.
        attach(rv).getViewTreeObserver().addOnGlobalLayoutListener(() -> n[0]++);
        CarouselLayoutChangeListener l = new CarouselLayoutChangeListener((CarouselLayoutManager) rv.getLayoutManager());
        int w = rv.getWidth();
        // Equal old and new bounds must not request a layout, so the counter stays at 0.
        l.onLayoutChange(rv, 0, 0, w, 9, 0, 0, w, 9);
        idle();
        assertEquals(0, n[0]);
        rv.addOnLayoutChangeListener(l);
        // Shrinking to 100 by 50 with the listener registered causes a relayout. The window's next
        // layout pass then restores the original width.
        rv.layout(0, 0, 100, 50);
        idle();
        assertTrue(n[0] > 0);
        assertEquals(w, rv.getWidth());
    }

    private View attach(View v) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(v);
        idle();
        return v;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 18: theme colours when on, none when off; on attach an explicit tint is kept, else the theme's set. */
    @Test
    public void themedCheckBox() {
        // cb2 covers the fallback when the tint is cleared before attach.
        ThemedCheckBox cb = new ThemedCheckBox(themed, null), cb2 = new ThemedCheckBox(themed, null);
        cb.setUseMaterialThemeColors(true);
        ColorStateList t = cb.getButtonTintList();
        // Checked and enabled, enabled only, and checked only each map to a separate theme colour.
        assertEquals(0xff1a4f8b, t.getColorForState(ON, 0));
        assertEquals(0xff868686, t.getColorForState(new int[]{ON[0]}, 0));
        assertEquals(0xffaaaaaa, t.getColorForState(new int[]{ON[1]}, 0));
        cb.setUseMaterialThemeColors(false);
        assertNull(cb.getButtonTintList());
        cb.setUseMaterialThemeColors(true);
        // An explicit tint set while theme colours are on must survive attachment as the same
        // object.
        cb.setButtonTintList(t = ColorStateList.valueOf(Color.RED));
        cb2.setUseMaterialThemeColors(true);
        cb2.setButtonTintList(null);
        attach(cb);
        attach(cb2);
        assertSame(t, cb.getButtonTintList());
        // cb2's cleared tint is replaced on attach by the theme's list.
        assertEquals(0xff1a4f8b, cb2.getButtonTintList().getColorForState(ON, 0));
    }

    /** 19: popup background from the style, tints from attributes and setters, a set key listener kept. */
    @Test
    public void multiAutoComplete() {
        AppCompatMultiAutoCompleteTextView v = new AppCompatMultiAutoCompleteTextView(themed, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.backgroundTint, "#ff00ff00").addAttribute(android.R.attr.drawableTint, "#ff0000ff").build());
        // The drop-down background comes from the theme's style, since the attribute set does not
        // give one.
        assertEquals(0xfff2f2f2, ((ColorDrawable) v.getDropDownBackground()).getColor());
        assertEquals(0xff00ff00, v.getBackgroundTintList().getDefaultColor());
        assertEquals(0xff0000ff, v.getCompoundDrawableTintList().getDefaultColor());
        // With no tint mode attribute given, the background tint mode is SRC_IN.
        assertEquals(PorterDuff.Mode.SRC_IN, v.getBackgroundTintMode());
        v.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        v.setSupportCompoundDrawablesTintMode(PorterDuff.Mode.SCREEN);
        assertEquals(PorterDuff.Mode.MULTIPLY, v.getBackgroundTintMode());
        assertEquals(PorterDuff.Mode.SCREEN, v.getCompoundDrawableTintMode());
        DigitsKeyListener k = DigitsKeyListener.getInstance("12");
        // A key listener set by hand is returned as the same object, not wrapped.
        v.setKeyListener(k);
        assertSame(k, v.getKeyListener());
    }

    /** 20: both sources give varied ints, bounded ones in [0, 0x7FFF0000). */
    @Test
    public void randomSources() {
        for (RandomSource s : new RandomSource[]{RandomSource.DEFAULT_SOURCE, RandomSource.SERIALIZABLE_SOURCE}) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 50; i++) {
                int v = s.nextIntBounded();
                assertTrue(v >= 0 && v < 0x7FFF0000);
                seen.add(v);
                seen.add(s.nextInt2());
            }
            // Each source gives 100 values, from 50 bounded and 50 unbounded draws. Requiring more
            // than 90 distinct values allows a few collisions but fails a constant or short-cycle
            // source.
            assertTrue(seen.size() > 90);
        }
    }

    /** 21: threads racing getInstance share one instance. */
    @Test
    public void executorSingletonOnce() throws Exception {
        // Clearing the static instance makes every thread race to create it.
        ExecutorSingleton.instance = null;
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // The latch holds all 8 tasks until countDown, so their getInstance calls overlap.
        CountDownLatch go = new CountDownLatch(1);
        List<Future<ExecutorSingleton>> all = new ArrayList<>();
        for (int i = 0; i < 8; i++) all.add(pool.submit(() -> { go.await(); return ExecutorSingleton.getInstance(); }));
        go.countDown();
        // Every thread's result must be the same object that a later call returns.
        for (Future<ExecutorSingleton> f : all) assertSame(ExecutorSingleton.getInstance(), f.get(5, TimeUnit.SECONDS));
        pool.shutdown();
    }

    /** 22: the exception is added as suppressed to the cause. */
    @Test
    public void suppressedAddedToCause() {
        Throwable cause = new Exception(), e = new Error();
        new SuppressingThrowableHandler().addSuppressed(cause, e);
        assertArrayEquals(new Throwable[]{e}, cause.getSuppressed());
    }
}
