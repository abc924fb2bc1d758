/*
 * Stand-in for the DefaultRealmModule that Realm's annotation processor generates (Realm Java can't
 * run on a desktop JVM): the app's own module, returned by Realm.getDefaultModule(). Its mediator is
 * DefaultRealmModuleMediator, found by name.
 */
package io.realm;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true)
class DefaultRealmModule {
}
