/*
 * Activity that, after the base activity's setup, only shows the main_frag_container layout.
 */
package com.bravatro.ujjhrms;

import android.os.Bundle;

public class ReportsHolder extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_frag_container);
    }
}
