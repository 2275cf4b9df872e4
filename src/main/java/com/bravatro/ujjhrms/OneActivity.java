/*
 * Labels the TextView with id window as "One" once the base activity has finished its own creation
 * steps.
 */
package com.bravatro.ujjhrms;

import android.os.Bundle;
import android.widget.TextView;

public class OneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView One = (TextView) findViewById(R.id.window);
        One.setText("One");
    }

}
