// Stand-in for Moxie's MoxieContext (Moxie is a data-authorization service): the running task.
package com.moxie.client.manager;

public class MoxieContext {
    /**
     * Ends the task; the stand-in's task has no screen of its own to close.
     */
    public void finish() {
    }
}
