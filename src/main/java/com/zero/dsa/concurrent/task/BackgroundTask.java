/*
 * The work TaskRunner executes, either on a new thread or on the main looper.
 */
package com.zero.dsa.concurrent.task;

/**
 * A unit of work handed to TaskRunner.
 */
public interface BackgroundTask {
    void run();
}
