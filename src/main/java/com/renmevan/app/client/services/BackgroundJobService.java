/*
 * Runs background work on a single daemon thread through a scheduled executor. Recurring jobs are
 * kept in a list that outlives the executor, so each start() schedules all of them again after a
 * stop(). One-off work goes through submitOnce() and needs a running executor. stop() interrupts
 * the running task and waits for the thread to finish. Jobs should check isInterrupted() so they
 * can end early. main() is a demo of this start, stop and restart cycle.
 */
package com.renmevan.app.client.services;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BackgroundJobService {

    /**
     * Static so the nested job classes can reach it through getLog().
     */
    private static transient Log log = LogFactory.getLog(BackgroundJobService.class);
    /**
     * Jobs are never removed, so every job ever submitted is scheduled again on each start().
     */
    private List<RecurringJob> recurringJobs = new ArrayList<RecurringJob>();
    /**
     * Null until the first start(); each start() replaces it with a new executor.
     */
    private ScheduledExecutorService executorService = null;
    /**
     * Delay before the first run of a recurring job, applied both at start() and when a job is
     * submitted while running.
     */
    private long initialDelayMs = 1000;

    static Log getLog() {
        return log;
    }

    /**
     * The 5 s job is registered before start and the 10 s job while running. The one-off job runs
     * once. The stop after 7 s interrupts runs in progress, and the restart schedules both
     * recurring jobs again but not the one-off job.
     */
    public static void main(String[] args) {
        log.info("main start ...");
        BackgroundJobService cmeUploadService = new BackgroundJobService();
        cmeUploadService.submitRecurring(new TestJob(5000));
        cmeUploadService.start();
        cmeUploadService.submitRecurring(new TestJob(10000));
        cmeUploadService.submitOnce(new TestJob(0));
        cmeUploadService.sleep(7000);
        cmeUploadService.stop();
        cmeUploadService.sleep(4000);
        cmeUploadService.start();
        cmeUploadService.sleep(60000);
        cmeUploadService.stop();
        log.info("main end.");
    }

    /**
     * Thread.sleep clears the interrupt flag when it throws, and the flag is not set again here.
     */
    private void sleep(int sleepTimeMs) {
        try {
            Thread.sleep(sleepTimeMs);
        } catch (InterruptedException ignore) {

        }
    }

    public void start() {

        log.info("BackgroundJobService - starting ...");
        // A single thread means jobs never overlap, and a long run delays every other job.
        executorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // Daemon threads do not keep the JVM running after the main thread ends.
                t.setDaemon(true);
                t.setName("UtdClient-" + t.getName());
                t.setPriority(3);
                return t;
            }
        });
        for (RecurringJob job : recurringJobs) {
            // With a fixed delay, the next run is timed from the end of the previous one;
            // TestJob(5000) busy-runs for 3 s, so its runs start about 8 s apart.
            executorService.scheduleWithFixedDelay(job, initialDelayMs, job.getIntervalMs(), TimeUnit.MILLISECONDS);
        }
        log.info("BackgroundJobService - started.");
    }

    public void stop() {
        log.info("BackgroundJobService - stopping ...");
        // shutdownNow interrupts the task in progress and drops queued runs; jobs end early only
        // if they check the interrupt flag.
        executorService.shutdownNow();
        sleep(1);
        // Polls once a second with no timeout, so a job that ignores interruption holds this call
        // open.
        while(!executorService.isTerminated()) {
            log.info("BackgroundJobService - stopping - waiting ...");
            sleep(1000);    
        }
        log.info("BackgroundJobService - stopped.");
    }

    /**
     * Throws IllegalStateException unless started and not stopped; the runnable is not remembered,
     * so a restart does not run it again.
     */
    public void submitOnce(Runnable module) {
        log.info("BackgroundJobService - submitting runnable " + module.getClass().getName());
        if (executorService == null || executorService.isShutdown()) {
            throw new IllegalStateException("BackgroundJobService is in a bad state.");
        }
        executorService.submit(module);
    }

    public void submitRecurring(RecurringJob job) {
        log.info("BackgroundJobService - submitting BackgroundJob " + job.getClass().getName());
        // Added whatever the state; if the service is stopped or not yet started, scheduling waits
        // until the next start().
        recurringJobs.add(job);
        if (executorService != null && !executorService.isShutdown()) {
            executorService.scheduleWithFixedDelay(job, initialDelayMs, job.getIntervalMs(), TimeUnit.MILLISECONDS);
        }
    }

    public static abstract class RecurringJob implements Runnable {

        public abstract void run();

        /**
         * Default interval is 30 000 ms between the end of one run and the start of the next.
         */
        public long getIntervalMs() {
            return 30 * 1000;
        }

        public boolean isInterrupted() {
            // Uses isInterrupted(), which reads the flag without clearing it, so later checks and
            // the executor still see the interrupt.
            if (Thread.currentThread().isInterrupted()) {
                getLog().info("Thread.currentThread.isInterrupted() !!!");
                return true;
            }
            return false;
        }
    }

    public static class TestJob extends RecurringJob {

        int runCount;
        long interval;

        public TestJob(long interval) {
            runCount = 0;
            this.interval = interval;
        }

        @Override
        public long getIntervalMs() {
            return interval;
        }

        @Override
        public void run() {
            runCount++;
            getLog().info(interval + " - Run " + runCount + " start ...");
            // Busy-waits for 3 s, checking the interrupt flag on each pass so stop() can end the
            // run early.
            long endTime = System.currentTimeMillis() + 3000;
            while(System.currentTimeMillis() < endTime) {
                if (isInterrupted()) {
                    getLog().info(interval + " - Run " + runCount + " interrupted ...");
                    return;
                }
            }
            getLog().info(interval + " - Run " + runCount + " end.");
        }
    }
}
