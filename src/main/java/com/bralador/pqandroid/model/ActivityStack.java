/*
 * Keeps a process-wide static stack of activities so that code anywhere can close them together.
 * Callers push activities as they open. closeAllActivity finishes every activity on the stack.
 * closeUntilHomeActivity trims the stack back toward MenuFileActivity and finishes the removed
 * screens after a delay.
 */
package com.bralador.pqandroid.model;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.bralador.pqandroid.menu.MenuFileActivity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> m_stackActivity = new Stack<Activity>();

    public static int getStackActivityCount() {
        if (m_stackActivity.isEmpty()) {
            return 0;
        }
        return m_stackActivity.size();
    }

    public static void pushActivity(Activity objActivity) {
        m_stackActivity.push(objActivity);
    }

    public static Activity popActivity() {
        Activity objActivity = null;
        // Pops only when the API level is below 8; on any newer device it returns null and leaves
        // the stack unchanged.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            if (m_stackActivity.isEmpty()) {
                return null;
            }
            objActivity = m_stackActivity.pop();
        }
        return objActivity;
    }

    public static void closeAllActivity() {
        if (m_stackActivity.isEmpty()) {
            return;
        }

        Activity objActivity;
        while (true) {
            // Pops before finishing, so each activity leaves the stack even if finish throws; a
            // null entry ends the loop and leaves the rest in place.
            objActivity = m_stackActivity.pop();
            if (objActivity == null) {
                return;
            }
            try {
                if (objActivity.isFinishing() == false) {
                    objActivity.finish();
                }
            } catch (Exception e) {
                Log.d("Activity", e.getMessage());
            }
            if (m_stackActivity.isEmpty()) {
                break;
            }
        }
    }

    public static void closeUntilHomeActivity() {
        Activity objActivity;

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();

        Stack<Activity> stackTemp = new Stack<Activity>();
        // The copy keeps the full stack for the delayed finishing below, because the loop that
        // follows removes entries from the live stack.
        stackTemp.addAll(m_stackActivity);

        // Pops until a MenuFileActivity is popped, the stack empties, or one entry remains; e.g.
        // [Menu, B, C] pops C, then B, and stops with [Menu] left.
        while (true) {
            if (m_stackActivity.isEmpty()) {
                break;
            }
            objActivity = m_stackActivity.pop();
            if (objActivity != null && objActivity instanceof MenuFileActivity)
                break;

            if (objActivity == null) {
                break;
            } else if (getStackActivityCount() == 1) {
                break;
            }
        }

        // After 1.5 s the copy is finished from the top with similar stopping rules, though a
        // MenuFileActivity reached here is finished before the loop ends; with [Menu, B, C], C and
        // B are finished and Menu stays open.
        handler.postDelayed(()->{
            if (stackTemp.isEmpty() == true) {
                return;
            }

            Activity objActivityIn;

            while (true) {
                if (stackTemp.isEmpty()) {
                    return;
                }
                objActivityIn = stackTemp.pop();
                if (objActivityIn == null) {
                    return;
                }
                try {
                    if (objActivityIn.isFinishing() == false) {
                        objActivityIn.finish();
                    }
                } catch (Exception e) {
                    Log.d("Activity", e.getMessage());
                }

                if (objActivityIn instanceof MenuFileActivity) {
                    break;
                }
                if (stackTemp.size() == 1) {
                    break;
                }
            }
        }, 1500);
    }

}
