package androidx.camera.core;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import config.StoreConfig;
import deferred.Deferred;
import deferred.Source;
import encoding.DataEncoder;
import eventstore.CursorStore;
import json.JsonTransform;
import mapping.Mapper;
import model.FileEntry;
import task.PendingTask;
import task.TaskCallback;

import java.io.IOException;

public final class l0_2 implements Mapper, CursorStore.CursorFunction, Deferred.Handler, JsonTransform.ObjectReader, TaskCallback {
    public final int q;

    public l0_2(int i) {
        this.q = i;
    }

    @Override
    public final Object apply(Object obj) {
        // q picks the behaviour of every method here; apply handles 0, 1 and any other value.
        switch (this.q) {
            case 0:
                Boolean flag = (Boolean) obj;
                n0_2.h_2 shared = n0_2.y;
                return null;
            case 1:
                Cursor cursor = (Cursor) obj;
                StoreConfig storeConfig = CursorStore.config;
                // Reads only the first row: its first column as a long, or 0 when there are no
                // rows.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            default:
                // True when the cursor has at least one row; this moves the cursor.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final void d(Source source) {
    }

    @Override
    public final Object i(PendingTask task) {
        Object messaging = com.google.firebase.messaging.m_2.c;
        return 403;
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        switch (this.q) {
            // Only q == 4 builds a FileEntry; every other value uses the generic JsonTransform
            // parse.
            case 4:
                DataEncoder encoder = JsonTransform.encoder;
                jsonReader.beginObject();
                byte[] contents = null;
                String filename = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    switch (nextName) {
                        case "filename": {
                            String nextString = jsonReader.nextString();
                            if (nextString != null) {
                                filename = nextString;
                            } else {
                                throw new NullPointerException("Null filename");
                            }
                            break;
                        }
                        case "contents": {
                            // Flag 2 is Base64.NO_WRAP, so the text is read as one unbroken line.
                            byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                            if (decode != null) {
                                contents = decode;
                            } else {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        }
                        default:
                            // Unknown keys are skipped, so extra fields never fail the parse.
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Collects every absent field before failing, e.g. " filename contents" when both
                // are absent.
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new FileEntry(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            default:
                return JsonTransform.parse(jsonReader);
        }
    }
}
