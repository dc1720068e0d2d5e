/*
 * Groups recorded byte counts into 50 ms buckets and keeps at most the last 200 closed buckets,
 * dropping the oldest first. The open bucket stays in currentSample until a record arrives at or
 * after its end. That bucket is then closed, and a new one starts with that record's count. All
 * access goes through the instance lock.
 */
package com.fenbeza.android.baseloader;

import com.fenbeza.android.utils.Clock;

import java.util.LinkedList;

public class TransferRateTracker {

    private static final int MAX_SAMPLES = 200;
    private static final int SAMPLE_DURATION = 50;

    private final Clock clock;
    private final LinkedList<Sample> samples;
    private Sample currentSample;

    public TransferRateTracker(Clock clock) {
        this.clock = clock;
        this.samples = new LinkedList<Sample>();
        this.currentSample = null;
    }

    public synchronized void recordBytes(long count) {
        long currentTime = clock.getCurrentTimeMillis();

        if (currentSample == null) {
            currentSample = new Sample(count, currentTime);
        } else {
            boolean accepted = currentSample.tryAccumulate(count, currentTime);
            if (!accepted) {
                addSample(currentSample);
                currentSample = new Sample(count, currentTime);
            }
        }
    }

    private void addSample(Sample sample) {
        while (samples.size() >= MAX_SAMPLES) {
            samples.removeFirst();
        }
        samples.add(sample);
    }

    private static class Sample {
        private final long startTime;
        private long bytes;

        Sample(long bytes, long startTime) {
            this.bytes = bytes;
            this.startTime = startTime;
        }

        boolean tryAccumulate(long count, long currentTime) {
            // For example, a sample started at 1000 accepts counts up to 1049. A count at 1050 is
            // refused and starts the next sample.
            if (currentTime < startTime + SAMPLE_DURATION) {
                bytes += count;
                return true;
            }

            return false;
        }
    }
}
