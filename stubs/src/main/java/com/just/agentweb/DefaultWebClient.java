// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;

/** The client AgentWeb uses when given none, and the policy for links that leave the web. */
public class DefaultWebClient extends WebViewClient {

    /** What to do with a link whose scheme the WebView cannot load (tel:, intent:, market:, ...). */
    public enum OpenOtherPageWays {
        /** Hand it to the app that handles it. */
        DIRECT,
        /** Ask the user first. */
        ASK,
        /** Do not open it. */
        DISALLOW
    }

    static boolean isWebScheme(String url) {
        String u = url == null ? "" : url.toLowerCase(java.util.Locale.ROOT);
        return u.startsWith("http:") || u.startsWith("https:") || u.startsWith("about:")
                || u.startsWith("data:") || u.startsWith("javascript:") || u.startsWith("file:")
                || u.startsWith("blob:");
    }

    /** @return true when the link was consumed (opened elsewhere, offered, or blocked) */
    static boolean handleOtherPage(WebView view, String url, OpenOtherPageWays ways) {
        if (url == null || isWebScheme(url)) return false;
        if (ways == OpenOtherPageWays.DISALLOW) return true;
        Context context = view.getContext();
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return true;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        Activity activity = findActivity(context);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Context starter = activity != null ? activity : context;
        final Intent target = intent;
        if (ways == OpenOtherPageWays.ASK && activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(url)
                    .setPositiveButton(android.R.string.ok, (d, w) -> start(starter, target))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            start(starter, target);
        }
        return true;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app handles this link
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
