package com.galnovik.multiple.main;

/**
 * The album tab's replay of a card recording: the live video was left running, so nothing is
 * restarted on leaving.
 */
public class ReplayActivity_new extends ReplayActivity {

    /**
     * An empty override: on leaving, the replay only stops.
     */
    @Override
    protected void restartLiveVideo() {
    }
}
