package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class, which MainAct extends. MainAct uses
 * only Activity members, so this adds nothing to Activity.
 */
public class c extends Activity {
}
