/*
 * Each implementation builds its component from a context and names the initializer classes that
 * must be created before it.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A startup component that AppInitializer creates after its dependencies.
 */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
