/*
 * Parses a string into a Date with a SimpleDateFormat pattern, defaulting to year/month/day with
 * seconds. An invalid pattern or unparsable text yields null instead of an exception.
 */
package jp.co.selvenor.cs_android.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 文字列をDate型に変換する.
 *
 * @param pattern SimpleDateFormatのパターン
 * @return 変換後のDate, 失敗時はnull
 */
fun String.toDate(pattern: String = "yyyy/MM/dd HH:mm:ss"): Date? {
    val format: SimpleDateFormat? = try {
        // Uses the default locale and time zone.
        SimpleDateFormat(pattern)
    } catch (e: IllegalArgumentException) {
        null
    }

    return try {
        // DateFormat.parse reads from the start and ignores any trailing characters after a match.
        format?.parse(this)
    } catch (e: ParseException) {
        null
    }
}
