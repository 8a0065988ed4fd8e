/*
 * Runs an action on an AsyncTask. Before onExecute runs, the background step checks the action's
 * required fields. Whatever the background step returns is passed to the constructor's callback on
 * the main thread. This includes any validation Exception, which is returned as a value and not
 * thrown. Subclasses supply the real work through onExecute.
 */
package com.privobex.ids.action;

import android.os.AsyncTask;

import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.callback.Callback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RXDActionThread extends AsyncTask<IRXDAction, Void, Object> {
    /**
     * This callback receives the result, not the action's own callback.
     */
    private Callback<Object> callback;

    public RXDActionThread(Callback<Object> callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(IRXDAction... actions) {
        if (actions == null || actions.length < 1) {
            // The error goes back as the result object, so it reaches the callback instead of
            // crashing the task.
            return new Exception("The action is null!");
        }

        // Only the first action is processed, and any extra arguments are ignored.
        IRXDAction action = actions[0];
        Class clazz = action.getClass();
        List<Field> repeatFields = new ArrayList<>();
        // Walks up to Object, so required fields declared in superclasses such as RXDAction are
        // checked as well.
        while (clazz != null) {
            repeatFields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }

        for (Field field : repeatFields) {
            ActionRequired annotation = field.getAnnotation(ActionRequired.class);
            if (annotation == null) {
                continue;
            }

            // Needed because the annotated fields are usually private.
            field.setAccessible(true);

            Object fieldValue = null;
            try {
                fieldValue = field.get(action);
            } catch (Exception e) {
                // A field that cannot be read keeps fieldValue null, so it is reported as a
                // missing required field.
                e.printStackTrace();
            }

            if (fieldValue == null) {
                String name = annotation.value();
                // For example, a null field annotated @ActionRequired("VIN") gives "The required
                // field [VIN] cannot be null!", while an empty value uses the Java field name.
                if (name == null || name.isEmpty()) {
                    name = field.getName();
                }
                return new Exception(String.format("The required field [%s] cannot be null!", name));
            }
        }

        // This is reached only when every annotated field is non-null.
        return onExecute(action);
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onCall(result);
    }

    protected abstract Object onExecute(IRXDAction action);
}
