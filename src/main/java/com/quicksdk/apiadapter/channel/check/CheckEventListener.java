package com.quicksdk.apiadapter.channel.check;

/**
 * The check events. EventCounter tallies them and CheckController forwards them to the counter
 * and, for some, to the reporter.
 */
public interface CheckEventListener {
    void recordStart();

    void recordPause();

    void recordResume();

    void recordFinish();

    void recordError();

    void recordSuccess();

    void recordRetry();

    void recordReset();

    void recordPrompt();

    void recordUpload();

    void recordCancel();

    void recordSkip();
}
