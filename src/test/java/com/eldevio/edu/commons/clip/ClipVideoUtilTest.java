package com.eldevio.edu.commons.clip;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Robolectric has no real demuxer: its MediaExtractor shadow knows no sample times, seeking or key
 * frames, and its MediaMuxer shadow writes the raw sample bytes it is given instead of an mp4. So
 * the source here is a scripted extractor (audio every 0.5 s, video every 1 s with a key frame
 * every 2 s; each sample is one byte naming it), and the test checks which samples the cut writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipVideoUtilTest.ShadowScriptedExtractor.class)
public class ClipVideoUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Implements(MediaExtractor.class)
    public static class ShadowScriptedExtractor {
        private static final int AUDIO = 0, VIDEO = 1;
        private int track = -1;
        private int index;

        private long time(int i) {
            return track == AUDIO ? i * 500000L : i * 1000000L;
        }

        private int count() {
            return track == AUDIO ? 20 : 10;
        }

        @Implementation
        protected void setDataSource(String path) {
        }

        @Implementation
        protected int getTrackCount() {
            return 2;
        }

        @Implementation
        protected MediaFormat getTrackFormat(int i) {
            return i == AUDIO ? MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1)
                    : MediaFormat.createVideoFormat("video/avc", 320, 240);
        }

        @Implementation
        protected void selectTrack(int i) {
            track = i;
            index = 0;
        }

        @Implementation
        protected void unselectTrack(int i) {
            track = -1;
        }

        @Implementation
        protected void seekTo(long timeUs, int mode) {
            assertEquals(MediaExtractor.SEEK_TO_PREVIOUS_SYNC, mode);
            index = 0;
            while (index + 1 < count() && time(index + 1) <= timeUs) {
                index++;
            }
            while ((getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) == 0) {
                index--;
            }
        }

        @Implementation
        protected int getSampleFlags() {
            return track == AUDIO || index % 2 == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
        }

        @Implementation
        protected long getSampleTime() {
            return index < count() ? time(index) : -1;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (index >= count()) {
                return -1;
            }
            buffer.put(offset, (byte) (track == VIDEO ? 100 + index : index));
            return 1;
        }

        @Implementation
        protected boolean advance() {
            return ++index < count();
        }

        @Implementation
        protected void release() {
        }
    }

    @Test
    public void clipKeepsTheRangeFromTheKeyFrameBeforeStartToEnd() throws Exception {
        File source = folder.newFile("VID_1.mp4");

        String out = ClipVideoUtil.clipVideo(source, 3, 6);

        assertNotEquals(source.getAbsolutePath(), out);
        assertEquals(source.getParentFile(), new File(out).getParentFile());
        // video from the key frame at 2 s through 6 s, then audio from 3 s through 6 s
        assertArrayEquals(new byte[]{102, 103, 104, 105, 106, 6, 7, 8, 9, 10, 11, 12},
                Files.readAllBytes(new File(out).toPath()));
    }
}
