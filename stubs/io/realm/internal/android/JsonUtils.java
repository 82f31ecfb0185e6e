// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm.internal.android;

import io.realm.exceptions.RealmException;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Date;

/** Conversions the generated proxy uses when it reads models from JSON. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Milliseconds since the epoch ("1500") or an ISO-8601 date-time with offset; "" is null. */
    public static Date stringToDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        // Realm also reads the "/Date(ms)/" form; here that ends in RealmException.
        try {
            return new Date(Long.parseLong(date));
        } catch (NumberFormatException notMillis) {
            try {
                return Date.from(OffsetDateTime.parse(date).toInstant());
            } catch (DateTimeParseException e) {
                throw new RealmException("Could not parse date: " + date);
            }
        }
    }

    /** Base64 text to bytes; null or "" gives an empty array. */
    public static byte[] stringToBytes(String str) {
        if (str == null || str.isEmpty()) {
            return new byte[0];
        }
        return Base64.getMimeDecoder().decode(str);
    }
}
