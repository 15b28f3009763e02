/*
 * Shows the EULA text with Accept and Decline buttons. Either button stores the answer through
 * SdkCore and closes the screen. The resume and pause callbacks tell SdkCore when the EULA is
 * visible.
 */
package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.SdkCore;

/**
 * The EULA, shown while it is pending or declined.
 */
public class EulaSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("This lock screen shows content and sends usage events to its publisher. Accept to turn it on.");
        layout.addView(text);
        addAnswer(layout, "Accept", true);
        addAnswer(layout, "Decline", false);
        setContentView(layout);
    }

    /**
     * The flag is captured per button, so Accept stores true and Decline stores false.
     */
    private void addAnswer(LinearLayout layout, String label, final boolean accepted) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkCore.setEulaResponse(EulaSettingsActivity.this, accepted);
                // Finishes only after the answer is stored.
                finish();
            }
        });
        layout.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported after super.onResume, so SdkCore sees a resumed screen.
        SdkCore.onEulaShown(this);
    }

    @Override
    protected void onPause() {
        // Reported before super.onPause, while the activity is still resumed.
        SdkCore.onEulaPaused(this);
        super.onPause();
    }
}
