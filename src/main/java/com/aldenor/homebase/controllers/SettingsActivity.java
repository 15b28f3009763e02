/*
 * Builds two checkboxes. One switches the lock screen through SdkCore.enable and disable. The
 * other sets the overlay preference and can be changed only when the overlay permission is held.
 */
package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aldenor.homebase.SdkCore;

/**
 * The lock screen settings: on or off, and shown over other apps.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        CheckBox lockScreenBox = new CheckBox(this);
        lockScreenBox.setText("Lock screen");
        // The initial state is set before the listener is attached, so it does not call enable or
        // disable.
        lockScreenBox.setChecked(SdkCore.isEnabled(this));
        lockScreenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    SdkCore.enable(SettingsActivity.this);
                } else {
                    SdkCore.disable(SettingsActivity.this);
                }
            }
        });
        layout.addView(lockScreenBox);

        CheckBox overlayBox = new CheckBox(this);
        overlayBox.setText("Show over other apps");
        overlayBox.setChecked(SdkCore.canShowLockScreen(this));
        // Without the overlay permission the box is shown but disabled.
        overlayBox.setEnabled(SdkCore.hasOverlayPermission(this));
        overlayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SdkCore.setOverlayEnabled(SettingsActivity.this, checked);
            }
        });
        layout.addView(overlayBox);
        setContentView(layout);
    }
}
