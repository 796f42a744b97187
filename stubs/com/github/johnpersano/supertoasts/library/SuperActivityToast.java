// Stand-in for the SuperToasts library's activity toast (its 2.x is not served): it shows the
// message as a plain toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperActivityToast {

    private final Context context;
    private String text = "";
    private int duration = 2000;

    public SuperActivityToast(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * In milliseconds; a toast is short up to two seconds, long above.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A plain toast keeps the system's text colour.
     */
    public void setTextColor(int textColor) {
    }

    public void show() {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
