/*
 * Turns a server path into an absolute URL under a fixed base. Paths starting with "../dat" lose
 * their "../" part.
 */
package jp.co.selvenor.cs_android.extensions

fun String.convertToAbsoluteUrl(): String {
    val prefix = "https://www.app-host.example/oauth/"
    // Example: "../dat/x.png" becomes prefix + "dat/x.png".
    return if (startsWith("../dat")) {
        prefix + "dat" + substring("../dat".length)
    } else {
        prefix + this
    }
}
