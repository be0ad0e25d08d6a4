/*
 * Immutable streaming manifest made of an ordered list of periods (CardGroup), each holding
 * adaptation sets of representations. copy builds a new manifest keeping only the representations
 * named by StreamKeys, whose fields a, b and c index the period, adaptation set and
 * representation. It shifts the start times of later kept periods back by the durations of dropped
 * ones and shortens the total duration to match. Period durations are the differences between
 * consecutive start times held in sortOrder.
 */
package com.tortetia.litegames;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StreamSelectableManifest implements FilterableManifest<StreamSelectableManifest> {
    public final long id;
    /**
     * Total duration in microseconds, or C.TIME_UNSET when unknown; the last period's duration is
     * derived from it.
     */
    public final long durationUs;
    public final long minBufferTimeUs;
    public final boolean dynamic;
    public final long timeShiftBufferDepthUs;
    public final long publishTimeUs;
    public final long suggestedPresentationDelayUs;
    public final long minUpdatePeriodUs;
    @Nullable
    public final FieldKey utcTiming;
    @Nullable
    public final ServiceDescription serviceDescription;
    @Nullable
    public final Uri location;
    @Nullable
    public final ProgramInformation programInformation;
    /**
     * Periods in order of start time, each start held in sortOrder.
     */
    private final List<CardGroup> periods;

    public StreamSelectableManifest(
            long id,
            long durationUs,
            long minBufferTimeUs,
            boolean dynamic,
            long timeShiftBufferDepthUs,
            long publishTimeUs,
            long suggestedPresentationDelayUs,
            long minUpdatePeriodUs,
            @Nullable FieldKey utcTiming,
            @Nullable ServiceDescription serviceDescription,
            @Nullable ProgramInformation programInformation,
            @Nullable Uri location,
            List<CardGroup> periods) {
        this.id = id;
        this.durationUs = durationUs;
        this.minBufferTimeUs = minBufferTimeUs;
        this.dynamic = dynamic;
        this.timeShiftBufferDepthUs = timeShiftBufferDepthUs;
        this.publishTimeUs = publishTimeUs;
        this.suggestedPresentationDelayUs = suggestedPresentationDelayUs;
        this.minUpdatePeriodUs = minUpdatePeriodUs;
        this.utcTiming = utcTiming;
        this.serviceDescription = serviceDescription;
        this.location = location;
        this.programInformation = programInformation;
        // A null list becomes an empty one, so the period count is 0 rather than failing.
        this.periods = periods == null ? Collections.emptyList() : periods;
    }

    /**
     * Consumes the keys of one period from the front of the sorted queue. Each run of keys with
     * the same adaptation index becomes one new AdaptationSet with those representations, so
     * duplicate keys add a representation twice. For example, keys (0,0,1), (0,0,2), (0,1,0),
     * (1,0,0) give set 0 with representations 1 and 2 and set 1 with representation 0, leaving
     * (1,0,0) at the front.
     */
    private static ArrayList<AdaptationSet> selectAdaptationSets(List<AdaptationSet> adaptationSets, LinkedList<StreamKey> keys) {
        StreamKey key = keys.poll();
        int periodIndex = key.a;
        ArrayList<AdaptationSet> selectedAdaptationSets = new ArrayList<>();
        do {
            int adaptationIndex = key.b;
            AdaptationSet adaptationSet = adaptationSets.get(adaptationIndex);

            List<Representation> representations = adaptationSet.representations;
            ArrayList<Representation> selectedRepresentations = new ArrayList<>();
            do {
                Representation representation = representations.get(key.c);
                selectedRepresentations.add(representation);
                // poll never returns null here because copy appends a sentinel key, whose period
                // index -1 matches no real period and ends both loops.
                key = keys.poll();
            } while (key.a == periodIndex && key.b == adaptationIndex);

            selectedAdaptationSets.add(
                    new AdaptationSet(
                            adaptationSet.id,
                            adaptationSet.type,
                            selectedRepresentations,
                            adaptationSet.accessibilityDescriptors,
                            adaptationSet.essentialProperties,
                            adaptationSet.supplementalProperties));
        } while (key.a == periodIndex);
        // We need to add the key back to the queue because it is for the next period.
        keys.addFirst(key);
        return selectedAdaptationSets;
    }

    @Override
    public final StreamSelectableManifest copy(List<StreamKey> list) {
        LinkedList<StreamKey> keys = new LinkedList<>(list);
        // Sorting makes keys of the same period and adaptation set adjacent, which
        // selectAdaptationSets requires; the sentinel is added after sorting so it stays last.
        Collections.sort(keys);
        keys.add(new StreamKey(-1, -1, -1));
        long shiftMs = 0;
        ArrayList<CardGroup> selectedPeriods = new ArrayList<>();
        for (int i = 0; i < getPeriodCount(); ++i) {
            // A period with no selected keys is dropped. Its duration, when known, is added to the
            // shift applied to every later kept period.
            if (keys.peek().a != i) {
                long periodDuration = getPeriodDurationUs(i);
                if (periodDuration != C.TIME_UNSET) {
                    shiftMs += periodDuration;
                }
            } else {
                CardGroup period = getPeriod(i);
                ArrayList<AdaptationSet> adaptationSets =
                        selectAdaptationSets(period.items, keys);
                // For example, with periods starting at 0, 10 and 25 s in a 40 s manifest and keys
                // only for periods 0 and 2, period 2 moves to start at 25 - 15 = 10 s.
                selectedPeriods.add(
                        new CardGroup(
                                period.title,
                                period.sortOrder - shiftMs,
                                adaptationSets,
                                period.extras));
            }
        }
        // shiftMs is reused to hold the new total duration, which is 40 - 15 = 25 s in the example
        // above; an unknown duration stays C.TIME_UNSET.
        shiftMs = durationUs != C.TIME_UNSET ? durationUs - shiftMs : C.TIME_UNSET;
        return new StreamSelectableManifest(
                id,
                shiftMs,
                minBufferTimeUs,
                dynamic,
                timeShiftBufferDepthUs,
                publishTimeUs,
                suggestedPresentationDelayUs,
                minUpdatePeriodUs,
                utcTiming,
                serviceDescription,
                programInformation,
                location,
                selectedPeriods);
    }

    /**
     * Returns the period at a specified index.
     *
     * @param index The index of the period to return.
     * @return The period.
     */
    public final CardGroup getPeriod(int index) {
        return periods.get(index);
    }

    /** Returns the number of periods in the manifest. */
    public final int getPeriodCount() {
        return periods.size();
    }

    /**
     * Returns the duration of the period at a specified index in microseconds.
     *
     * @param index The index of the period.
     * @return The duration of the period in microseconds, or {@link C#TIME_UNSET} if the period's
     *     duration is not known.
     */
    public final long getPeriodDurationUs(int index) {
        // The last period runs to the end of the manifest; any other period runs to the next one's
        // start. For example, with starts at 0 and 10,000,000 µs and durationUs of 40,000,000, the
        // durations are 10,000,000 and 30,000,000.
        return index == periods.size() - 1
                ? (durationUs == C.TIME_UNSET ? C.TIME_UNSET : (durationUs - periods.get(index).sortOrder))
                : (periods.get(index + 1).sortOrder - periods.get(index).sortOrder);
    }

    /**
     * Returns the duration of the period at a specified index in milliseconds.
     *
     * @param index The index of the period.
     * @return The duration of the period in milliseconds, or {@link C#TIME_UNSET} if the period's
     *     duration is not known.
     */
    public final long getPeriodDurationMs(int index) {
        return com.google.android.exoplayer2.util.l0.E0(getPeriodDurationUs(index));
    }
}
