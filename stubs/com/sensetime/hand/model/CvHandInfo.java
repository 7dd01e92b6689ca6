package com.sensetime.hand.model;

/**
 * Stand-in for the hand-tracking SDK's result bean: one hand found in a frame.
 * handType 0..13 (1 V sign, 3 open palm, ...), score 0..1.
 */
public class CvHandInfo {
    public int handType;
    public float score;

    public CvHandInfo(int handType, float score) {
        this.handType = handType;
        this.score = score;
    }
}
