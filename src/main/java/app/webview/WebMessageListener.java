/*
 * Receives a message posted to a WebView, along with its source URI, a flag and a reply proxy.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;

public interface WebMessageListener {
    void onPostMessage(WebView webView, MessageData messageData, Uri uri, boolean flag, ReplyProxy replyProxy) throws JSONException;
}
