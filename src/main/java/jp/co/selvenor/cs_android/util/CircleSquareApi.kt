/*
 * Supplies the OAuth 1.0a request-token, authorization and access-token URLs that ScribeJava's
 * DefaultApi10a needs, all built from one shared host prefix.
 */
package jp.co.selvenor.cs_android.util

import com.github.scribejava.core.builder.api.DefaultApi10a
import com.github.scribejava.core.model.OAuth1RequestToken

class CircleSquareApi : DefaultApi10a()
{
    /**
     * The !! throws if no request token is passed, so a token must be fetched first.
     */
    public override fun getAuthorizationUrl(requestToken: OAuth1RequestToken?): String = API_HOST + "authorize?oauth_token=${requestToken!!.token}"

    override fun getAccessTokenEndpoint(): String = API_HOST + "access_token"

    override fun getRequestTokenEndpoint(): String = API_HOST + "request_token"

    companion object
    {
        const val API_HOST = "https://www.sample-service.example/oauth/"
    }
}
