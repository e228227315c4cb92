/*
 * Passes on links with the "elrotro" scheme: it URL-decodes their "url" query parameter and opens
 * it with a plain ACTION_VIEW intent. It then finishes as soon as it resumes, so it never stays on
 * screen.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrotro.appstore.pb.base.BaseActivity;

public class LauncherMarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing URI or scheme, an empty url or a failure to start the target all end
            // quietly, with nothing opened.
            try {
                Uri uri = intent.getData();
                if (uri.getScheme().equalsIgnoreCase("elrotro")) {
                    String url = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent view = new Intent(Intent.ACTION_VIEW);
                        view.addCategory(Intent.CATEGORY_DEFAULT);
                        view.setData(Uri.parse(Uri.decode(url)));
                        startActivity(view);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes on its first resume, so it has already started any forwarded intent in onCreate
        // or onNewIntent.
        finish();
    }
}
