/*
 * Subclasses get BackgroundLibrary.inject called on them before the AppCompat super.onCreate, so
 * it runs before any layout the subclass inflates.
 */
package com.android.remind.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.noober.background.BackgroundLibrary;

public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
    }

}
