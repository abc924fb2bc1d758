/*
 * Registers all of this library's Realm model classes as one library module.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class SlendertoneBLELibraryModule {
}
