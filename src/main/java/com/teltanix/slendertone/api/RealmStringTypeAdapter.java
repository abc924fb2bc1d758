/*
 * Gson adapter that reads a JSON array of strings into a Realm list of RealmString wrappers.
 */
package com.teltanix.slendertone.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

import tapadoo.com.slendertoneblelibrary.database.RealmString;

public class RealmStringTypeAdapter extends TypeAdapter<RealmList<RealmString>> {
    @Override
    public void write(JsonWriter jsonWriter, RealmList<RealmString> realmList) throws IOException {
    }

    @Override
    public RealmList<RealmString> read(JsonReader jsonReader) throws IOException {
        @SuppressWarnings("unchecked")
        final RealmList<RealmString> list = new RealmList();
        // Expects an array. For example, ["a","b"] yields a two-element list, while an object or a
        // bare string makes beginArray throw.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            list.add(new RealmString(jsonReader.nextString()));
        }
        jsonReader.endArray();
        return list;
    }
}
