// Stand-in for the maker's com.ur.injection library: a Binder whose points are Guice multibindings.
package com.ur.injection;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GuiceBinder implements Binder {
    private final Map<Class<?>, List<Class<?>>> bindings = new LinkedHashMap<Class<?>, List<Class<?>>>();

    @Override
    public void bindToExtensionPoint(Class<?> extensionPoint, Class<?> implementation) {
        bindings.computeIfAbsent(extensionPoint, key -> new ArrayList<Class<?>>()).add(implementation);
    }

    /** Each bound class is one shared instance, in every set of points it is bound to. */
    public Builder build(Module... modules) {
        final Injector[] injector = new Injector[1];
        final Builder builder = new Builder() {
            @Override
            public <T> T get(Class<T> type) {
                return injector[0].getInstance(type);
            }
        };
        injector[0] = Guice.createInjector(new AbstractModule() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            protected void configure() {
                for (Module each : modules) {
                    install(each);
                }
                bind(Builder.class).toInstance(builder);
                Set<Class<?>> implementations = new LinkedHashSet<Class<?>>();
                for (Map.Entry<Class<?>, List<Class<?>>> each : bindings.entrySet()) {
                    Multibinder points = Multibinder.newSetBinder(binder(), (Class) each.getKey());
                    for (Class implementation : each.getValue()) {
                        points.addBinding().to(implementation);
                        if (implementations.add(implementation)) {
                            bind(implementation).in(Scopes.SINGLETON);
                        }
                    }
                }
            }
        });
        return builder;
    }
}
