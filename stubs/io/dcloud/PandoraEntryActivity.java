/*
 * Stand-in for the uni-app host's entry activity (the DCloud runtime that hosts the app's web layer).
 * The real host is a whole program and is not rebuilt: this one shows a plain page in place of the web
 * view, so that the project's EntryActivity runs its own work on top of it.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PandoraEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(page);
    }

    public Context getContext() {
        return this;
    }
}
