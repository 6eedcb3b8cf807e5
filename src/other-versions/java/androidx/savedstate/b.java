/*
 * Connects a saved-state registry to its lifecycle owner. a(Bundle) must run once, while the owner
 * is still INITIALIZED: it takes the nested bundle under the BundlableSavedStateRegistry key as
 * restored state and attaches lifecycle observers. b(Bundle) later writes that key back, merging
 * the restored state with each provider's current bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Map;

import unnamed.LifecycleOwner;
import unnamed.SafeIterableMap;

public final class b {
    public final SavedStateRegistry b;
    public final LifecycleOwner a;

    public b(final LifecycleOwner owner) {
        this.a = owner;
        this.b = new SavedStateRegistry();
    }

    public final void a(final Bundle savedState) {
        final Lifecycle lifecycle = this.a.getLifecycle();
        // In any later state this throws. A second call made while still INITIALIZED also throws,
        // because registry.c was set by the first.
        if (((LifecycleRegistry)lifecycle).b_3 == Lifecycle.State.INITIALIZED) {
            lifecycle.a(new Recreator(this.a));
            final SavedStateRegistry registry = this.b;
            if (registry.c) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            if (savedState != null) {
                registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.a(new SavedStateRegistry$1(registry));
            registry.c = true;
            return;
        }
        throw new IllegalStateException(("Restarter must be created only during owner's initialization stage").toString());
    }

    public final void b(final Bundle bundle) {
        final SavedStateRegistry registry = this.b;
        final Bundle components = new Bundle();
        final Bundle restored = registry.b;
        if (restored != null) {
            components.putAll(restored);
        }
        // Providers are written after putAll, so a provider's bundle replaces a restored one under
        // the same key.
        final SafeIterableMap.EntryIterator iterator = registry.a.entryIterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).a());
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
