/*
 * Keeps one int tally per listener callback. Each starts at zero and goes up by one per call, with
 * no locking and no bound check, so a count past Integer.MAX_VALUE wraps negative. recordReset is
 * the only method that clears anything: it counts the reset and zeroes the prompt and cancel
 * tallies, so three prompts and then a reset read as prompt 0, reset 1. The resume, finish, error,
 * success and skip tallies have only private getters.
 */
package com.quicksdk.apiadapter.channel.check;

public final class EventCounter implements CheckEventListener {
    private int startCount = 0;
    private int pauseCount = 0;
    private int resumeCount = 0;
    private int finishCount = 0;
    private int errorCount = 0;
    private int successCount = 0;
    private int retryCount = 0;
    private int resetCount = 0;
    private int promptCount = 0;
    private int uploadCount = 0;
    private int cancelCount = 0;
    private int skipCount = 0;

    @Override
    public final void recordStart() {
        startCount++;
    }

    @Override
    public final void recordPause() {
        pauseCount++;
    }

    @Override
    public final void recordResume() {
        resumeCount++;
    }

    @Override
    public final void recordFinish() {
        finishCount++;
    }

    @Override
    public final void recordError() {
        errorCount++;
    }

    @Override
    public final void recordSuccess() {
        successCount++;
    }

    @Override
    public final void recordRetry() {
        retryCount++;
    }

    @Override
    public final void recordReset() {
        // After this, prompt and cancel counts cover only the time since the last reset, while
        // every other count runs for the life of the object.
        resetCount++;
        promptCount = 0;
        cancelCount = 0;
    }

    @Override
    public final void recordPrompt() {
        promptCount++;
    }

    @Override
    public final void recordUpload() {
        uploadCount++;
    }

    @Override
    public final void recordCancel() {
        cancelCount++;
    }

    @Override
    public final void recordSkip() {
        skipCount++;
    }

    public final int getStartCount() {
        return startCount;
    }

    public final int getPauseCount() {
        return pauseCount;
    }

    private int getResumeCount() {
        return resumeCount;
    }

    private int getFinishCount() {
        return finishCount;
    }

    private int getErrorCount() {
        return errorCount;
    }

    private int getSuccessCount() {
        return successCount;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getResetCount() {
        return resetCount;
    }

    public final int getPromptCount() {
        return promptCount;
    }

    public final int getUploadCount() {
        return uploadCount;
    }

    public final int getCancelCount() {
        return cancelCount;
    }

    private int getSkipCount() {
        return skipCount;
    }
}
