/*
 * Finds Initializer classes named in a metadata bundle and creates each one once, dependencies
 * first, through one lazily built instance per process. discoverModules fills pendingModules and
 * then calls initialize for each entry. initialize creates listed dependencies recursively, caches
 * every result in initializedModules and uses a per-call set to detect cycles. Results live as
 * long as the singleton, so later lookups return the same object.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.StartupException;
import androidx.tracing.Trace;

import com.zalberel.webv.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance
     * published by another thread.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet pendingModules;
    public final HashMap initializedModules;

    public AppInitializer(Context context) {
        // Keeping the application context avoids holding the component that first called
        // getInstance. Contexts passed to later getInstance calls are ignored once the instance
        // exists.
        this.appContext = context.getApplicationContext();
        this.pendingModules = new HashSet();
        this.initializedModules = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverModules(Bundle bundle) {
        // Metadata value that marks an entry as a startup component
        String provider = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                // A key counts only when its string value equals the marker and the named class
                // implements Initializer; other matching keys are skipped. A class that cannot be
                // loaded aborts the whole pass with StartupException.
                for (String key : bundle.keySet()) {
                    if (provider.equals(bundle.getString(key, null))) {
                        Class discoveredClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(discoveredClass)) {
                            this.pendingModules.add(discoveredClass);
                        }
                    }
                }
                // Iterates every pending class, including ones found by earlier calls. Classes
                // already created come back from the cache instead of being created again.
                for (Class component : (HashSet<Class>) this.pendingModules) {
                    this.initialize(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initialize(Class componentClass, HashSet initializing) {
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // A class still in initializing is being created higher up the same call chain.
            // Example: A depends on B and B depends on A, so initialize(A) adds A, initialize(B)
            // adds B, and the nested initialize(A) throws here.
            if (initializing.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
            Object value;
            if (!this.initializedModules.containsKey(componentClass)) {
                initializing.add(componentClass);
                try {
                    Initializer instance = (Initializer) componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = instance.dependencies();
                    // Dependencies are created before this component's create runs, and a
                    // dependency already cached is skipped. An exception from a nested call,
                    // including a cycle, reaches the caller wrapped in StartupException by the
                    // catch below.
                    if (!dependencies.isEmpty()) {
                        for (Class cls : (List<Class>) dependencies) {
                            if (!this.initializedModules.containsKey(cls)) {
                                this.initialize(cls, initializing);
                            }
                        }
                    }
                    value = instance.create(this.appContext);
                    // Removal happens only on success. On failure the class stays in initializing,
                    // but the exception propagates out of the pass.
                    initializing.remove(componentClass);
                    this.initializedModules.put(componentClass, value);
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            } else {
                value = this.initializedModules.get(componentClass);
            }
            return value;
        } finally {
            Trace.endSection();
        }
    }
}
