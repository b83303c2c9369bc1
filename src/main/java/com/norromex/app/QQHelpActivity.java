/*
 * Shows a help-tips layout with a back button handled by QQHelpCloseListener, and reports pause
 * and resume to the analytics agent. shouldShowNotice stays true until onCreate writes the
 * "qqnotice_showed" flag.
 */
package com.norromex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.norromex.utility.PrefsHelper;
import com.norromex.utility.R;

public class QQHelpActivity extends Activity {

    /**
     * Passes the intent straight to startActivity; nothing is caught here, so an exception such as
     * ActivityNotFoundException reaches the caller.
     */
    static public void startActivitySafely(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Any stored value at all, not only "Y", stops the notice from showing.
     */
    static public boolean shouldShowNotice(Context context) {
        String existingVal = PrefsHelper.getInstance().getString(
                "qqnotice_showed");
        return existingVal == null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qqhelptips_layout);

        // Written on creation, so just opening the screen counts as having shown the notice.
        PrefsHelper.getInstance().putString2("qqnotice_showed", "Y");

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setOnClickListener(new QQHelpCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
