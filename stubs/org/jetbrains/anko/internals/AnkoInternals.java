/*
 * Stand-in for Anko's AnkoInternals, which no registry serves: only the member this app calls.
 */
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    /**
     * Starts the activity from the context, each pair put in as an extra.
     */
    public static void internalStartActivity(Context context, Class<?> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            if (param.getSecond() instanceof Parcelable) {
                intent.putExtra(param.getFirst(), (Parcelable) param.getSecond());
            } else {
                intent.putExtra(param.getFirst(), (Serializable) param.getSecond());
            }
        }
        context.startActivity(intent);
    }
}
