/*
 * Stand-in for Realm's io.realm.RealmConfiguration (Realm Java can't run on a desktop JVM). As in
 * Realm, each module is resolved by name to its mediator, io.realm.<Module>Mediator, and the file
 * lives in the application's files directory (in memory here).
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    private final List<RealmProxyMediator> mediators = new ArrayList<>();
    private final Map<Class<?>, RealmProxyMediator> mediatorByClass = new HashMap<>();

    private RealmConfiguration(Builder builder) {
        path = new File(builder.directory, builder.name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        for (Object module : builder.modules) {
            RealmProxyMediator mediator = mediatorOf(module);
            mediators.add(mediator);
            for (Class<?> clazz : mediator.getModelClasses()) {
                mediatorByClass.put(clazz, mediator);
            }
        }
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        if (!module.getClass().isAnnotationPresent(RealmModule.class)) {
            throw new IllegalArgumentException(module.getClass().getCanonicalName() + " is not a RealmModule. Add @RealmModule to the class definition.");
        }
        String name = "io.realm." + module.getClass().getSimpleName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not find " + name, e);
        }
    }

    /**
     * The mediator of the module that holds a model class.
     */
    RealmProxyMediator mediatorFor(Class<?> clazz) {
        RealmProxyMediator mediator = mediatorByClass.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz + " is not part of the schema for this Realm.");
        }
        return mediator;
    }

    Class<? extends RealmModel> classForName(String className) {
        for (RealmProxyMediator mediator : mediators) {
            for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                if (mediator.getSimpleClassName(clazz).equals(className)) {
                    return clazz;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final File directory;
        private final List<Object> modules = new ArrayList<>(Collections.singletonList(Realm.getDefaultModule()));
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        /**
         * The name is taken unchecked here; Realm refuses a null or empty filename with
         * IllegalArgumentException.
         */
        public Builder name(String filename) {
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Nothing in the stand-in blocks writes on the UI thread.
         */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            Collections.addAll(modules, additionalModules);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
