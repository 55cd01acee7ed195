package com.calvoto.audiomediaconverter.activity;

class DeleteFileActivity$7 implements Runnable {
    public final DeleteFileActivity activity;

    public DeleteFileActivity$7(DeleteFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeleteFileActivity.DeleteTask task = activity.new DeleteTask();
        activity.deleteTask = task;
        task.execute(new Void[0]);
    }
}
