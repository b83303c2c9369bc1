/*
 * Activity that only inflates the activity_main layout and adds no other behavior.
 */
package com.norromex.floatwindow;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
      protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              setContentView(R$layout.activity_main);
      }
}
