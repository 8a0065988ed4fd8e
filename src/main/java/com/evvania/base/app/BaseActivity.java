package com.evvania.base.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: screen changes go through its {@link Operation}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Operation operation;

    public Operation getOperation() {
        if (operation == null) operation = new Operation(this);
        return operation;
    }
}
