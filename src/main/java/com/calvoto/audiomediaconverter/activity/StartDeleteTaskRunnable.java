/*
 * Creates a DeleteFileActivity.DeleteTask bound to the activity, stores it in the activity's
 * deleteTask field, and then starts it with no arguments.
 */
package com.calvoto.audiomediaconverter.activity;

class StartDeleteTaskRunnable implements Runnable {
    public final DeleteFileActivity activity;

    public StartDeleteTaskRunnable(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeleteFileActivity.DeleteTask task = activity.new DeleteTask();
        activity.deleteTask = task;
        task.execute(new Void[0]);
    }
}
